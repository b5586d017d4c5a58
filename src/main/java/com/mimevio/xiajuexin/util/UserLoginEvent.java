/*
 * Immutable event carrying whether the user is now logged in.
 */
package com.mimevio.xiajuexin.util;

/**
 * 登录状态变化事件，isLogin表示是否已登录
 */
public class UserLoginEvent {
	public final boolean isLogin;

	public UserLoginEvent(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
