/*
 * Adds one colour span per match of the lower-cased keyword in the lower-cased text; an empty text
 * or keyword returns the text unspanned.
 */
package com.tencent.wgx.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/** Colours every occurrence of a keyword in a text (ignoring case). */
public class HighlightUtils {

    public static CharSequence highlight(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        // Searching resumes after each match, so in "aaa" the keyword "aa" colours only the first
        // two chars.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            result.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
