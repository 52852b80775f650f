/*
 * Shows search results for a keyword and label as a header with a set of tabs, or navigates away
 * when the result carries a jump URL. onViewCreated connects a DataLoader backed by
 * InfoSearchSource to a fragment-scoped SearchViewModel. That view model rewrites the shared
 * PageState for each result, and InnerView renders that state as the cover, the event entrance and
 * the tab indicators. A result with a jumpUrl is routed at once if the page is visible; otherwise
 * it is held in pendingUrl until onPageVisible. A result without a jumpUrl is handed to the tab
 * base class through publishSuccess, and so supplies the tabs that loadTabConfig leaves
 * unrequested.
 */
package com.tencent.qt.module_information.view;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.arch.data.DataLoader;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.arch.data.PagingDataLoader;
import com.tencent.common.mvvm.BaseDataViewModel;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.common.mvvm.state.PageState;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.InfoSearchSource;
import com.tencent.qt.module_information.data.entity.SearchResult;
import com.tencent.qt.module_information.view.viewbuild.EventEntranceViewBuild;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@RouteInfo(value = "valpage://feed_search/custom?keywords=xxx&label=lol")
public class InfoSearchContentFragment extends SimpleTabFragmentV2 {

    /**
     * Created once per fragment instance and kept when the view is recreated, so its last result
     * decides in onViewCreated whether a new request is needed.
     */
    private DataLoader<DataResult.Result<SearchResult>> searchData;
    /**
     * Jump URL that arrived while the page was hidden or had no context; onPageVisible routes to
     * it and then clears it, so it is followed only once.
     */
    private String pendingUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_search_content, container, false);
    }

    // Tabs come from the search result instead of the tab config request
    @Override
    protected void loadTabConfig() {
    }

    /**
     * Returning true reports the tab base class's own view model as disabled; this fragment builds
     * SearchViewModel itself in onViewCreated.
     */
    @Override
    protected boolean isViewModelDisabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The null check keeps one loader for the fragment's lifetime, and the zone param is read
        // only when the loader is first built.
        if (searchData == null) {
            searchData  = new DataLoader<>();
            searchData.setDataSource(new InfoSearchSource(getParam("zone", "")));
        }
        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, so
        // the view model survives view recreation and is pointed at the same loader again.
        BaseDataViewModel<SearchResult, SearchResult> viewModel = new ViewModelProvider(this)
                .get(SearchViewModel.class);
        viewModel.setDataLoader(searchData);
        InnerView innerView = new InnerView(view, getViewLifecycleOwner()) {
            @Override
            protected void renderResult(SearchResult integerStringPair) {
                // super.renderResult returns early for a linked result, so the header is drawn
                // only for results without a jumpUrl.
                super.renderResult(integerStringPair);
                if (integerStringPair != null
                        && !TextUtils.isEmpty(integerStringPair.jumpUrl)) {
                    // Jumping needs both a context and a visible page; otherwise the URL waits in
                    // pendingUrl.
                    if (InfoSearchContentFragment.this.getContext()!=null && InfoSearchContentFragment.this.isPageVisible()){
                        ActivityRouteManager.getInstance().jump(InfoSearchContentFragment.this.getContext(), integerStringPair.jumpUrl);
                    } else {
                        pendingUrl = integerStringPair.jumpUrl;
                    }
                } else {
                    // Results without a link feed the tab base class here; a null result publishes
                    // a config with null tabs.
                    SimpleTabFragmentV2.TabConfigRsp configRsp = new SimpleTabFragmentV2.TabConfigRsp();
                    configRsp.tabs = integerStringPair != null ? integerStringPair.tabs : null;
                    InfoSearchContentFragment.this.publishSuccess(configRsp);
                }
            }
        };
        innerView.bindViewModel(viewModel);
        innerView.setUserVisible(isPageVisible());
        // A new search runs only when there is no previous result, the previous one failed, or it
        // came from cache; a fresh successful result kept in the loader is reused when the view is
        // rebuilt.
        if (searchData.getLastResult() == null || !searchData.getLastResult().isSuccess() || searchData.getLastResult().isFromCache()) {
            innerView.loadSearch(getParam("keywords", ""), getParam("label", ""));
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // Both checks are needed; without a context the URL stays pending until a later visibility
        // change.
        if (!TextUtils.isEmpty(pendingUrl) && getContext()!=null) {
            ActivityRouteManager.getInstance().jump(getContext(), pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    protected Bundle customizeTabArgs(Bundle arg, ModeTabInfo modeTabInfo, int index) {
        Bundle bundle = super.customizeTabArgs(arg, modeTabInfo, index);
        // The base class may return null, so a bundle is created before search_specialCase is
        // forwarded; that flag defaults to false when the param is absent.
        if (bundle==null){
            bundle = new Bundle();
        }
        bundle.putBoolean("search_specialCase", getParam("search_specialCase", false));
        return bundle;
    }

    /**
     * Rewrites the page state in place instead of using the base handling, so the empty check can
     * look at the search-specific fields.
     */
    public static class SearchViewModel extends BaseDataViewModel<SearchResult, SearchResult> {

        public SearchViewModel(@NonNull Application app) {
            super(app);
        }

        @Override
        protected void onDataResult(DataResult.Result<SearchResult> result) {
            // The custom path runs only when the page state is a MediatorLiveData that already
            // holds a PageState. Other non-null results go to the base handling, and null results
            // are dropped.
            if (result !=null
                    && getPageStateLiveData()!=null
                    && getPageStateLiveData().getValue()!=null
                    && getPageStateLiveData() instanceof MediatorLiveData){
                boolean hasData;
                if (result.getData()!=null){
                    SearchResult searchResult = result.getData();
                    // Only jumpUrl, tabs and cover count as data; for example, a result with no
                    // link, an empty tab list and no cover is marked empty even if it carries an
                    // event.
                    hasData = !TextUtils.isEmpty(searchResult.jumpUrl)
                            || !ObjectUtils.isEmpty(searchResult.tabs)
                            || searchResult.cover != null;
                } else {
                    hasData = false;
                }

                // The same PageState object is mutated and then set again on the LiveData. The
                // page index goes up by one for every result handled here.
                PageState value = (PageState) getPageStateLiveData().getValue();
                value.setPageIndex(value.getPageIndex() + 1);
                value.setCode(result.getCode());
                value.setData(result.getData());
                value.setSuccess(result.isSuccess());
                value.setEmpty(!hasData);

                // hasMore can be true only when the loader is a PagingDataLoader that reports more
                // pages.
                value.setHasMore(getDataLoader()!=null
                        && getDataLoader() instanceof PagingDataLoader
                        && ((PagingDataLoader) getDataLoader()).hasMore());
                ((MediatorLiveData<PageState>) getPageStateLiveData()).setValue(value);
            } else if (result!=null) {
                super.onDataResult(result);
            }
        }
    }

    /**
     * Binds the header views to a SearchResult and issues the search through the BaseRefreshView
     * request path.
     */
    public static class InnerView extends BaseRefreshView {
        private ImageView coverView;
        private View searchIndicator;
        private TextView singleIndicatorText;
        private CollapsingToolbarLayout collapseLayout;
        private LegoViewHolder eventEntrance;
        private View bottomDivider;
        private View singleIndicatorContainer;

        /**
         * Last keyword and label passed to loadSearch; they are kept so a refresh repeats the same
         * query and the cover click can report the keyword.
         */
        private String keyword,label;

        public InnerView(View v, LifecycleOwner lifecycleOwner) {
            super(v, lifecycleOwner);
        }

        @Override
        protected void initView(View v) {
            super.initView(v);
            coverView = v.findViewById(R.id.cover);
            searchIndicator = v.findViewById(R.id.search_indicator);
            singleIndicatorText = v.findViewById(R.id.search_single_indicator);
            collapseLayout = v.findViewById(R.id.collapse_layout);
            bottomDivider = v.findViewById(R.id.bottom_divider);
            singleIndicatorContainer = v.findViewById(R.id.single_indicator_container);
            eventEntrance = new LegoViewHolder(v.findViewById(R.id.event_entrance));
        }

        public void loadSearch(String keyword, String label) {
            this.keyword = keyword;
            this.label = label;
            Map<String, String> map = new HashMap<>();
            map.put("keywords", keyword);
            map.put("label", label);
            // Always requests page 1, with keywords and label as the query values.
            requestData(1, map);
        }

        private boolean hasLink(SearchResult result) {
            return result != null && !TextUtils.isEmpty(result.jumpUrl);
        }

        @Override
        protected void onRefresh() {
            loadSearch(keyword, label);
        }

        @Override
        protected void onDataChanged(Object o) {
            renderResult((SearchResult) o);
        }

        protected void renderResult(SearchResult result) {
            // Linked results leave the header untouched, because the fragment navigates instead.
            if (hasLink(result)) return;
            // Stays true only when neither a cover nor a valid event is shown; it later decides
            // whether a single tab title is shown and what the collapsed height is.
            boolean noCover = true;

            if (result != null) {
                if (result.cover!=null){
                    coverView.setVisibility(View.VISIBLE);
                    // The height is set only when both cover dimensions are positive; a zero width
                    // would make the ratio undefined.
                    if (result.cover.width>0
                            && result.cover.height>0
                            && coverView.getLayoutParams()!=null){
                        // Keeps the cover's aspect ratio. E.g. a 750x300 cover with ScreenUtils.getScreenWidth() at 1080
                        // gives 1080*300/750 = 432. Multiplying before dividing keeps the integer
                        // result exact.
                        int height = result.cover.height * ScreenUtils.getScreenWidth() /result.cover.width;
                        coverView.getLayoutParams().height = height;
                    }
                    ImageLoader3.load(coverView.getContext(), result.cover.imageUrl, coverView, R.drawable.default_big_l_black);
                    coverView.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View view) {
                            // The trace carries intent and keyword only when each is non-empty.
                            Properties inf = new Properties();
                            if (!TextUtils.isEmpty(result.cover.intent)) {
                                inf.put("intent", result.cover.intent);
                            }
                            if (!TextUtils.isEmpty(keyword)) {
                                inf.put("keyword", keyword);
                            }
                            MtaHelper.traceEvent("61701", 3150, inf);
                            ActivityRouteManager.getInstance().jump(view.getContext(), result.cover.intent);
                        }
                    });
                    noCover = false;
                } else {
                    coverView.setVisibility(View.GONE);
                }
                if (result.event!=null && result.event.isValid()){
                    eventEntrance.itemView.setVisibility(View.VISIBLE);
                    // The event is bound as a single item at position 1 into the LegoViewHolder
                    // that wraps the event_entrance view.
                    new EventEntranceViewBuild(coverView.getContext(), result.event)
                            .onBindViewHolder(eventEntrance, 1);
                    // Showing an event sets the bottom divider to 8dp high with the C13 color,
                    // provided the divider and its layout params exist.
                    if (bottomDivider!=null && bottomDivider.getLayoutParams()!=null){
                        bottomDivider.getLayoutParams().height = SizeUtils.dp2px(8.0F);
                        bottomDivider.setBackgroundResource(R.color.C13);
                    }
                    noCover = false;
                } else {
                    eventEntrance.itemView.setVisibility(View.GONE);
                }
            } else {
                coverView.setVisibility(View.GONE);
                eventEntrance.itemView.setVisibility(View.GONE);
            }

            // count is 0 for a null result or a null tab list.
            int count = result != null
                    && result.tabs != null ? result.tabs.size() : 0;
            if (count > 1) {
                searchIndicator.setVisibility(View.VISIBLE);
                singleIndicatorContainer.setVisibility(View.GONE);
            } else if (count == 1) {
                searchIndicator.setVisibility(View.GONE);
                // With one tab, the title strip appears only under a cover or event; for example,
                // one tab with no cover and no event hides it.
                singleIndicatorContainer.setVisibility(noCover? View.GONE : View.VISIBLE);
                singleIndicatorText.setText(result.tabs.get(0)!=null? result.tabs.get(0).getTitle() : "");
            } else {
                searchIndicator.setVisibility(View.GONE);
                singleIndicatorContainer.setVisibility(View.GONE);
            }

            // The collapsed height keeps SizeUtils.dp2px(45) for several tabs and SizeUtils.dp2px(32) for one tab under a
            // header. Otherwise it is 0, so the header collapses fully.
            int minHeight = 0;
            if (count > 1) {
                minHeight = SizeUtils.dp2px(45.0F);
            } else if (count == 1 && !noCover) {
                minHeight = SizeUtils.dp2px(32.0F);
            }
            collapseLayout.setMinimumHeight(minHeight);

        }
    }
}
