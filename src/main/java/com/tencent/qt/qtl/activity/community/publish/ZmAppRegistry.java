/*
 * Maps app ids to an AppInfo holding an Android package name and an optional topic, starting from
 * four built-in entries and extending them from a remote key-value config. The single instance is
 * reached through getInstance. fetchOpenSdkApps requests the config asynchronously and applies it
 * on the UI thread, where it also hands the games, channels and album size settings to
 * PublishConfigStore. Lookups made before the response arrives, or after a failed request, see
 * only the built-in entries.
 */
package com.tencent.qt.qtl.activity.community.publish;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZmAppRegistry {

    private final Map<String, AppInfo> apps = new HashMap<>();

    public static ZmAppRegistry getInstance() {
        return ZmAppRegistry.SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialised, on the
     * first getInstance call, and JVM class initialisation runs that creation once.
     */
    private static class SingletonHolder {
        private static final ZmAppRegistry instance = new ZmAppRegistry();
    }

    private ZmAppRegistry() {
        // Built-in entries carry only an id and a package, so their topicId stays 0 and their
        // topicName null until a remote entry with the same key replaces them.
        apps.put("zm10000", new AppInfo("zm10000", "com.tencent.lol.sdk"));
        apps.put("zm10001", new AppInfo("zm10001", "com.tencent.lolm"));
        apps.put("zm10002", new AppInfo("zm10002", "com.tencent.jkchess"));
        apps.put("zm10003", new AppInfo("zm10003", "com.tencent.egame"));
    }

    /**
     * Each call sends a new request and merges its result into the map. Entries are added or
     * replaced, never removed.
     */
    public void fetchOpenSdkApps() {
        HttpProtocolUtils.get(AppConfig2.resolveUrl("https://" + AppConfig2.host + "/go/zone/kv?key=zm_opensdk_apps"), new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {
                // On an error code or a missing response nothing changes, and no retry is made
                // here.
                if (errorCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                    final String body = response.asText(Charset.defaultCharset());
                    // The body is read on the callback thread, but parsing and every map update
                    // are posted to the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject extraJsonObject = new JSONObject(body);
                                Iterator<String> it = extraJsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();

                                    // These three reserved keys hold configuration, not app ids;
                                    // continue keeps them from also being parsed as app entries
                                    // below.
                                    if ("games".equals(key)) {
                                        JSONArray games = extraJsonObject.optJSONArray("games");
                                        if (games != null) {
                                            PublishConfigStore.instance.saveGames(games.toString());
                                        }
                                        continue;
                                    }

                                    if ("channels".equals(key)) {
                                        JSONArray channels = extraJsonObject.optJSONArray("channels");
                                        if (channels != null) {
                                            PublishConfigStore.instance.saveChannels(channels.toString());
                                        }
                                        continue;
                                    }

                                    if ("album_size".equals(key)) {
                                        int albumSize = extraJsonObject.optInt("album_size", 0);
                                        // A missing, non-numeric or non-positive album_size gives
                                        // 0 or less and is not saved, so the previously stored
                                        // size stays.
                                        if (albumSize > 0) {
                                            PublishConfigStore.instance.saveAlbumSize(albumSize);
                                        }
                                        continue;
                                    }

                                    // Every other key is taken as an app id. Example:
                                    // {"zm10005":{"Android":{"PackageName":"a.b","topicId":7,"topicName":"t"}}}
                                    // stores AppInfo("zm10005","a.b",7,"t"). A missing Android
                                    // object or an empty PackageName skips that key, and a missing
                                    // topicId becomes 0.
                                    JSONObject zmInfoObj = extraJsonObject.optJSONObject(key);
                                    if (zmInfoObj != null) {
                                        JSONObject zmAndroidObj = zmInfoObj.optJSONObject("Android");
                                        if (zmAndroidObj != null) {
                                            String packageName = zmAndroidObj.optString("PackageName");
                                            int topicId = zmAndroidObj.optInt("topicId");
                                            String topicName = zmAndroidObj.optString("topicName");
                                            if (!ObjectUtils.isEmpty(packageName)) {
                                                apps.put(key, new ZmAppRegistry.AppInfo(key, packageName, topicId, topicName));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An unparsable body is only logged and nothing is applied.
                                // Entries stored before an exception inside the loop are kept.
                                Logger2.logException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns null both for an unknown id and for an entry whose package name is null or empty, so
     * callers need only one null check.
     */
    public String getPackageName(String appId) {
        AppInfo appInfo = apps.get(appId);
        return appInfo != null && !ObjectUtils.isEmpty(appInfo.packageName) ? appInfo.packageName : null;
    }

    /**
     * Returns the stored entry itself, or null for an unknown id. Unlike getPackageName, it does
     * not filter out an empty package.
     */
    public AppInfo getAppInfo(String appId) {
        return apps.get(appId);
    }

    /**
     * Fields are public and mutable, and getAppInfo hands out the registry's own object, so
     * changing it affects later lookups.
     */
    public static class AppInfo {
        public String appId;
        public String packageName;
        public int topicId;
        public String topicName;

        public AppInfo(String appId, String pkg) {
            this.appId = appId;
            this.packageName = pkg;
        }

        public AppInfo(String appId, String pkg, int topicId, String topicName) {
            this.appId = appId;
            this.packageName = pkg;
            this.topicId = topicId;
            this.topicName = topicName;
        }
    }
}
