/*
 * Hosts a React Native page inside a fragment: it builds the page's initial properties from the
 * fragment arguments, the scheme's query string and an optional redirect URL, creates a
 * FragmentRnPage and puts its view into a FrameLayout. Events coming from JS pass through a chain:
 * a few keys are answered here, then the page listener, then the global listener from RnEventBus.
 * Lifecycle callbacks, pull refresh, load-more scrolling and activity results reach the JS side as
 * named events on the same RnPage, and EventCenter topics relay bus messages to it. contentView
 * and rnPage are filled during view creation, and onPageVisible and updateContentByUrl rely on
 * them afterwards.
 */
package com.tencent.qt.qtl.rn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.UrlRedirectInfo;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.refresh.Refreshable;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.qt.qtl.rn.EventBridge;
import com.tencent.qt.qtl.rn.R;
import com.tencent.qt.qtl.rn.RnEventBus;
import com.tencent.qt.qtl.rn.event.RnEventListener;
import com.tencent.wgx.rn.extend.page.core.RnPage;
import com.tencent.wgx.utils.DarkModeUtils;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mischneider.d;

public class BaseRNFragment extends FragmentEx implements DefaultHardwareBackBtnHandler, Refreshable {


    /**
     * Argument keys copied as-is into the initial properties when no rnParam argument is given;
     * the value keeps its bundle type, so it is not limited to strings.
     */
    public static List<String> passThroughKeys = Arrays.asList(new String[]{"uuid", "scene", "region", "disableRefresh", "isSelf", "finishIntent"});
    private View contentView;

    @Override
    public boolean enablePullRefresh() {
        // The container's pull-to-refresh is off; refreshing reaches the page through refresh() as
        // a JS event instead.
        return false;
    }

    public RnPage getRnPage() {
        return rnPage;
    }


    /**
     * Assigned only in createContentView once a non-empty bundle argument is found, so it stays
     * null for a page without a bundle.
     */
    RnPage rnPage;
    /**
     * Entry argument, falling back to the bundle name; FragmentRnPage reads it for its log line
     * and load report.
     */
    String componentName;
    private String bundleName;
    private RnEventListener eventListener;

