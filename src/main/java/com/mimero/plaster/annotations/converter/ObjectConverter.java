/*
 * Parses a brace-delimited string into a JSONObject; empty input, input that does not start with
 * "{" and end with "}", or a parse failure yields null.
 */
package com.mimero.plaster.annotations.converter;

import android.text.TextUtils;

import com.mimero.plaster.annotations.args.Args;

import org.json.JSONObject;

public class ObjectConverter extends BaseConverter {
    private static String OBJECT_BEGIN_TAG = "{";
    private static String OBJECT_END_TAG = "}";

    @Override
    public <T> T convert(String rawValue, Args args) {
        try {

            if (!TextUtils.isEmpty(rawValue)) {
                if (rawValue.startsWith(OBJECT_BEGIN_TAG) && rawValue.endsWith(OBJECT_END_TAG)) {
                    JSONObject jsonObject = new JSONObject(rawValue);

                    return (T) jsonObject;

                }
            }


        } catch (Exception e) {
            // Any exception from parsing is printed and swallowed, so the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getType() {
        return 4;
    }
}
