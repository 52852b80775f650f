/*
 * Serves the tag list, search and favourite list routes as a feed fragment driven by route
 * parameters. createFeedManager makes an InfoDataSource with its cache off, whose requests are
 * InfoPageRequest objects carrying the protocolLevel parameter. createListView makes an
 * InnerListView and gives it the search keyword. When data arrives, InnerListView reports the
 * first non-empty search result once and gives news titles a keyword-highlighted copy.
 */
package com.tencent.qt.module_information.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.info.domain.InfoPageRsp;
import com.tencent.info.domain.source.InfoDataSource;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.InfoPageRequest;
import com.tencent.qt.module_information.data.TabEntity;
import com.tencent.qt.qtl.mvvm.LegoListView;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.HighlightUtils;

import java.util.List;
import java.util.Properties;

@RouteInfo(values = {"valpage://feeds/tag_list", "valpage://feeds/search", "valpage://feeds/favorite_list"})
public class LabelInfoFragment extends CommonInfoFragment {

    @Override
    protected InfoDataSource createFeedManager(TabEntity tabEntity) {
        // The third argument is true only when updateType equals "insert", so the default "empty"
        // gives false. The last argument is true only when hiddenNoMoreItem is "1", and its
        // default is "-1".
        InfoDataSource infoDataSource = new InfoDataSource(getTabTag(), getUrls(),
                TextUtils.equals("insert", getParam("updateType", "empty")), false, TextUtils.equals("1", getParam("hiddenNoMoreItem", "-1"))){
            @Override
            protected DataCallback<DataEvent, DataResult.Result<InfoPageRsp>> createRequest(String resultKey, boolean isLoadMore) {
                return new InfoPageRequest(resultKey, isLoadMore, getParam("protocolLevel", ""));
            }
        };
        // Turns off the data source's cache for all three routes.
        infoDataSource.setUseCache(false);
        return infoDataSource;
    }

    @Override
    protected LegoListView createListView(View rootView, TabEntity tabEntity) {
        // Without a tab entity the list uses -1 as its key.
        int key = tabEntity != null ? tabEntity.getUniKey() : -1;
        InnerListView listView = new InnerListView(rootView, key,
                isWaterFlow(), this);
        boolean searchMode = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String pageUrl = bundle.getString(KEY_SCHEME);
            searchMode = pageUrl != null && pageUrl.startsWith("valpage://feeds/search");
        }

        listView.setSearchParams(getParam("keyWords", ""), searchMode,
                getParam("search_specialCase", false));
        return listView;
    }

    private static class InnerListView extends CommonInfoView {

        private String keyword;
        private boolean searchMode;
        private boolean specialCase;
        private boolean reported;
        /**
         * Resolved once per view from the application's resources, so every highlight from this
         * view uses R.color.C1 as it was at construction.
         */
        private int highlightColor = Utils.getApp().getApplicationContext().getResources().getColor(R.color.C1);

        public InnerListView(View rootView, int key, boolean isWaterFlow, LifecycleOwner lifecycleOwner) {
            super(rootView, key, isWaterFlow, lifecycleOwner);
        }

        public void setSearchParams(String keyword, boolean searchMode, boolean specialCase) {
            this.keyword = keyword;
            this.searchMode = searchMode;
            this.specialCase = specialCase;
        }

        @Override
        protected void setDataList(List dataList) {
            // A list update that arrives after the view is destroyed is dropped before the base
            // class sees it.
            if (isDestroyed()){
                return;
            }
            super.setDataList(dataList);
            if (dataList != null && dataList.size() > 0) {
                // reported latches after the first non-empty list. The search event therefore
                // fires at most once per view instance and not on later pages. It always carries
                // specialCase as 1 or 0, and carries keyword only when the keyword is non-empty.
                if (searchMode && !reported){
                    reported = true;
                    Properties properties = new Properties();
                    if (!TextUtils.isEmpty(keyword)){
                        properties.put("keyword", keyword);
                    }
                    properties.put("specialCase", specialCase ? 1 : 0);
                    MtaHelper.traceEvent("61700", 3150, properties);
                }
                // Only entries whose feed body is a NormalFeedNewsBody with a non-empty title are
                // changed. For those, hihgLightTitle is set from HighlightUtils.highlight and
                // title itself is kept. This runs after super.setDataList, on the same entity
                // objects.
                if (!TextUtils.isEmpty(keyword)){
                    for (Object o : dataList) {
                        if (o instanceof SimpleInfoEntity) {
                            if (((SimpleInfoEntity) o).getFeedBody() instanceof NormalFeedNewsBody
                                    && !TextUtils.isEmpty(((NormalFeedNewsBody) ((SimpleInfoEntity) o).getFeedBody()).title)) {
                                ((NormalFeedNewsBody) ((SimpleInfoEntity) o).getFeedBody()).hihgLightTitle = HighlightUtils.highlight(((NormalFeedNewsBody) ((SimpleInfoEntity) o).getFeedBody()).title, keyword, highlightColor);
                            }
                        }
                    }
                }
            }
        }
    }
}
