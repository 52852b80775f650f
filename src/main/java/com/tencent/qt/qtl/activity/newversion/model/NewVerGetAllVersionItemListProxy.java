/*
 * Fetches version items for a tab over HTTP and turns them into a VersionListResult for the
 * caller. postReq checks the tab config read from the extras and reads the player's world id. It
 * then calls getAllVersionItemDataList, which starts an empty list and hands it to
 * getVersionItemDataList. That method sends one GET with cookies, appends the parsed page's items
 * to the list and passes the list back through a callback, where hero and skin items are wrapped
 * as beans. Failures reach the caller's callback as an error code and message.
 */
package com.tencent.qt.qtl.activity.newversion.model;

import android.content.Context;
import android.os.Bundle;

import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.MainRoleManager;
import com.tencent.qt.qtl.activity.newversion.NewVerUtils;
import com.tencent.qt.qtl.activity.newversion.RequestCallback;
import com.tencent.qt.qtl.activity.newversion.RequestPoster;
import com.tencent.qt.qtl.activity.newversion.VersionListResult;
import com.tencent.qt.qtl.activity.newversion.bean.HeroVersionBean;
import com.tencent.qt.qtl.activity.newversion.bean.SkinVersionBean;
import com.tencent.qt.qtl.activity.newversion.pojo.BaseVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.HeroVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.SkinVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;
import com.tencent.qt.qtl.activity.newversion.pojo.VersionItemPageableResult;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NewVerGetAllVersionItemListProxy implements RequestPoster {
    @Override
    public void postReq(Context context, Bundle extras, boolean forceRefresh, Object specificTab, RequestCallback<VersionListResult> callback) {
        TabCfg cfg = NewVerUtils.getTabCfg(extras);
        // A missing or invalid tab config fails with code -8001 and an empty message, and no
        // request is sent. The failure is handed to the ThreadManager executor instead of being
        // called directly inside postReq.
        if (cfg == null || !cfg.isValid()) {
            ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(-8001, "");
                }
            });
            return;
        }

        int myPlayerWorldId = MainRoleManager.getInstance().getRoleInfo("lol").getWorldId();
        // The cast is unchecked, so specificTab must be a String or null; any other type throws
        // ClassCastException here.
        String currentTab = (String) specificTab;

        // This adapter converts the raw item list into a VersionListResult on success and passes
        // failures through unchanged.
        getAllVersionItemDataList(cfg.getTabUrl(), myPlayerWorldId, currentTab, new RequestCallback<List<BaseVersionItemData>>() {
            @Override
            public void onSuccess(List<BaseVersionItemData> response) {
                VersionListResult result = buildItemListResult(context, extras, response);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }

            // Keeps the response order, skips null entries and drops items that are neither hero
            // nor skin, and every bean shares the same extras Bundle; for example [hero, null,
            // skin] gives two beans.
            private VersionListResult buildItemListResult(Context context, Bundle extras, List<BaseVersionItemData> response) {
                VersionListResult result = new VersionListResult();
                result.versionBeans = new ArrayList<>();
                for (BaseVersionItemData baseItemData : response) {
                    if (baseItemData == null) {
                        continue;
                    }
                    if (baseItemData instanceof HeroVersionItemData) {
                        HeroVersionBean heroVersionBean = new HeroVersionBean((HeroVersionItemData) baseItemData, extras);
                        result.versionBeans.add(heroVersionBean);
                    } else if (baseItemData instanceof SkinVersionItemData) {
                        SkinVersionBean skinVersionBean = new SkinVersionBean((SkinVersionItemData) baseItemData, extras);
                        result.versionBeans.add(skinVersionBean);
                    }
                }
                return result;
            }
        });
    }

    private static void getAllVersionItemDataList(String baseUrl, int myPlayerWorldId, String currentTab, RequestCallback<List<BaseVersionItemData>> callback) {
        // One accumulator is created per request and passed down as residue, so the page fetch
        // appends into it.
        ArrayList<BaseVersionItemData> response = new ArrayList<>();
        getVersionItemDataList(baseUrl, myPlayerWorldId, currentTab, response, callback);
    }

    private static void getVersionItemDataList(String baseUrl, int myPlayerWorldId, String currentTab, List<BaseVersionItemData> residue, RequestCallback<List<BaseVersionItemData>> callback) {
        // The page URL is built from the tab URL, the world id and the tab name.
        String url = NewVerUtils.buildHistoryPageUrl(baseUrl, myPlayerWorldId, currentTab);
        HttpProtocolUtils.getWithCookies(
                url,
                HttpHeaders.create(),
                new HttpProtocol.Callback() {
                    @Override
                    public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {
                        // Only a Succeeded code with a non-null response is parsed; anything else
                        // is reported with the error code's ordinal and a fixed network-error
                        // message.
                        if (errorCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                            String string = response.asText(Charset.defaultCharset());
                            try {
                                // The body is decoded with the platform default charset and parsed
                                // with the Gson instance from NewVerUtils.
                                VersionItemPageableResult pageableResult = NewVerUtils.createGson().fromJson(string, VersionItemPageableResult.class);
                                residue.addAll(pageableResult.getData());
                                // The same residue list is handed back, so onSuccess receives
                                // everything accumulated. Any exception from parsing, from addAll
                                // or from the callback's own onSuccess lands in the catch below.
                                callback.onSuccess(residue);
                            } catch (Exception e) {
                                Logger2.printStackTrace(e);
                            }
                        } else {
                            callback.onFail(errorCode.ordinal(), "网络错误");
                        }
                    }
                });
    }
}
