/*
 * Empty EventBus event posted after a diary is added, or when the supervisor screen is left with
 * the back key.
 */
package com.mimevio.xiajuexin.decisiondetail;

public class RefreshEvent {
}
