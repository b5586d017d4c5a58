/*
 * Validates mobile numbers: the whole string must be 1, then 3, 5, 7 or 8, then nine more digits.
 */
package com.mimevio.xiajuexin.util;

import android.text.TextUtils;

public class PhoneNumberUtils {
    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }
}
