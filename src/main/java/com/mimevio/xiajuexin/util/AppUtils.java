package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mimevio.xiajuexin.XiaJueXinApplication;

public class AppUtils {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The CHANNEL meta-data of the manifest; tag only names the caller in the log.
     */
    public static String getChannel(String tag) {
        Context context = XiaJueXinApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "no channel: " + e);
        }
        return "";
    }

    /**
     * The device's IMEI, or its ANDROID_ID where the IMEI can't be read.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getAppImei(Context context) {
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Log.e("AppUtils", "no IMEI: " + e);
        }
        return imei != null ? imei : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
