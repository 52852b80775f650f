/*
 * Forwards tagged log messages at five levels, from verbose to error, to LogUtil unchanged. Also
 * exposes the class loader that loaded this class.
 */
package com.tencent.wglogin.connect;

import com.tencent.wglogin.framework.common.LogUtil;

public class TLogProxy {
    public static void onNativeLogV(String tag, String msg) {
        LogUtil.v(tag, msg);
    }

    public static void onNativeLogD(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void onNativeLogI(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void onNativeLogW(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void onNativeLogE(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    /**
     * Returns TLogProxy's own loader, which can resolve other classes loaded alongside it.
     */
    public static ClassLoader getClassLoader() {
        return TLogProxy.class.getClassLoader();
    }
}
