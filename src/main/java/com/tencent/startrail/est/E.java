/*
 * Sends two settable static strings, together with the caller's Context, to the native method d
 * and returns the bytes it produces. collectData returns null when the context is null or the
 * native call throws. Values passed to setQ36 and setExtrainfo reach only later collectData calls.
 * Until then, empty strings are sent.
 */
package com.tencent.startrail.est;

import android.content.Context;

public class E {

    private static String q36 = "";
    private static String info = "";

    public static final String version = "0.0.13";

    // Loads the native "est" library, preferring the module update loader when one is registered.
    static {
        try {
            if (Utils.getModuleUpdateInterface() != null) {
                Utils.getModuleUpdateInterface().loadLibrary("est");
            } else {
                System.loadLibrary("est");
            }
        } catch (Throwable e) {
        }
    }

    private static native byte[] d(Context context, String q36, String info);

    // Resolves the info type with the given id and reads its value, falling back to UNSUPPORT.
    private static String lookupInfo(Context c, int type) {
        try {
            InfoType fetch = InfoType.K0;
            lookup:
            {
                try {
                    InfoType[] values = InfoType.values();
                    // Only the first 56 constants are checked. If the enum holds fewer, the index
                    // error is caught and the lookup falls back to UNSUPPORT.
                    for (int i = 0; i < 56; i++) {
                        fetch = values[i];
                        if (fetch.typeId == type) {
                            // Leaving the labelled block skips the UNSUPPORT assignment, so a
                            // match keeps its constant.
                            break lookup;
                        }
                    }
                } catch (Throwable e2) {
                }
                fetch = InfoType.UNSUPPORT;
            }
            return fetch.getValue(c);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] collectData(Context context) {
        byte[] res = null;

        try {
            if (context != null) {
                res = d(context, q36, info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void setExtrainfo(String info) {
        try {
            E.info = info;
        } catch (Throwable e) {
        }
    }

    public static void setQ36(String q36) {
        E.q36 = q36;
    }
}
