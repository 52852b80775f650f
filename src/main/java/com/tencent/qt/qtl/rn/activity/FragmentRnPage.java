/*
 * Supplies the RnPage built by BaseRNFragment, reading the fragment's arguments, page name and
 * rnPage field. When enable_gesture is "1" it uses an RNGestureView root whose event receiver
 * feeds the page's own event handlers, which end the fragment's native-init span first. After the
 * first render it starts a JS render span and reports load and render durations, and at page end
 * it closes the fragment's page-load metric.
 */
package com.tencent.qt.qtl.rn.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.rn.extend.page.core.RnPage;
import com.tencent.wgx.rn.loader.BundleLoader;

import net.mischneider.a_2;
import net.mischneider.d;

class FragmentRnPage extends RnPage {
    /**
     * Owning fragment, used for its arguments, page name and metric spans.
     */
    final BaseRNFragment fragment;

    FragmentRnPage(BaseRNFragment pk, LifecycleOwner lifecycleOwner, Context context, String mComponent, String mBundleName, Bundle initialProperties) {
        super(lifecycleOwner, context, mComponent, mBundleName, initialProperties);
        this.fragment = pk;
    }

    @Override
    protected View createView(BundleLoader loader) {
        View view = super.createView(loader);
        // The view is passed to updateEmptyView together with the fragment's current rnPage field.
        BaseRNActivity.updateEmptyView(view, fragment.rnPage);
        return view;
    }

    @Override
    protected ReactRootView createRootView() {
        // Only enable_gesture "1" selects the gesture root; any other value, or no value, uses the
        // default root.
        String enableGesture = fragment.getParam("enable_gesture", "0");
        if (TextUtils.equals(enableGesture, "1")) {
            RNGestureView rnGestureView = new RNGestureView(getContext());
            rnGestureView.setEventBridgeEventReceiver(new a_2() {
                @Override
                public void onEvent(String eventType, ReadableMap arguments) {
                    MonitorFacade.getPageMetric().endUriSpan(fragment, fragment.getPageName() + "_NativeInit");
                    FragmentRnPage.this.handleEvent(eventType, arguments);
                }

                @Override
                public void a(String eventType, ReadableMap arguments, d callback) {
                    MonitorFacade.getPageMetric().endUriSpan(fragment, fragment.getPageName() + "_NativeInit");
                    FragmentRnPage.this.handleEventCallback(eventType, arguments, callback);
                }
            });
            return rnGestureView;
        } else {
            return super.createRootView();
        }
    }

    @Override
    protected void onFirstRenderSuccess() {
        super.onFirstRenderSuccess();
        MonitorFacade.getPageMetric().startSpan(fragment, fragment.getPageName() + "_JSRender", fragment.getPageName());
        // Timing is reported only when both start times are set and the JS render began after
        // loading began.
        boolean needShowRenderTime = getJsRenderStartTime() > 0 && getLoadStartTime() > 0 && getJsRenderStartTime() > getLoadStartTime();
        if (needShowRenderTime) {
            long currentTs = System.currentTimeMillis();
            long jsRenderTime = currentTs - getJsRenderStartTime();
            long totalLoadTs = currentTs - getLoadStartTime();
            Logger2.info("BaseRNFragment", "onFirstRenderSuccess module:" + fragment.componentName + ","
                    + "totalLoadTs" + totalLoadTs + ","
                    + "jsRenderTime" + jsRenderTime);
            // With load start 1000, render start 1400 and now 2000, jsRenderTime is 600 and
            // totalTime 1000, and both are reported.
            if (totalLoadTs > 0 && jsRenderTime > 0 && totalLoadTs > jsRenderTime) {
                //生成页面加载报表
                MtaHelper.build("RNLoadReport")
                        .prop("bundle", "" + fragment.componentName)
                        .prop("jsRenderTime", String.valueOf(jsRenderTime))
                        .prop("totalTime", String.valueOf(totalLoadTs))
                        .traceEvent();
            }
        }
    }

    @Override
    protected void onPageEnd() {
        Logger2.info("BaseRNFragment", "onPageEnd page name:" + fragment.getPageName());
        // Ends the fragment's page-load metric without calling the superclass.
        MonitorFacade.getPageMetric().endPageLoadOnce(fragment, fragment.getPageName());
    }

}
