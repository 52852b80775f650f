/*
 * Shows a floating recommendation image bound from the RecomFloatInfo passed to onDataChanged.
 * initView must run first to find the container, image and close button. bindFloatInfo then shows
 * or hides the container and wires two clicks: the image routes to the info's uri, and the close
 * button sends event type 10 with the picture URL, the type that RecomFloatLoader.onEvent treats
 * as a close. Exposure is traced once per picture URL for the life of this view.
 */
package com.tencent.qt.module_information.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.RecomFloatInfo;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecomFloatView extends BaseRefreshView<RecomFloatInfo> {

    private View floatContainer;
    private ImageView floatImage;
    private ImageView closeButton;
    /**
     * Picture URLs this instance has already traced as exposed; the list belongs to this view
     * alone.
     */
    private List<String> shownPicUrls = new ArrayList<>();

    public RecomFloatView(View rootView, LifecycleOwner lifecycleOwner) {
        super(rootView, lifecycleOwner);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        floatContainer = rootView.findViewById(R.id.iv_feeds_floatview_container);
        floatImage = rootView.findViewById(R.id.iv_feeds_floatview);
        closeButton = rootView.findViewById(R.id.iv_feeds_floatview_close);
    }

    public void bindFloatInfo(final RecomFloatInfo info) {
        // A bind before initView has found all three views does nothing and leaves visibility
        // untouched.
        if (floatContainer == null || floatImage == null || closeButton == null) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getPic())) {
            floatContainer.setVisibility(View.GONE);
            return;
        }
        floatContainer.setVisibility(View.VISIBLE);
        ImageLoader3.load(floatImage.getContext(), info.getPic(), floatImage, R.drawable.default_l_dark);
        floatImage.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (!TextUtils.isEmpty(info.getUri())) {
                    ActivityRouteManager.getInstance().jump(v.getContext(), info.getUri());
                    MtaHelper.traceEvent("hongpage_suspend_adver_click");
                }
            }
        });
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The close button does not hide the container itself. The float stays until a
                // later bind with null info or an empty picture hides it.
                sendEvent(new DataEvent(10, info.getPic()));
            }
        });
        // A repeat bind of the same picture, for example after a refresh, skips the exposure
        // event, so each distinct URL is traced once.
        if (!TextUtils.isEmpty(info.getPic()) && !shownPicUrls.contains(info.getPic())) {
            shownPicUrls.add(info.getPic());
            MtaHelper.traceEvent("hongpage_suspend_adver_expo");
        }
    }

    @Override
    protected void updateRefreshState(boolean hideLoading) {
        super.updateRefreshState(hideLoading);
    }

    @Override
    protected StateView createStateView(View rootView, LifecycleOwner lifecycleOwner) {
        return null;
    }

    @Override
    public void onDataChanged(RecomFloatInfo info) {
        bindFloatInfo(info);
    }

    @Override
    public void onLoadingChanged(Boolean event) {
    }
}
