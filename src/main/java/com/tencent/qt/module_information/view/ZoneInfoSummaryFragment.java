/*
 * Shows a list of feed entities in a vertical recycler list, and the list may be handed over
 * before or after the view exists. setFeedsInfo stores the list and posts a refresh, while
 * onViewCreated builds the adapter and shows whatever is stored, so either order ends with the
 * adapter holding the latest list.
 */
package com.tencent.qt.module_information.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.qt.module_information.R;

import java.util.ArrayList;
import java.util.List;

/** The zone news page's summary: the feed cards of the page's config, shown whenever they are set (from any thread). */
public class ZoneInfoSummaryFragment extends FragmentEx {

    /**
     * Bound to the main looper, so the posted refresh touches the adapter on the UI thread
     * whichever thread calls setFeedsInfo.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<BaseEntity> feedsInfo;
    private BaseBeanAdapter adapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zone_info_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.lego_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new BaseBeanAdapter(view.getContext());
        list.setAdapter(adapter);
        showFeeds();
    }

    public void setFeedsInfo(List<BaseEntity> feedsInfo) {
        this.feedsInfo = feedsInfo;
        mainHandler.post(this::showFeeds);
    }

    private void showFeeds() {
        // The adapter is null until the view is created; a refresh posted before then does
        // nothing, and onViewCreated shows the stored list instead.
        if (adapter != null) {
            // A null list shows as an empty list.
            adapter.refreshBeans(feedsInfo != null ? feedsInfo : new ArrayList<>());
        }
    }
}
