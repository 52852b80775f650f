/*
 * Reads the layout a JSON object names and tells whether it names one.
 */
package com.mimero.plaster.compat;

import android.text.TextUtils;

import org.json.JSONObject;

/** A layout named in another layout's attribute, as JSON: {"name": ...}. */
public class LayoutInfo {
    public String name;

    public static LayoutInfo fromJson(String json) {
        try {
            LayoutInfo info = new LayoutInfo();
            info.name = new JSONObject(json).optString("name");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isValid() {
        // False for a null or empty name.
        return !TextUtils.isEmpty(name);
    }
}
