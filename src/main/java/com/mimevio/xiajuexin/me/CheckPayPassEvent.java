/*
 * Field-less marker posted on EventBus after the pay password is verified or newly set.
 */
package com.mimevio.xiajuexin.me;

public class CheckPayPassEvent {
}
