// Stand-in for the Xiaohongshu share SDK (not served by any registry): the Xiaohongshu app is never installed here.
package com.xingin.xhssharesdk;

import android.content.Context;

public class XhsShareSdkTools {
    public static boolean isXhsInstalled(Context context) {
        return false;
    }
}
