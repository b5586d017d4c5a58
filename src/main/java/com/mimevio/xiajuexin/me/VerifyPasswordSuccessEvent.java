/*
 * Empty event class; it carries no data, so only its type tells subscribers what happened.
 */
package com.mimevio.xiajuexin.me;

public class VerifyPasswordSuccessEvent {
}
