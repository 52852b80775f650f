/*
 * Loads the zone tab configuration as a one-shot Observable. load defers to fetchTabConfig, which
 * builds the request URL from baseUrl and the user's recommendation switch, and onConfigResponse
 * either caches a successful body under that URL or falls back to the cached body on failure.
 * parseConfig turns the JSON into a NewZoneRsp, and buildTabConfig maps its items to ZoneTabInfo
 * tabs and marks one of them as default. selectedTabKey and tabsListener are read during
 * buildTabConfig, so set them before subscribing. Each fetch emits one result and then completes,
 * unless the subscriber has already disposed.
 */
package com.tencent.zone.main.data;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.http.ProtocolPriority;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.mvvm.AppViewModelScope;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.qt.module_information.UrlValidator;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.zone.main.data.entity.NewZoneRsp;
import com.tencent.zone.main.data.entity.TabBarTheme;
import com.tencent.zone.main.data.entity.TabItem;
import com.tencent.zone.main.data.entity.ZoneTabInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewZoneDataSource implements DataCallback<DataEvent, DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> {

    /**
     * Gets each built result along with the parsed response, which is null when the body was
     * missing or could not be parsed; it is called synchronously from buildTabConfig before the
     * result is emitted.
     */
    public interface TabsCallback {
        void onTabsReady(DataResult.Result<SimpleTabFragmentV2.TabConfigRsp> tabConfigRspResult, NewZoneRsp response);
    }

    /**
     * Matched against TabItem.getKey(), and takes priority over the response's default tab id when
     * choosing the default tab.
     */
    private String selectedTabKey;
    private TabsCallback tabsListener;

    public void setSelectedTabKey(String tabName) {
        selectedTabKey = tabName;
    }

    public void setTabsListener(TabsCallback tabsListener) {
        this.tabsListener = tabsListener;
    }

    /**
     * Used when the constructor gets an empty baseUrl; its $DISABLEALGO$ placeholder is filled in
     * on each request by fetchTabConfig.
     */
    private static final String CHANNEL_URL_TEMPLATE = "https://" + com.tencent.container.app.AppConfig2.host
            + "/go/zone/v3/channel?zone=game_zone&disableAlgo=$DISABLEALGO$&favzone=$FAVZONE$";

    private final String baseUrl;

    private UserSwitchViewModel userSwitchViewModel;

    public NewZoneDataSource(String baseUrl) {
        // Comes from the app-wide ViewModel scope, so the same UserSwitchViewModel instance is
        // shared with other users of that scope.
        userSwitchViewModel = new ViewModelProvider(AppViewModelScope.getOwner()).get(UserSwitchViewModel.class);

        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        } else {
            this.baseUrl = CHANNEL_URL_TEMPLATE;
        }
    }

    @Override
    public Observable<DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> load(final DataEvent event, Object reqParams) {
        // No request is made until subscription, and each new subscription starts a fresh fetch.
        return Observable.<DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>>create(emitter -> fetchTabConfig(emitter)
        );
    }

    private void fetchTabConfig(ObservableEmitter<DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> emitter) {
        // The placeholder becomes "0" when the DISABLE_NEWS_ALGO_RECOM switch is on and "1"
        // otherwise.
        String finalUrl = AppConfig2.resolveUrl(UrlEncoder.encode(baseUrl)).replace("$DISABLEALGO$", userSwitchViewModel.isSwitchOn(UserSwitch.DISABLE_NEWS_ALGO_RECOM.getKey()) ? "0" : "1");
        // An invalid URL skips the network call, but a failed result from parseConfig(null) is
        // still emitted so the subscriber completes.
        if (!UrlValidator.isValid(finalUrl)) {
            Logger2.info("NewZoneDataSource", "getTabsInfo,  is not valid url::" + finalUrl);
            this.emitConfig(emitter, this.parseConfig(null), true);
            return;
        }
        // finalUrl is passed on to the callback because it doubles as the cache key.
        HttpProtocolUtils.getWithCookies(finalUrl, HttpHeaders.forHost(com.tencent.container.app.AppConfig2.host), ProtocolPriority.Normal, (errorCode, result) -> onConfigResponse(finalUrl, emitter, errorCode, result));
    }

    private void onConfigResponse(String finalUrl, ObservableEmitter<DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> emitter, HttpProtocol.ErrorCode errorCode, HttpProtocol.Response result) {
        String jsonRes;
        // On success the body is cached under the final URL, stored as an empty string when it is
        // null, so a later failed request for the same URL can reuse it.
        if (errorCode == HttpProtocol.ErrorCode.Succeeded) {
            jsonRes = null;
            try {
                jsonRes = result.asText(Charset.defaultCharset());
                CacheManager.getInstance().put(finalUrl, jsonRes != null ? jsonRes : "", 2);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // Reached even when reading or caching threw, because that exception is caught above.
            result.close();
        } else {
            // On any error code the last cached body is used; with nothing cached, the "" default
            // makes parseConfig produce a failed result.
            jsonRes = CacheManager.getInstance().get(finalUrl, "");
        }

        Logger2.log("NewZoneDataSource", " get config code:" + errorCode + ",finalUrl:" + finalUrl + ",result:" + jsonRes);

        this.emitConfig(emitter, this.parseConfig(jsonRes), true);
    }

    private void emitConfig(ObservableEmitter<DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> emitter,
                            DataResult.Result<SimpleTabFragmentV2.TabConfigRsp> result, boolean isEnd) {
        // Once the subscriber has disposed, nothing is emitted and onComplete is not called.
        if (emitter.isDisposed()) {
            return;
        }
        if (result != null) {
            emitter.onNext(result);
        }

        // Both call sites pass true, so each fetch ends after its single value.
        if (isEnd) {
            emitter.onComplete();
        }
    }

    private DataResult.Result<SimpleTabFragmentV2.TabConfigRsp> parseConfig(String jsonRes) {
        NewZoneRsp response = null;
        // Empty text and JSON that Gson cannot parse both leave response null, which
        // buildTabConfig reports as a failure.
        if (!TextUtils.isEmpty(jsonRes)) {
            try {
                response = GsonUtils.fromJson(jsonRes, NewZoneRsp.class);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return buildTabConfig(response);
    }

    private DataResult.Result<SimpleTabFragmentV2.TabConfigRsp> buildTabConfig(NewZoneRsp response) {
        DataResult.Result<SimpleTabFragmentV2.TabConfigRsp> result = new DataResult.Result<>();

        // A null response, a non-zero code or an empty data list gives a failed result with no
        // data, which still gets the response extra and still reaches tabsListener.
        if (response == null || response.getCode() != 0 || ObjectUtils.isEmpty(response.getData())) {
            result.setSuccess(false);
        } else {
            List<ModeTabInfo> tabInfos = new ArrayList<>();

            TabBarTheme defaultTheme = response.getTheme() == null ? null : response.getTheme().getDefaultTab();

            // Keyed by tab name; entries with no tab or no name are dropped, and a later entry
            // with the same name replaces an earlier one.
            Map<String, TabBarTheme> customThemeMap = new HashMap<>();
            if (response.getTheme() != null && ObjectUtils.isNotEmpty(response.getTheme().getCustomTabs())) {
                for (TabBarTheme tab : response.getTheme().getCustomTabs()) {
                    if (tab != null && tab.getTab() != null && tab.getTab().getName() != null) {
                        customThemeMap.put(tab.getTab().getName(), tab);
                    }
                }
            }

            String defaultTabId = response.getDefaultTabId();
            result.setSuccess(response != null && response.getCode() == 0);
            int size = response.getData().size();
            // Both indices point into tabInfos rather than response data, because null items and
            // items without a URL are skipped; for example data [A without url, B, C with key "x"]
            // and selectedTabKey "x" give tabInfos [B, C] and selectIdx 1.
            int selectIdx = -1;
            int defaultIdx = -1;
            for (int i = 0; i < size; i++) {
                TabItem item = response.getData().get(i);
                if (item == null) {
                    continue;
                }
                if (TextUtils.isEmpty(item.getUrl())) {
                    continue;
                }
                // Tabs without a custom theme get the default theme, which may itself be null.
                TabBarTheme themeItem = customThemeMap.get(item.getName());
                if (themeItem == null) {
                    themeItem = defaultTheme;
                }
                // Only the first item whose key equals selectedTabKey is selected.
                if (selectIdx == -1) {
                    if (!TextUtils.isEmpty(selectedTabKey) && TextUtils.equals(selectedTabKey, item.getKey())) {
                        selectIdx = tabInfos.size();
                    }
                }
                // The default id is recorded only while no selected match has been found, and only
                // its first match counts.
                if (selectIdx == -1 && defaultIdx == -1) {
                    if (!TextUtils.isEmpty(defaultTabId) && TextUtils.equals(defaultTabId, item.getKey())) {
                        defaultIdx = tabInfos.size();
                    }
                }
                // The third argument joins name and URL, so name "News" with url "u" gives
                // "News_u".
                ZoneTabInfo info = new ZoneTabInfo(item.getUrl(), item.getId(), String.format("%s_%s", item.getName(), item.getUrl()),
                        item.getName(), item.getIcon(), item.getKey(), item.getData(), themeItem);
                tabInfos.add(info);
            }
            SimpleTabFragmentV2.TabConfigRsp tabConfigRsp = new SimpleTabFragmentV2.TabConfigRsp();
            tabConfigRsp.tabs = tabInfos;

            // If neither key matched, selectIdx stays -1 and no tab is flagged as default.
            if (selectIdx < 0) {
                selectIdx = defaultIdx;
            }
            if (selectIdx >= 0 && ObjectUtils.isNotEmpty(tabInfos) && tabInfos.size() > selectIdx && tabInfos.get(selectIdx) != null) {
                tabInfos.get(selectIdx).setDefaultTab(true);
            }
            result.setData(tabConfigRsp);
        }
        // Attached on both success and failure paths, and null when parsing failed.
        result.putExtra("extra_response", response);
        if (tabsListener != null) {
            tabsListener.onTabsReady(result, response);
        }
        return result;
    }

    @Override
    public void load(DataEvent event, Object reqParams, Callback<DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> callback) {

    }
}
