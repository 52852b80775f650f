package com.tencent.startrail;

import android.content.Context;

import com.tencent.startrail.est.ModuleUpdateInterface;

/**
 * Stand-in for the StarTrail security SDK's entry (native, not available): nothing is set up,
 * so nothing is decrypted or signed (null results, empty signatures) and set-up calls answer -1.
 */
public class T {

    /** The answer of a call: its result, null here. */
    public static class Result {
        public Object result;
    }

    public static Result decrypt(String data) {
        return new Result();
    }

    public static void setModuleLoadInterface(ModuleUpdateInterface loader) {
    }

    public static int initUp(Context context, String url, String guid, String appKey, String q4, String q5,
            String q6, String q7, String q8, boolean lite) {
        return -1;
    }

    public static String signature(String appKey, String url, byte[] data) {
        return "";
    }

    public static void setQ16(String q16) {
    }

    public static void setQ36(String q36) {
    }

    public static void setSetting(boolean privacy) {
    }

    public static int reportXpsData() {
        return -1;
    }

    public static String qRisk() {
        return "";
    }

    public static String qSign(byte[] data) {
        return "";
    }
}
