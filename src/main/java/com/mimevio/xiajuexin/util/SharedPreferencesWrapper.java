/*
 * Every write is committed with apply, so reads see it at once and it reaches disk in the
 * background; putValue and getValue keep objects as Gson JSON strings under an ordinary string
 * key.
 */
package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One named SharedPreferences file; objects are kept as their JSON.
 */
public class SharedPreferencesWrapper {
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    public SharedPreferencesWrapper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putValue(String key, Object value) {
        // A null value writes null, which SharedPreferences treats as removing the key.
        putString(key, value == null ? null : mGson.toJson(value));
    }

    public <T> T getValue(String key, Class<T> type) {
        String json = getString(key, null);
        // A missing key gives null without calling Gson; otherwise the stored JSON is parsed into
        // an object of the given class.
        return json == null ? null : mGson.fromJson(json, type);
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