    /**
     * Registered on EventCenter together with the fragment in onViewCreated; it gets the module
     * name in onCreate and the page once createContentView builds one.
     */
    private EventBridge eventBridge = new EventBridge(null, null, this, null);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonitorFacade.getPageMetric().customPageName(this, getPageName());
        MonitorFacade.getPageMetric().startSpanSimple(this, getPageName());
        MonitorFacade.getPageMetric().startSpan(this, getPageName() + "_NativeInit", getPageName());
        // The module name prefers "entry" and falls back to "bundle", the same rule the topic
        // handlers use; this local hides the componentName field, which is only set in
        // createContentView.
        String componentName = getParam("entry", "");
        if (TextUtils.isEmpty(componentName)) {
            componentName = getParam("bundle", "");
        }
        eventBridge.setModuleName(componentName);
    }

    /**
     * Pixel height taken from the arguments and applied once to the page view in onResume, then
     * reset to 0 so later resumes keep whatever layout JS asked for.
     */
    int pageLayoutHeight = 0;
    /**
     * Last dp height applied from a GetViewHeight event, kept so a repeated identical height does
     * not trigger another layout pass.
     */
    int lastViewHeight;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageLayoutHeight = getParam("pageLayoutHeight", 0);
        super.onViewCreated(view, savedInstanceState);
        EventCenter.getInstance().register(this);
        EventCenter.getInstance().register(eventBridge);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Publishes RN_PAGE_DEALLOC carrying this page's scheme argument before both subscribers
        // leave EventCenter.
        Bundle bundle = new Bundle();
        bundle.putString("scheme", getParam(KEY_SCHEME, ""));
        EventCenter.getInstance().publish("RN_PAGE_DEALLOC", bundle);
        EventCenter.getInstance().unregister(this);
        EventCenter.getInstance().unregister(eventBridge);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // 添加NestedScrollView监听PageScrollView并滑到底部触发loadMore
        String loadMore = getParam("needNativeLoadMore", "");
        // The nested-scroll wrapper is used only when needNativeLoadMore is "1" and
        // useNestedScroll() holds; in every other case the base container view is used as is.
        if ("1".equals(loadMore) && useNestedScroll()) {
            contentView = inflater.inflate(R.layout.layout_netscrow, container, false);
            NestedScrollView nestedScrollView = (NestedScrollView) contentView.findViewById(R.id.netscrollview);
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View contentView = v.getChildAt(0);
                    // Fires when the offset equals child height minus viewport height, i.e. at the
                    // exact bottom: a 3000 px child in a 1000 px viewport triggers at scrollY
                    // 2000.
                    if (scrollY == (contentView.getMeasuredHeight() - v.getMeasuredHeight())) {
                        Logger2.info("BaseRNFragment", "BOTTOM SCROLL");
                        loadMore();
                    }
                }
            });

            if (contentView instanceof ViewGroup) {
                View itemView = onCreateContentView(inflater, (ViewGroup) contentView, savedInstanceState);

                // addView throws if the child already has a parent, so a view that is already
                // attached is left where it is.
                if (itemView != null && itemView.getParent() == null) {
                    ((ViewGroup) contentView).addView(itemView);
                }
            }

        } else {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // With overScrollMode "never" the nested scroll view, when the layout has one, loses its
        // overscroll effect; any error here is only printed.
        try {
            String overScrollMode = getParam("overScrollMode", "");
            if (useNestedScroll() && "never".equals(overScrollMode)) {
                NestedScrollView nestedScrollView = (NestedScrollView) contentView.findViewById(R.id.netscrollview);
                if (nestedScrollView != null) {
                    nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    /**
     * Replaces the current page: all child views are removed and the old RnPage released, then a
     * new page is built with the given URL's query merged into its properties; nothing happens
     * unless contentView is a ViewGroup.
     */
    public void updateContentByUrl(String updateUrl) {
        if (contentView != null && contentView instanceof ViewGroup) {
            ((ViewGroup)contentView).removeAllViews();
            rnPage.release();
            Logger2.info("BaseRNFragment", this.hashCode() + " updateContentByTab----updateUrl=" + updateUrl);
            View itemView = createContentView(getLayoutInflater(), (ViewGroup) contentView, new Bundle(), updateUrl);

            if (itemView != null && itemView.getParent() == null) {
                ((ViewGroup) contentView).addView(itemView);
            }
        }
    }

    private void loadMore() {
        RnPage rnPage = getRnPage();
        if (rnPage != null) {
            // The fragment arguments themselves are the event payload, or an empty Bundle when
            // there are none.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            rnPage.sendEvent("loadMore", bundle);
            Logger2.debug("BaseRNFragment", "loadMoreData");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getRefreshUrl removes the matching sticky redirect, so only the first view creation
        // after a redirect sees its URL.
        String refreshUrl = getRefreshUrl();
        Logger2.info("BaseRNFragment", this.hashCode() + " @Override onCreateContentView  refreshUrl=" + refreshUrl);

        return createContentView(inflater, container, savedInstanceState, refreshUrl);
    }

    /**
     * Returns null without a context or arguments, and an empty FrameLayout when the bundle
     * argument is empty. Keys from the scheme query are added first, then refreshUrl's query
     * overwrites equal keys, then passThroughKeys overwrite again; the merged map is only
     * serialised when the rnParam argument is empty, otherwise rnParam is passed through verbatim.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String refreshUrl) {
        Logger2.info("BaseRNFragment", this.hashCode() + "onCreateContentView  refreshUrl=" + refreshUrl);
        Bundle bundle = getArguments();
        Context context = getContext();
        if (context == null || bundle == null) {
            return null;
        }
        bundleName = getParam("bundle", "");

        componentName = getParam("entry", bundleName);
        String needAddMaskStr = getParam("needAddMask", "");
        FrameLayout frameLayout = null;
        // needAddMask "1" selects CircleFrameLayout as the container instead of a plain
        // FrameLayout.
        if ("1".equals(needAddMaskStr)) {
            frameLayout = new CircleFrameLayout(context);
        } else {
            frameLayout = new FrameLayout(context);
        }

        Logger2.info("ReactFlag", "" + this.hashCode() + "---------BaseRNFragment------->mMainComponent= " + componentName);
        if (TextUtils.isEmpty(bundleName)) {
            return frameLayout;
        } else {
            Map<String, Object> params = new HashMap<>();
            String rnParam = getParam("rnParam", "");
            if (TextUtils.isEmpty(rnParam)) {
                String scheme = getParam(KEY_SCHEME, "");
                if (!TextUtils.isEmpty(scheme)) {
                    try {
                        Uri schemeUri = Uri.parse(scheme);
                        Set<String> paramSet = schemeUri.getQueryParameterNames();
                        if (!ObjectUtils.isEmpty(paramSet)) {
                            for (String key : paramSet) {
                                String value = schemeUri.getQueryParameter(key);
                                if (!TextUtils.isEmpty(value)) {
                                    ((Map<String, Object>) params).put(key, value);
                                }
                            }
                        }
                        ((Map<String, Object>) params).put("IsDarkMode", DarkModeUtils.isDarkMode() ? "1" : "0");
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
            }
            Logger2.info("BaseRNFragment", this.hashCode() + "onCreateContentView 特定tab下 补参数 refreshUrl=" + refreshUrl);
            // Query values from the redirect URL overwrite scheme values with the same key, e.g.
            // a="1" becomes a="2" for "...?a=2".
            if (!TextUtils.isEmpty(refreshUrl)) {
                try {
                    Uri schemeUri = Uri.parse(refreshUrl);
                    Set<String> paramSet = schemeUri.getQueryParameterNames();
                    if (!ObjectUtils.isEmpty(paramSet)) {
                        for (String key : paramSet) {
                            String value = schemeUri.getQueryParameter(key);
                            if (!TextUtils.isEmpty(value)) {
                                ((Map<String, Object>) params).put(key, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
            try {
                // Pass-through keys come last and win over URL values; if the map ends up empty,
                // rnParam stays empty and that empty string is what getInitialProperties receives.
                if (TextUtils.isEmpty(rnParam)) {
                    for (String key : passThroughKeys) {
                        Object value = bundle.get(key);
                        if (value != null) {
                            ((Map<String, Object>) params).put(key, value);
                        }
                    }
                    if (!ObjectUtils.isEmpty(params)) {
                        rnParam = GsonUtils.toJson(params);
                    }
                }
            } catch (Exception e) {
                Logger2.error(e);
            }

            rnPage = new FragmentRnPage(this, this, getContext(), componentName, bundleName, BaseRNActivity.getInitialProperties(rnParam));
            // Events are tried in order: keys handled here, then the page listener, then the
            // global listener, whose result is returned as is; the first listener that returns
            // true stops the chain.
            rnPage.setEventListener(new RnEventListener() {
                @Override
                public boolean onHandleEvent(View view, String key, ReadableMap param) {
                    // Each incoming event ends the _NativeInit span that onCreate started.
                    MonitorFacade.getPageMetric().endUriSpan(BaseRNFragment.this, getPageName() + "_NativeInit");
                    boolean isHandleEvent = false;
                    if (TextUtils.equals(key, "GetViewHeight")) {
                        try {
                            // JS sends its content height in dp under "rnParam"; only heights
                            // above 500 that differ from the last one are applied, converted to
                            // px. 640 is applied, a second 640 is ignored, 300 is ignored; the key
                            // counts as handled even when parsing fails.
                            int height = Double.valueOf(param.getDouble("rnParam")).intValue();
                            if (height > 0 && rnPage != null
                                    && rnPage.getView() != null
                                    && rnPage.getView().getLayoutParams() != null) {
                                Logger2.info("GetViewHeight", "GetViewHeight height:" + height);
                                if (height > 500 && height != lastViewHeight) {
                                    lastViewHeight = height;
                                    rnPage.getView().getLayoutParams().height = ConvertUtils.dp2px(height);
                                    rnPage.getView().requestLayout();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isHandleEvent = true;
                        return isHandleEvent;
                    }
                    // The page listener gets the event next; a true result stops the chain before
                    // the global listener.
                    if (eventListener != null && eventListener.onHandleEvent(view, key, param)) {
                        Logger2.info("BaseRNFragment", "onHandleEvent handle by page name:" + key);
                        return true;
                    }
                    //全局事件
                    RnEventListener globalEventListener = RnEventBus.getInstance().getGlobalEventListener();
                    if (globalEventListener != null) {
                        if (globalEventListener.onHandleEvent(view, key, param)) {
                            isHandleEvent = true;
                        }
                    }

                    return isHandleEvent;
                }

                @Override
                public boolean onHandleEventCallback(View view, String key, ReadableMap param, d callback) {
                    MonitorFacade.getPageMetric().endUriSpan(BaseRNFragment.this, getPageName() + "_NativeInit");
                    boolean isHandleEvent = false;
                    // selected_tab is answered at once with isTabSelected() in a map under
                    // "isSelected"; on an exception the callback's b method is called with an
                    // empty string instead.
                    if (TextUtils.equals(key, "selected_tab")) {
                        try {
                            WritableNativeMap nativeMap = new WritableNativeMap();
                            nativeMap.putBoolean("isSelected", isTabSelected());
                            callback.a(nativeMap);
                        } catch (Exception e) {
                            Logger2.error(e);
                            callback.b("");
                        }
                        isHandleEvent = true;
                        return isHandleEvent;
                    }
                    //设置最后Jump的回调
                    recordJumpCallback(view, key, param, callback);
                    // recordJumpCallback has already run, so a NativeJump callback is stored even
                    // when a listener below also handles the event.
                    if (eventListener != null && eventListener.onHandleEventCallback(view, key, param, callback)) {
                        Logger2.info("BaseRNFragment", "onHandleEventCallback handle by page name:" + key);
                        return true;
                    }
                    //全局事件
                    RnEventListener globalEventListener = RnEventBus.getInstance().getGlobalEventListener();
                    if (globalEventListener != null) {
                        if (globalEventListener.onHandleEventCallback(view, key, param, callback)) {
                            isHandleEvent = true;
                        }
                    }

                    return isHandleEvent;
                }
            });

            // The new page starts visible only if its tab is selected, loads automatically, has no
            // load callback, and is shared with eventBridge so bus events reach it.
            rnPage.setVisible(isTabSelected());
            rnPage.setAutoLoad(true);
            rnPage.setLoadCallback((Consumer) null);
            eventBridge.setRnPage(rnPage);
            frameLayout.removeAllViews();
            View view = rnPage.getView();
            // The page view replaces anything already in the container, on the background colour,
            // and the _JSRender span starts.
            frameLayout.setBackgroundColor(context.getResources().getColor(R.color.background));
            frameLayout.addView(view);
            MonitorFacade.getPageMetric().startSpan(this, getPageName() + "_JSRender", getPageName());
        }
        return frameLayout;
    }

    @Override
    public void invokeDefaultOnBackPressed() {

        // Back presses that JS does not consume go to the host activity's back handling, so the
        // fragment must be attached here.
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the one-shot height from the arguments only once the page view has layout
        // params, then clears it.
        if (pageLayoutHeight > 0 && rnPage != null && rnPage.getView() != null && rnPage.getView().getLayoutParams() != null) {
            rnPage.getView().getLayoutParams().height = pageLayoutHeight;
            pageLayoutHeight = 0;
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        String refreshUrl = getRefreshUrl();
        Logger2.info("BaseRNFragment", this.hashCode() + "onVisible----refreshUrl=" + refreshUrl);
        // A redirect aimed at this page swaps the content first, so the Visible event below goes
        // to the new page.
        if (contentView != null
                && !TextUtils.isEmpty(refreshUrl)) {
            updateContentByUrl(refreshUrl);
        }
        if (rnPage != null) {
            rnPage.setVisible(true);
            rnPage.sendEvent("Visible", new Bundle());
        }
        // Uses the componentName field, which is still null if createContentView never built a
        // page.
        RnEventBus.getInstance().onPageVisible(componentName);
    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
        if (rnPage != null) {
            rnPage.setVisible(false);
            rnPage.sendEvent("Invisible", new Bundle());
        }
    }

    /**
     * JS callbacks waiting for a native page result, keyed by request code; an entry is removed
     * only when a RESULT_OK result for that code arrives.
     */
    private HashMap<Integer, d> pendingJumpCallbacks = new HashMap<>();

    public void recordJumpCallback(View view, String type, ReadableMap params, d pendingCallback) {
        //仅仅针对JS页面当前页面打开NativePage的时候才进行回调
        if (TextUtils.equals(type, "NativeJump") && pendingCallback != null) {
            try {
                ReadableMap nativeMap = params.getMap("rnParam");
                int requestCode = nativeMap.getInt("requestCode");
                // Only positive request codes are stored; a later jump with the same code replaces
                // the earlier callback.
                if (requestCode > 0) {
                    pendingJumpCallbacks.put(requestCode, pendingCallback);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped here and leave any stored callback in place.
        if (resultCode == Activity.RESULT_OK) {
            RnPage rnPage = getRnPage();
            if (rnPage != null) {
                d callback = pendingJumpCallbacks.get(requestCode);
                if (callback != null) {

                    try {
                        WritableNativeMap nativeMap = new WritableNativeMap();
                        nativeMap.putInt("requestCode", requestCode);
                        // The "" + prefix turns a missing "data" extra into the text "null"; a
                        // missing "code" becomes -1.
                        nativeMap.putString("data", "" + data.getStringExtra("data"));
                        nativeMap.putInt("code", data.getIntExtra("code", -1));
                        callback.a(nativeMap);
                    } catch (Exception e) {
                        Logger2.error(e);
                        callback.b("");
                    }
                    pendingJumpCallbacks.remove(requestCode);
                } else {
                    // With no stored callback the result goes to the page as a VisitPageResult
                    // event with the same three fields.
                    Bundle bundle = new Bundle();
                    bundle.putInt("requestCode", requestCode);
                    bundle.putInt("code", data.getIntExtra("code", -1));
                    bundle.putString("data", "" + data.getStringExtra("data"));
                    rnPage.sendEvent("VisitPageResult", bundle);
                }
            }
        }
    }

    @Override
    public boolean refresh() {
        if (isPageDestroyed()) {
            return false;
        }
        RnPage rnPage = getRnPage();
        if (rnPage != null) {
            Bundle bundle = getArguments();
            // An argument setParams of "1" makes the next refresh send a setParams event once and
            // then flips it to "0", so later refreshes send Refresh; the method returns false only
            // for a destroyed page.
            String setParams = bundle.getString("setParams");
            if ("1".equals(setParams)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                rnPage.sendEvent("setParams", bundle);
                bundle.putString("setParams", "0");
            } else {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                rnPage.sendEvent("Refresh", bundle);
            }
            Logger2.info("BaseRNFragment", "refresh");
        }
        return true;
    }

    /**
     * Relays the event only to the page whose entry-or-bundle name equals the payload's
     * bundleName: payload "video" matches a page with entry "video" or, lacking an entry, bundle
     * "video".
     */
    @TopicSubscribe(topic = "deleteVideo")
    public void onDeleteVideo(Bundle bundle) {
        if (isPageDestroyed()) {
            return;
        }
        if (bundle != null) {
            String bundleName = bundle.getString("bundleName");
            String componentName = getParam("entry", "");
            if (TextUtils.isEmpty(componentName)) {
                componentName = getParam("bundle", "");
            }
            if (!TextUtils.isEmpty(bundleName) && TextUtils.equals(bundleName, componentName)) {
                RnPage rnPage = getRnPage();
                if (rnPage != null) {
                    rnPage.sendEvent("deleteVideo", bundle);
                    Logger2.info("BaseRNFragment", "deleteVideo");
                }
            }
        }
    }

    /**
     * Same name filter as deleteVideo, but the JS side receives the event as changeReviewStatus.
     */
    @TopicSubscribe(topic = "on_video_visibility_mode_changed")
    public void onVideoVisibilityModeChanged(Bundle bundle) {
        if (isPageDestroyed()) {
            return;
        }
        if (bundle != null) {
            String bundleName = bundle.getString("bundleName");
            String componentName = getParam("entry", "");
            if (TextUtils.isEmpty(componentName)) {
                componentName = getParam("bundle", "");
            }
            if (!TextUtils.isEmpty(bundleName) && TextUtils.equals(bundleName, componentName)) {
                RnPage rnPage = getRnPage();
                if (rnPage != null) {
                    rnPage.sendEvent("changeReviewStatus", bundle);
                    Logger2.info("BaseRNFragment", "changeReviewStatus");
                }
            }
        }
    }

    @TopicSubscribe(topic = "event_rn_to_js")
    public void onReceiverJsEvent(Map<String, Object> param) {
        String componentName = getParam("entry", "");
        if (TextUtils.isEmpty(componentName)) {
            componentName = getParam("bundle", "");
        }
        RnEventBus.getInstance().sendToJs(param, rnPage, componentName, this, null);
    }


    private String getRefreshUrl() {
        UrlRedirectInfo pageInfo = EventCenter.getInstance().getSticky(UrlRedirectInfo.class);
        if (pageInfo == null) {
            return null;
        }
        if (getContext() != null) {
            getContext().hashCode();
        }
        String sourceUri = pageInfo.getSourceUri();
        boolean uriSourceEqual = TextUtils.equals(getParam(FragmentEx.KEY_SCHEME, ""), sourceUri);
        if (!uriSourceEqual) {
            uriSourceEqual = TextUtils.equals(getParam("url", ""), sourceUri);
        }
        if (uriSourceEqual) {
            String uri = pageInfo.getTargetUrl();
            Logger2.info("BaseRNFragment", this.hashCode() + "getRefreshUrl" + " sourceUri:" + sourceUri + ", targetUrl:" + uri);
            EventCenter.getInstance().removeSticky(UrlRedirectInfo.class);
            if (!TextUtils.isEmpty(uri) && uri.startsWith("valpage://rn_page")) {
                return uri;
            }
        }
        return null;
    }
}
