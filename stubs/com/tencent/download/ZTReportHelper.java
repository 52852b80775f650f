package com.tencent.download;

import com.tencent.common.log.Logger2;

/**
 * Stand-in for the download channel's report beacon (exposure, jump, launch and action reports of a game's
 * download card). The beacon can't be reached here: each report is written to the local log.
 */
public class ZTReportHelper {
    private static final String TAG = "ZTReportHelper";

    /** The beacon's report data of one card, handed on as the server sent it. */
    public static class ZTReportInfo {
    }

    public static void reportExpose(ZTReportInfo info, Object extra) {
        Logger2.i(TAG, "expose " + info);
    }

    public static void reportJump(ZTReportInfo info, Object extra, String scheme) {
        Logger2.i(TAG, "jump " + scheme);
    }

    public static void reportLaunch(ZTReportInfo info, Object extra, String scheme) {
        Logger2.i(TAG, "launch " + scheme);
    }

    public static void reportAction(ZTReportInfo info, Object extra, String scheme, String action) {
        Logger2.i(TAG, action + " " + scheme);
    }
}
