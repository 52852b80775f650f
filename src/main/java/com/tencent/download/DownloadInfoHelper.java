package com.tencent.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.tencent.common.log.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the app knows about each download (keyed by download URL) beside the task: the app
 * detail (an AppLauncherInfo or its JSON), the report info and the install dialog info.
 * Stored as JSON in shared preferences so it is still there after a restart.
 */
public class DownloadInfoHelper {
    private static final String PREFS = "download_info_helper";
    private static final Gson GSON = new Gson();

    /** The package and launch data of a downloadable app. */
    public static class DownloadInfo {
        public String reserveId;
        public String packageName;
        public int versionCode;
        public String versionName;
        public String openScheme;
        public String downloadUrl;
        public String deepLink;
        public String downloadTips;
        public String md5;
    }

    /** Stores the app detail of url; a String is taken as its JSON. */
    public static void saveAppDetail(String url, Object info) {
        put(url, "app", info instanceof String ? (String) info : GSON.toJson(info));
    }

    /** Reads the app detail of url as type, or null. */
    public static Object getInfo(String url, Class<?> type) {
        String json = get(url, "app");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Logger2.i("DownloadInfoHelper", "bad info of " + url + ": " + e);
            return null;
        }
    }

    public static void setReportInfo(String url, ZTReportHelper.ZTReportInfo info) {
        put(url, "report", GSON.toJson(info));
    }

    /** Stores the install dialog's click event, image and algorithm info of url. */
    public static void setInstallInfo(String url, String eventId, String installConfirmImg, Map algorithmInfo) {
        Map<String, Object> info = new HashMap<>();
        info.put("eventId", eventId);
        info.put("installConfirmImg", installConfirmImg);
        info.put("algorithmInfo", algorithmInfo);
        put(url, "install", GSON.toJson(info));
    }

    private static void put(String url, String kind, String json) {
        if (!TextUtils.isEmpty(url)) {
            prefs().edit().putString(kind + ":" + url, json).apply();
        }
    }

    private static String get(String url, String kind) {
        return TextUtils.isEmpty(url) ? null : prefs().getString(kind + ":" + url, null);
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
