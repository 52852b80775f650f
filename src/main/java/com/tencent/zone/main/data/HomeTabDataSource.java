package com.tencent.zone.main.data;

import android.text.TextUtils;

import com.tencent.common.data.DataSource;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.ConfigRequest;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.qt.qtl.mvvm.table.hometab.RefreshHomeTabsView;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder.SimpleTabInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The tabs of a zone's home page: the zone config ("zone_config_" + zone in the backend's config
 * store, kept in ZoneConfigManager for the title bar) turned into one tab per config tab, each
 * carrying its config tab as extra. The tab whose key is the default tab key is selected first
 * (selected index -1 without one). Without an answer the config kept from before is used.
 */
public class HomeTabDataSource implements DataSource<DataEvent, DataResult.Result<RefreshHomeTabsView.TabsContent>> {
    private String zoneId;
    private String defaultTabKey;

    public HomeTabDataSource(String zoneId) {
        setZoneId(zoneId);
    }

    /** The page was opened again for another zone: the next load is that zone's. */
    public void setZoneId(String zoneId) {
        this.zoneId = TextUtils.isEmpty(zoneId) ? "plat" : zoneId;
    }

    public void setDefaultTabKey(String defaultTabKey) {
        this.defaultTabKey = defaultTabKey;
    }

    @Override
    public Observable<DataResult.Result<RefreshHomeTabsView.TabsContent>> load(DataEvent event, Object param) {
        return Observable.create(emitter -> new ConfigRequest<>("zone_config_" + zoneId, ZoneConfigManager.ZoneConfig.class)
                .post(new BaseProtocol.ProtocolCallback<ZoneConfigManager.ZoneConfig>() {
                    @Override
                    public void onSuccess(ZoneConfigManager.ZoneConfig data, boolean fromCache) {
                        if (data != null) {
                            ZoneConfigManager.Companion.getInstance().putZoneConfig(zoneId, data);
                        }
                        emitter.onNext(buildResult(data));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        emitter.onNext(buildResult(ZoneConfigManager.Companion.getInstance().getZoneConfig(zoneId)));
                        emitter.onComplete();
                    }
                }));
    }

    private DataResult.Result<RefreshHomeTabsView.TabsContent> buildResult(ZoneConfigManager.ZoneConfig config) {
        List<SimpleTabInfo> tabs = new ArrayList<>();
        int selected = -1;
        if (config != null && config.getTabs() != null) {
            for (ZoneConfigManager.ZoneConfig.TabInfo tab : config.getTabs()) {
                if (tab == null || TextUtils.isEmpty(tab.getSchemeurl())) {
                    continue;
                }
                SimpleTabInfo info = new SimpleTabInfo(null, tab.getNormalTitle(), tab.getNormalImage(), tab.getSchemeurl(), 0, tab, null);
                info.setSelectedIconUrl(tab.getHighLightImage());
                if (!TextUtils.isEmpty(tab.getKey())) {
                    info.setKey(tab.getKey());
                    info.setTag(tab.getKey());
                    if (TextUtils.equals(tab.getKey(), defaultTabKey)) {
                        selected = tabs.size();
                    }
                }
                tabs.add(info);
            }
        }
        return new DataResult.Result<>(!tabs.isEmpty(), new RefreshHomeTabsView.TabsContent(tabs, selected));
    }
}
