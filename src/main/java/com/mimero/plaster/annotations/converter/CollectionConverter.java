/*
 * Parses a string that looks like a JSON array into a CollectionInfo wrapping the parsed
 * JSONArray, and returns null for empty, non-bracketed, malformed or zero-length input.
 */
package com.mimero.plaster.annotations.converter;

import android.text.TextUtils;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.container.CollectionInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectionConverter extends BaseConverter {
    private static String ARRAY_BEGIN_TAG = "[";
    private static String ARRAY_END_TAG = "]";
    @Override
    public <T> T convert(String rawValue, Args args) {

        try {

            if (!TextUtils.isEmpty(rawValue)) {
                // The bracket check rejects plain text before any JSONArray parsing is attempted,
                // so "a,b" returns null without an exception.
                if (rawValue.startsWith(ARRAY_BEGIN_TAG) && rawValue.endsWith(ARRAY_END_TAG)) {
                    JSONArray jsonArray = new JSONArray(rawValue);

                    // An empty array "[]" is treated the same as no value.
                    if (jsonArray.length() == 0) {
                        return null;
                    } else {
                        CollectionInfo collectionInfo = new CollectionInfo();
                        collectionInfo.jsonArray = jsonArray;
                        return (T) collectionInfo;
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }



        return null;
    }
}
