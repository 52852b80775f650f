/*
 * Fetches one page of version items for a tab and delivers them as a VersionListResult. postReq
 * validates the tab config taken from the extras. It builds the history page URL from the tab URL,
 * the player's world id and the tab name, then sends a GET with cookies. The response body is
 * parsed with NewVerUtils's Gson, and each hero or skin item becomes a bean in the result.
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

public class NewVerGetVersionItemListProxy implements RequestPoster {
    @Override
    public void postReq(Context context, Bundle extras, boolean forceRefresh, Object specificTab, RequestCallback<VersionListResult> callback) {
        TabCfg cfg = NewVerUtils.getTabCfg(extras);
        // A missing or invalid config ends the request with code -8001 and an empty message, which
        // is posted to the ThreadManager executor rather than called inside postReq.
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
        // Unchecked cast: specificTab must be a String or null, otherwise ClassCastException is
        // thrown before any request is made.
        String currentTab = (String) specificTab;
        String url = NewVerUtils.buildHistoryPageUrl(cfg.getTabUrl(), myPlayerWorldId, currentTab);
        HttpProtocolUtils.getWithCookies(
                url,
                HttpHeaders.create(),
                new HttpProtocol.Callback() {
                    @Override
                    public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {
                        // Only a Succeeded code with a non-null response is parsed; any other
                        // outcome reports the error code's ordinal with a fixed network-error
                        // message.
                        if (errorCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                            String string = response.asText(Charset.defaultCharset());
                            try {
                                VersionItemPageableResult pageableResult = NewVerUtils.createGson().fromJson(string, VersionItemPageableResult.class);
                                VersionListResult result = new VersionListResult();
                                result.versionBeans = new ArrayList<>();
                                // The response order is kept, null entries are skipped and items
                                // that are neither hero nor skin are dropped; all beans share the
                                // same extras Bundle, so [skin, null, hero] yields two beans.
                                for (BaseVersionItemData baseItemData : pageableResult.getData()) {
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
                                // onSuccess runs inside the try, so an exception thrown by the
                                // callback is caught and logged in the same way as a parse error.
                                callback.onSuccess(result);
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
