/*
 * Null-safe text checks: isEmpty counts characters, and isBlank trims leading and trailing
 * whitespace first.
 */
package com.mimevio.xiajuexin.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    // null、空串或只有空白字符
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
