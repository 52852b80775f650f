/*
 * Builds the information tab list from a JSON string given at construction instead of a network
 * call. Each subscription to load parses the JSON and keeps only items the fragment router can
 * open, adding an algorithm query parameter to feeds links. It then renames and tags items by a
 * user switch and by their url or key, may attach a fixed tab colour theme, and emits one result
 * before completing. The user switch is read both while rewriting urls and while renaming titles.
 */
package com.tencent.qt.module_information.data;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.mvvm.AppViewModelScope;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDataSource implements DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> {
    private String json;
    /**
     * Obtained from the app-wide view model scope, so switch state is shared with other holders of
     * UserSwitchViewModel.
     */
    private UserSwitchViewModel switchViewModel = new ViewModelProvider(AppViewModelScope.getOwner()).get(UserSwitchViewModel.class);

    public DiscoveryDataSource(String json) {
        this.json = json;
    }

    @Override
    public Observable<DataResult.Result<InformationTabsRsp>> load(DataEvent event, Object param) {
        // Parsing is deferred until subscription, so each subscriber parses the stored JSON again.
        return Observable.create(emitter -> DiscoveryDataSource.this.parseAndEmit(emitter));
    }

    private void parseAndEmit(ObservableEmitter emitter) throws Exception {
        DataResult.Result<InformationTabsRsp> result = new DataResult.Result<>();
        DiscoveryData discoveryData = null;
        // Empty JSON or a parse error leaves discoveryData null; the response is then emitted with
        // null data instead of failing.
        if (!TextUtils.isEmpty(json)) {
            try {
                discoveryData = GsonUtils.fromJson(json, DiscoveryData.class);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }
        if (discoveryData != null) {
            if (!ObjectUtils.isEmpty(discoveryData.data)) {
                discoveryData.data = filterRoutableItems(discoveryData.data);
            }
        }

        InformationTabsRsp informationTabsRsp = new InformationTabsRsp();
        informationTabsRsp.data = discoveryData == null ? null : discoveryData.data;
        Logger2.info("DiscoveryDataSource", "parse default json,  rsp code:" + informationTabsRsp.code);
        try {
            boolean switchOn = switchViewModel.isSwitchOn(UserSwitch.DISABLE_NEWS_ALGO_RECOM.getKey());
            if(ObjectUtils.isNotEmpty(informationTabsRsp.data))
            {
                for(InformationTabsRsp.Item item:informationTabsRsp.data)
                {
                    if(item == null) continue;
                    // Titles follow the DISABLE_NEWS_ALGO_RECOM switch: with it off a 推荐 tab is
                    // shown as 最新, and with it on a 最新 tab is shown as 推荐.
                    if(!switchOn && TextUtils.equals(item.name, "推荐")) {
                        item.name = "最新";
                    } else if (switchOn && TextUtils.equals(item.name, "最新")) {
                        item.name = "推荐";
                    }

                    if(item.url != null && item.url.startsWith("valpage://rn_page?bundle=ValorantDataList&"))
                    {
                        item.redPointTag = "ValStrategyRedPoint";
                    }
                    if("activity".equals(item.key)) {
                        item.redPointTag = "ValActiveCenterRedPoint";
                    }
                }
            }

            // DiscoveryData carries no theme, so this fixed light and dark tab text colour set is
            // the only theme this response can get, and only when the app config enables it.
            if (AppConfig2.isDefaultTabThemeEnabled()) {
                InformationTabsRsp.Theme theme = new InformationTabsRsp.Theme();
                theme.defaultTab = new InformationTabsRsp.Theme.TabBarTheme();
                theme.defaultTab.tab = new InformationTabsRsp.Theme.TabTheme();
                theme.defaultTab.tab.tabTextColor = "#ff757e7f";
                theme.defaultTab.tab.tabHighlightTextColor = "#ff1c1c1c";
                theme.defaultTab.tab.darkModeTabTextColor = "#99ffffff";
                theme.defaultTab.tab.darkModeTabHighlightTextColor = "#ccffffff";
                informationTabsRsp.theme = theme;
            }
        } catch (Exception e) {
            Logger2.error("DiscoveryDataSource", "parse default data err", e);
        }
        // code is never assigned in this method and keeps its default of 0, so success is always
        // true here.
        result.setSuccess(informationTabsRsp.code== 0?true:false);
        result.setData(informationTabsRsp);
        // The realSuccess extra is set to true unconditionally, including when parsing failed.
        result.putExtra("realSuccess", true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Drops null items and items whose url the fragment router cannot route, rewriting the url of
     * each kept item; a null or empty list is returned unchanged.
     */
    private List<InformationTabsRsp.Item> filterRoutableItems(List<InformationTabsRsp.Item> items){
        if(!ObjectUtils.isEmpty(items)){
            List<InformationTabsRsp.Item> result = new ArrayList<>();
            for(InformationTabsRsp.Item item : items){
                if(item != null && FragmentRouter.getInstance().canRoute(item.url)){
                    item.url = appendAlgoParam(item.url);
                    result.add(item);
                }
            }
            return result;
        }
        return items;
    }

    private String appendAlgoParam(String raw){
        if(!TextUtils.isEmpty(raw)){
            try {
                Uri uri = Uri.parse(raw);
                if(TextUtils.equals("feeds", uri.getHost())){
                    Uri.Builder uriBuilder = uri.buildUpon();
                    boolean needDisableAlgo = switchViewModel.isSwitchOn(UserSwitch.DISABLE_NEWS_ALGO_RECOM.getKey());
                    uriBuilder.appendQueryParameter("zm_disable_algo", needDisableAlgo ? "0" : "1");
                    Uri urinew =  uriBuilder.build();
                    return urinew.toString();
                }
            } catch (Exception ignore) {
                Logger2.printException(ignore);
            }
        }
        return raw;
    }

    @Override
    public void load(DataEvent event, Object param, DataCallback.Callback<DataResult.Result<InformationTabsRsp>> callback) {

    }

    public class DiscoveryRsp {
        public DiscoveryData data;
    }

    /**
     * Gson target for the JSON: an object whose data field holds the tab item array.
     */
    public class DiscoveryData {
        public List<InformationTabsRsp.Item> data;
    }
}
