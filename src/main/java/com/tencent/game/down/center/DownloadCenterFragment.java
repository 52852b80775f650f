/*
 * Lists download tasks whose apps are not yet installed. LocalAppLoader reads every task from
 * DownloadManagerV2, keeps entries with an AppLauncherInfo and a download URL, and drops apps that
 * are already installed. Each AppLauncherInfo is rendered as a DownloadItem through the builder
 * registered in onCreate. The list reloads when an item posts "delete_download_task" over the
 * adapter bridge, or when "event_app_package_info_update" is published, which the install receiver
 * does. Both listeners are registered in onViewCreated and removed in onDestroyView.
 */
package com.tencent.game.down.center;

import com.tencent.lego.adapter.bridge.BridgeListener;

import com.tencent.lego.factory.LegoItemFactory;

import com.tencent.lego.adapter.core.LegoItem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.data.page.PageDataSource;
import com.tencent.common.data.page.PageParam;
import com.tencent.common.mvvm.ListViewModel;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.download.DownloadManagerV2.DownloadState;
import com.tencent.game.down.center.item.DownloadItem;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lego.adapter.bean.ItemBuilder;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.qt.qtl.mvvm.LegoListView;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载中心Fragment
 */
@RouteInfo("valpage://game_download_center")
public class DownloadCenterFragment extends com.tencent.container.page.fragment.FragmentEx
       implements com.tencent.lego.adapter.bridge.BridgeListener {

    private LegoListView listView;

    /**
     * This is kept across view recreation and created only once per fragment instance, so the
     * loader is attached a single time.
     */
    private PageDataSource<AppLauncherInfo> dataSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registers into the shared item factory, mapping AppLauncherInfo data to
        // DownloadItem views for any list that uses the factory.
        LegoItemFactory.getInstance().register(AppLauncherInfo.class, new AppItemBuilder());
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tencent.qt.module_information.R.layout.layout_common_list_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering is what lets onAppInfoUpdate receive its topic; it must be paired with the
        // unregister in onDestroyView.
        EventCenter.getInstance().register(this);
        if (dataSource == null) {
            dataSource = new PageDataSource<>();
            dataSource.setLoader(new LocalAppLoader());
        }
        // The ViewModel is scoped to the fragment and outlives the view, while a new LegoListView
        // is built for each view and rebound to it.
        ListViewModel listModel = new ViewModelProvider(this).get(ListViewModel.class);
        listView = new LegoListView(view, getViewLifecycleOwner());
        listModel.setDataSource(dataSource);
        listView.bindViewModel(listModel);
        listView.setEmptyText("这里空空如也");
        // Items post this bridge event after a task is deleted, and onBridge answers with a full
        // reload.
        listView.getAdapter().getItemBridge().register("delete_download_task", this);
        // The loader returns everything in one page, so load-more is turned off.
        listView.setLoadMoreEnabled(false);
    }

    @Override
    public void onBridge(Object sender, String eventName, Object object) {
        if (listView != null) {
            listView.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(this);
        if (listView != null && listView.getAdapter() != null && listView.getAdapter().getItemBridge() != null) {
            listView.getAdapter().getItemBridge().unregister("delete_download_task", this);
        }
    }

    @TopicSubscribe(topic = "event_app_package_info_update")
    public void onAppInfoUpdate() {
        if(listView != null) {
            listView.refresh();
        }
    }
    
    /**
     * The cast assumes the factory passes it only data of the class it was registered for.
     */
    static class AppItemBuilder implements ItemBuilder {

        @Override
        public LegoItem build(Context context, Object data) {
            return createItem(context, (AppLauncherInfo) data);
        }

        public LegoItem createItem(Context context, AppLauncherInfo item) {
            return new DownloadItem(context, item);
        }
    }

    public static class LocalAppLoader implements DataCallback<PageParam, DataResult.Result<List<AppLauncherInfo>>> {

        @Override
        public void load(PageParam pagination, Object input, DataCallback.Callback<DataResult.Result<List<AppLauncherInfo>>> callback) {
        }

        @Override
        public Observable<DataResult.Result<List<AppLauncherInfo>>> load(final PageParam pagination, final Object input) {
            // "local" only triggers one emission; the real work runs inside map each time the
            // Observable is subscribed, on whatever scheduler the subscriber uses.
            return Observable.just("local").map(new Function<String, DataResult.Result<List<AppLauncherInfo>>>() {
                @Override
                public DataResult.Result<List<AppLauncherInfo>> apply(String appCategory) throws Exception {
                    DataResult.Result<List<AppLauncherInfo>> loadResult = new DataResult.Result<>();
                    Map<String, DownloadState> map = DownloadManagerV2.getInstance().getDownloadStates();
                    List<AppLauncherInfo> list = new ArrayList<>();
                    if (!ObjectUtils.isEmpty(map)) {
                        for (Map.Entry<String, DownloadState> entry : map.entrySet()) {
                            // An entry is skipped if its key is empty, its state is null, its
                            // stored info is not an AppLauncherInfo, or its download URL is empty.
                            if (entry != null && entry.getValue() != null && !TextUtils.isEmpty(entry.getKey())) {
                                Object object = DownloadInfoHelper.getInfo(entry.getKey(), AppLauncherInfo.class);
                                AppLauncherInfo app = null;
                                if (object instanceof AppLauncherInfo) {
                                    AppLauncherInfo appInfo  = (AppLauncherInfo) object;
                                    if (!TextUtils.isEmpty(appInfo.downloadUrl)) {
                                        app = appInfo;
                                    }
                                }

                                // 只展示尚未安装的应用
                                if (app != null && !SchemeCheckUtils.isInstalled(Utils.getApp().getApplicationContext(), app.packageName, app.openScheme, app.versionCode)) {
                                    list.add(app);
                                }
                            }
                        }
                    }
                    // The result always reports success, so an empty list shows the empty text
                    // rather than an error.
                    loadResult.setSuccess(true);
                    loadResult.setData(list);
                    return loadResult;
                }
            });
        }
    }

}
