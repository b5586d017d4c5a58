/*
 * Persists the user's profile, a friend profile, the auth and anonymous tokens, phone, nickname
 * and invitation-code data in one SharedPreferencesWrapper store named "SP_USERINFO_DATA", reached
 * through a lazily created singleton. Model objects go through putValue/getValue by class, and
 * everything else is stored as plain strings, so counts and flags are text that callers must
 * parse. Login state is not stored but derived: checkLogin tests for an authorized token, and
 * getAutoToken chooses between the two tokens on that basis. The constructor and clearUserInfo
 * both write a blank UserModel, so a user record exists after either one.
 */
package com.mimevio.xiajuexin.util;

import android.content.Context;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.UserModel;

/**
 * 用户信息管理类
 */
public class UserInfoKeeper {
	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static UserInfoKeeper INSTANCE;
	private SharedPreferencesWrapper mSharedPreferencesWrapper;
	
	private static String KEY_USER_INFO="KEY_USER_INFO";
	private static String KEY_FRIEND_INFO="KEY_FRIEND_INFO";
	private static String KEY_USER_PHONE="KEY_USER_PHONE";
	private static String KEY_USER_PSW="KEY_USER_PSW";
	private static String KEY_AUTH_TOKEN="KEY_AUTH_TOKEN";
	private static String KEY_ANONYMOUS_AUTH ="KEY_ANONYMOUS_AUTH";
	
	private static String KEY_USER_NICKNAME ="KEY_USER_NICKNAME";
	

	/**"我"的邀请码相关信息：
	1. 我注册的“邀请码”
	2. 我的“邀请码”被输入次数
	3. 我是否可以输入其他“邀请码”
	*/
	private static String KEY_MY_INVITATIONCODE ="KEY_MY_INVITATIONCODE";
	private static String KEY_INVITATIONCODE_USE_COUNT ="KEY_INVITATIONCODE_USE_COUNT";
	private static String KEY_CAN_ENTER_INVITECODE ="KEY_CAN_ENTER_INVITECODE";
	

	/**
	 * synchronized so that concurrent first calls construct only one instance. It uses the
	 * application context, not a caller's.
	 */
	public static synchronized UserInfoKeeper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UserInfoKeeper(XiaJueXinApplication.getContext());
		}

		return INSTANCE;
	}

	private UserInfoKeeper(Context context) {
		this.mSharedPreferencesWrapper = new SharedPreferencesWrapper(context,
				"SP_USERINFO_DATA");

		// On first run nothing is stored under KEY_USER_INFO, so a blank user is written.
		if(getUser() == null ){
			//第一次使用，保存一个空用户
			saveUser(new UserModel());
		}
	}

	/**
	 * Writes the profile and the token as two separate puts to the same store.
	 */
	public void saveUserAndToken(UserModel user,String token) {
		mSharedPreferencesWrapper.putValue(KEY_USER_INFO, user);
		mSharedPreferencesWrapper.putString(KEY_AUTH_TOKEN, token);
	}
	
	public void saveUser(UserModel user) {
		mSharedPreferencesWrapper.putValue(KEY_USER_INFO, user);
	}

	public UserModel getUser() {
		return mSharedPreferencesWrapper.getValue(
				KEY_USER_INFO, UserModel.class);
	}
	
	public void saveFriend(UserModel friend) {
		mSharedPreferencesWrapper.putValue(KEY_FRIEND_INFO, friend);
	}

	public UserModel getFriend() {
		return mSharedPreferencesWrapper.getValue(
				KEY_FRIEND_INFO, UserModel.class);
	}
	
	public void saveAuthorizedToken(String token) {
		mSharedPreferencesWrapper.putString(KEY_AUTH_TOKEN, token);
	}

	public String getAuthorizedToken() {
		// A null default marks the token as absent, which checkLogin relies on.
		return mSharedPreferencesWrapper.getString(KEY_AUTH_TOKEN, null);
	}
	
	public void saveAnonymousToken(String anonymousToken) {
		mSharedPreferencesWrapper.putString(KEY_ANONYMOUS_AUTH, anonymousToken);
	}

	public String getAnonymousToken() {
		return mSharedPreferencesWrapper.getString(KEY_ANONYMOUS_AUTH, null);
	}

	public String getAutoToken() {

		// With an auth token stored, that token is returned; otherwise the anonymous token is
		// returned, which may be null too.
		return checkLogin() ? getAuthorizedToken() : getAnonymousToken();
	}

	public boolean checkLogin() {
		// Any non-null token counts as logged in, even an empty string.
		return getAuthorizedToken() == null ? false : true;
	}

	public void clearUserInfo() {
		// Wipes every key in the store, not just the user: tokens, phone, nickname and invitation
		// data are all removed.
		mSharedPreferencesWrapper.clear();
		
		//clear all user info, keep an empty user
		saveUser(new UserModel());
	}

	public String getUserId() {
		// Relies on a stored user; right after construction or clearUserInfo, that is the blank
		// UserModel, so the id is whatever UserModel defaults to.
		return getUser().getUserid();
	}
	
	/**
	 * save cellphone num to local.
	 * @param cellphonenum:user's cellphone num
	 */
	public void saveCellphonenum(String cellphonenum){
		mSharedPreferencesWrapper.putString(KEY_USER_PHONE, cellphonenum);
	}
	
	/**
	 * get cellphone num from local
	 * @return cell phone num, otherwise return null.
	 */
	public String getCellphonenum(){
		return mSharedPreferencesWrapper.getString(KEY_USER_PHONE, null);
	}
	
	/**
	 * save user nickname to local.
	 * @param name: user's nickname
	 */
	public void saveUsernickname(String name){
		mSharedPreferencesWrapper.putString(KEY_USER_NICKNAME, name);
	}
	
	/**
	 * get user nickname from local
	 * @return user's nickname, otherwise return null.
	 */
	public String getUsernickname(){
		return mSharedPreferencesWrapper.getString(KEY_USER_NICKNAME, null);
	}
	
	//--------------------------邀请码信息--------------------//
	public void saveMyInvitationcode(String code){
		mSharedPreferencesWrapper.putString(KEY_MY_INVITATIONCODE, code);
	}
	
	public String getMyInvitationcode(){
		return mSharedPreferencesWrapper.getString(KEY_MY_INVITATIONCODE, null);
	}
	
	/**
	 * The count is stored as text; callers convert it themselves.
	 */
	public void saveInvitationcodeUseCount(String count){
		mSharedPreferencesWrapper.putString(KEY_INVITATIONCODE_USE_COUNT, count);
	}
	
	public String getInvitationcodeUseCount(){
		return mSharedPreferencesWrapper.getString(KEY_INVITATIONCODE_USE_COUNT, null);
	}
	
	/**
	 * The permission flag is kept as a string, not a boolean, so callers must agree on its text
	 * values.
	 */
	public void saveCanEnterInvitationcode(String Enable){
		mSharedPreferencesWrapper.putString(KEY_CAN_ENTER_INVITECODE, Enable);
	}
	
	public String getCanEnterInvitationcode(){
		return mSharedPreferencesWrapper.getString(KEY_CAN_ENTER_INVITECODE, null);
	}
	
}
