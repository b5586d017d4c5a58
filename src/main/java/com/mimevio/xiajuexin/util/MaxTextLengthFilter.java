package com.mimevio.xiajuexin.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.mimevio.xiajuexin.XiaJueXinApplication;

/**
 * Keeps a text to at most max characters. Input past the limit is cut off, and a toast tells the
 * user the limit.
 */
public class MaxTextLengthFilter implements InputFilter {
    private final int mMax;

    public MaxTextLengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced part of dest is gone.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        Toast.makeText(XiaJueXinApplication.getContext(), "最多输入" + mMax + "个字", Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // A surrogate pair is kept whole or not at all.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
