package com.mimevio.xiajuexin.circle.utils;

import android.content.Context;

import com.mimevio.xiajuexin.util.DipToPx;

/**
 * Converts dp values to pixels for the circle package; the same rule as DipToPx.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DipToPx.dip2px(context, dpValue);
    }
}
