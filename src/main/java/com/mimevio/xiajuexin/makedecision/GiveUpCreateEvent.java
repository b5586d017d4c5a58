/*
 * Declares an empty class with no fields or methods.
 */
package com.mimevio.xiajuexin.makedecision;

public class GiveUpCreateEvent {
}
