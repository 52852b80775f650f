package com.tencent.wgx.rn.extend.upgrade;

import android.content.Context;

/** Stands in for the React Native container's bundle patcher: a module's patch url (no patches here). */
public class PatchHelper {
    public static String getPatchUrl(Context context, String moduleName) {
        return "";
    }
}
