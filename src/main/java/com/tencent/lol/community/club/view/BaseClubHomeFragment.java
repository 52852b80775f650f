package com.tencent.lol.community.club.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.LiveDataViewModel;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lol.community.club.R;
import com.tencent.lol.community.club.data.AllClubSummaryDataSource;
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity;
import com.tencent.lol.community.club.data.entity.ClubSummaryRsp;
import com.tencent.lol.community.club.domain.interactor.AllClubSummaryUsecase;
import com.tencent.lol.community.club.domain.interactor.ClubReportInfoUsecase;
import com.tencent.wegamex.arch.lol.tabview.TabPagerAdapter;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Home of a club (or player) type: loads the head list, selects the club of the "id" parameter
 * (else the one chosen last, else the first), shares it with the activity's pages under
 * "club_home_select_info", and shows its fans count, follow button and summary over the club's tabs.
 */
public abstract class BaseClubHomeFragment extends FragmentEx {

    /** Report properties of a club, for the pages that report clicks on it. */
    public interface HomeCallback {
        Properties getProperties(String clubId);
    }

    /** Holds the report info of the clubs selected on this home. */
    public static class HomeViewModel extends ViewModel implements HomeCallback {
        private final ClubReportInfoUsecase reportInfo = new ClubReportInfoUsecase(false, null);

        void load(String clubId) {
            reportInfo.handleEvent(new DataEvent(DataEvent.REFRESH, clubId));
        }

        @Override
        public Properties getProperties(String clubId) {
            Map<String, Object> info = reportInfo.getReportInfo(clubId);
            if (info == null) {
                return null;
            }
            Properties properties = new Properties();
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                properties.setProperty(entry.getKey(), "" + entry.getValue());
            }
            return properties;
        }

        @Override
        protected void onCleared() {
            reportInfo.destroy();
        }
    }

    public static class InnerView {
        /** Where the app bar rests: fully shown, fully collapsed, or in between. */
        public enum State {EXPANDED, COLLAPSED, IDLE}
    }

    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabPagerAdapter tabAdapter;
    private AllClubSummaryUsecase summaryUsecase;
    private InnerView.State appBarState;
    private TextView fansView;
    private TextView followView;

    protected abstract int getLayoutId();

    /** "club" or "player": the head list's type and the key of the last selection. */
    protected abstract String getTypeName();

    protected abstract Fragment createSummaryFragment();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContentView(view);
    }

    protected void initContentView(View content) {
        appBarLayout = content.findViewById(R.id.club_app_bar);
        viewPager = content.findViewById(R.id.club_pager);
        fansView = content.findViewById(R.id.club_fans);
        followView = content.findViewById(R.id.club_follow);
        tabAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        ((TabLayout) content.findViewById(R.id.club_tabs)).setupWithViewPager(viewPager);
        getChildFragmentManager().beginTransaction().replace(R.id.club_summary_container, createSummaryFragment()).commitNow();
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {
            InnerView.State state = offset == 0 ? InnerView.State.EXPANDED
                    : Math.abs(offset) >= layout.getTotalScrollRange() ? InnerView.State.COLLAPSED : InnerView.State.IDLE;
            if (state != appBarState) {
                appBarState = state;
                onAppBarStateChanged(layout, state);
            }
        });

        String clubId = getParam("id", "");
        summaryUsecase = new AllClubSummaryUsecase(getTypeName());
        summaryUsecase.setDataSource(new AllClubSummaryDataSource(getTypeName(), clubId));
        summaryUsecase.observe(getViewLifecycleOwner(), result -> onSummaryLoaded(clubId, result));
        summaryUsecase.handleEvent(new DataEvent(DataEvent.REFRESH));
    }

    private void onSummaryLoaded(String clubId, DataResult.Result<ClubSummaryRsp> result) {
        if (result == null || !result.isSuccess() || result.getData() == null) {
            return;
        }
        if (TextUtils.isEmpty(clubId)) {
            clubId = CacheManager.getInstance().get(String.format("last_select_club_type_%s", getTypeName()), String.class);
        }
        ClubSummaryEntity entity = result.getData().getItemOrFirst(clubId);
        if (entity == null) {
            return;
        }
        bindFollow(entity);
        if (result.getData().modifyFlag == ClubSummaryRsp.MODIFY_FLAG_FOLLOW) {
            // a follow toggled on the shown list: the selection and its tabs stay
            return;
        }
        new ViewModelProvider(this).get(HomeViewModel.class).load(entity.id);
        tabAdapter.setTabs(entity.tabsVO);
        new ViewModelProvider((FragmentActivity) requireContext()).get("club_home_select_info", LiveDataViewModel.class).getLiveData().setValue(entity);
    }

    /** The club's fans count and, where it can be followed, its follow button (the summary use case's event 100). */
    private void bindFollow(ClubSummaryEntity entity) {
        fansView.setText(getString(R.string.ugc6_club_fans, entity.fans_num));
        followView.setVisibility(entity.can_focus == 1 ? View.VISIBLE : View.GONE);
        followView.setText(entity.is_focus == 1 ? R.string.ugc6_club_following : R.string.ugc6_club_follow);
        followView.setOnClickListener(v -> summaryUsecase.handleEvent(new DataEvent(100, entity)));
    }

    /** Index of the tab with the given id, or -1. */
    protected int getTabIndex(String tabId) {
        List<?> tabs = tabAdapter == null ? null : tabAdapter.getTabs();
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            if (tabs.get(i) instanceof ClubSummaryEntity.ClubTabInfo && TextUtils.equals(((ClubSummaryEntity.ClubTabInfo) tabs.get(i)).id, tabId)) {
                return i;
            }
        }
        return -1;
    }

    protected void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    /** Told when this page opens another one; nothing on the home reads it. */
    protected void setPageJumped(boolean jumped) {
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        onUserVisibleChanged(true);
    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
        onUserVisibleChanged(false);
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    protected void onAppBarStateChanged(AppBarLayout appBarLayout, InnerView.State state) {
    }

    /** Collapses the app bar when the event names this home's host. */
    @TopicSubscribe(topic = "close_app_bar_layout")
    public void onCloseAppBar(String key) {
        if (appBarLayout != null && getContext() != null && TextUtils.equals(key, "club_appbarlayout_" + getContext().hashCode())) {
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (summaryUsecase != null) {
            summaryUsecase.destroy();
        }
    }
}
