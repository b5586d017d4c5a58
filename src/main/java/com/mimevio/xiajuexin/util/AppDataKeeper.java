package com.mimevio.xiajuexin.util;

import com.mimevio.xiajuexin.XiaJueXinApplication;

/**
 * 应用数据管理类：与用户无关的本地状态
 */
public class AppDataKeeper {
    private static AppDataKeeper INSTANCE;
    private SharedPreferencesWrapper mSharedPreferencesWrapper;

    private static String KEY_MAKE_DECISION_STATE = "KEY_MAKE_DECISION_STATE";
    private static String KEY_UPDATE = "KEY_UPDATE";
    private static String KEY_LAST_MSG_ID = "KEY_LAST_MSG_ID";

    public static synchronized AppDataKeeper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppDataKeeper();
        }
        return INSTANCE;
    }

    private AppDataKeeper() {
        mSharedPreferencesWrapper = new SharedPreferencesWrapper(XiaJueXinApplication.getContext(), "SP_APP_DATA");
    }

    public void putMakeDecisionState(String state) {
        mSharedPreferencesWrapper.putString(KEY_MAKE_DECISION_STATE, state);
    }

    public String getMakeDecisionState() {
        return mSharedPreferencesWrapper.getString(KEY_MAKE_DECISION_STATE, "MAKING_DECISION_FINISHED");
    }

    // 上次检查更新的时间
    public void putUpdate(long time) {
        mSharedPreferencesWrapper.putLong(KEY_UPDATE, time);
    }

    public long getUpdate() {
        return mSharedPreferencesWrapper.getLong(KEY_UPDATE, 0);
    }

    public void putLastMsgId(String msgId) {
        mSharedPreferencesWrapper.putString(KEY_LAST_MSG_ID, msgId);
    }

    public String getLastMsgId() {
        return mSharedPreferencesWrapper.getString(KEY_LAST_MSG_ID, "");
    }

    public String getChannel() {
        return AppUtils.getChannel("AppDataKeeper");
    }
}
