/*
 * Hosts a React Native screen configured by intent parameters. onCreate reads the bundle, entry,
 * title and flags, and builds initial properties from rnParam or from the launch URI's query
 * string. It then creates an RnViewDelegate whose overrides report render timing, end page-load
 * monitoring and wire retry UI on load failure. Lifecycle callbacks set a visible flag, and
 * syncPageVisibility forwards it to JS as Visible/Invisible only once the delegate is ready.
 * NativeJump events with a positive requestCode park their callback until onActivityResult answers
 * it, otherwise results reach JS as a VisitPageResult event.
 */
package com.tencent.qt.qtl.rn.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.refresh.Refreshable;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.qt.qtl.rn.R;
import com.tencent.qt.qtl.rn.RnEventBus;
import com.tencent.qt.qtl.rn.RnEventSubscriber;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.rn.extend.bridge.RnEventCallback;
import com.tencent.wgx.rn.extend.bridge.delegate.RnViewDelegate;
import com.tencent.wgx.rn.loader.LoadResult;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mischneider.d;

import org.json.JSONObject;

/**
 * Implements the handler React Native calls when JS does not consume a back press, and Refreshable
 * so a container can ask the JS side to refresh.
 */
public class BaseRNActivity extends LolActivity implements DefaultHardwareBackBtnHandler , Refreshable {
    /**
     * Bundle key for the raw JSON parameter string passed to the JS component; absent when that
     * string is empty.
     */
    public static final String INIT_PARAM = "init_param";

    /**
     * Created in onCreate; null before that, so later callers check it.
     */
    RnViewDelegate viewDelegate;

    public RnViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    /**
     * Taken from the entry parameter, falling back to bundle; used for logging, monitoring, render
     * reports and RnEventBus.
     */
    String mainComponent;

    public String getMainComponent() {
        return mainComponent;
    }

    /**
     * Assigned only inside the delegate's createReactRootView, so it stays null until the delegate
     * builds its view.
     */
    protected ReactRootView reactRootView;

    @Override
    protected int getLayoutId() {
        return isFullScreen() ? R.layout.activity_rn_full_screen : R.layout.activity_route_container;
    }

    public boolean isFullScreen() {
        // Only the exact string 1 counts as hidden; a missing parameter defaults to 0.
        return TextUtils.equals("1", getParam("navigationBarHidden", "0"));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        String title = getParam("title", "");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    /**
     * lastVisible is the state last delivered to JS, visible the state the lifecycle wants; both
     * start false, so nothing is sent before the first resume.
     */
    private boolean lastVisible;
    private boolean visible;

    private void syncPageVisibility() {
        if (visible != lastVisible) {
            // Delivery waits for a ready delegate and lastVisible is left unchanged otherwise, so
            // the pending change is retried from onLoadFinished. Example: resume before loading
            // ends sets visible to true and skips here, then onLoadFinished sends Visible.
            if (viewDelegate != null && viewDelegate.isReady()) {
                this.lastVisible = this.visible;
                viewDelegate.setVisible(this.lastVisible);
                viewDelegate.sendEvent(this.lastVisible ? EVENT_PAGE_VISIBLE : EVENT_PAGE_INVISIBLE, new Bundle());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar mode is set on the first resume only; in dark mode light status-bar mode is
        // forced off, otherwise needSetStatusBarLightMode decides.
        if (!statusBarInited) {
            statusBarInited = true;
            if (DarkModeUtils.isDarkMode()) {
                DarkModeUtils.setDarkMode(this, false);
            } else {
                DarkModeUtils.setDarkMode(this, needSetStatusBarLightMode());
            }
        }
        this.visible = true;
        syncPageVisibility();

        RnEventBus.getInstance().onResume(mainComponent);
    }

    boolean statusBarInited;

    @Override
    public void onPause() {
        super.onPause();
        this.visible = false;
        syncPageVisibility();
    }

    @Override
    public boolean needSetStatusBarLightMode() {
        // The default is the base answer inverted into a string, and comparing with 0 inverts it
        // back: base true gives "0", which returns true. A non-empty lightModeStatusBar wins,
        // where 0 means light mode and any other value means not.
        String defValue = super.needSetStatusBarLightMode() ? "0" : "1";
        String val = getParam("lightModeStatusBar", "");
        return TextUtils.equals("0", TextUtils.isEmpty(val) ? getParam("lightModeStatusBar", defValue) : val);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Full-screen pages push the status bar placeholder down by the status bar height and hide
        // the title view.
        if (isFullScreen()) {
            if (findViewById(R.id.nav_status_bar) != null) {
                com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.nav_status_bar));
            }
            getTitleView().setVisibility(View.GONE);
        }

        final FrameLayout reactContainer = (FrameLayout) findViewById(R.id.container);

        // When entry is absent, mainComponent equals the bundle name.
        final String bundleName = getParam("bundle", "" );
        mainComponent = getParam("entry", bundleName );
        // Kept as a string; only 0 lets back presses through, see onBackPressed and onKeyDown.
        disableDragBack = getParam("disableDragBack", "0");

        Logger2.i("ReactFlag","---------BaseRNActivity------->mMainComponent= "+mainComponent);

        final String rightText = getParam("right_wording", "");
        String rnParam = getParam("rnParam", "");

        // Without rnParam, non-empty query values of the launch URI plus IsDarkMode become a JSON
        // object. Example: ?id=5&tab= outside dark mode yields {"id":"5","IsDarkMode":"0"}. Any
        // exception, such as a missing URI, is logged and leaves rnParam empty.
        if (TextUtils.isEmpty(rnParam)) {
            try {
                Uri uri = getIntent().getData();
                Set<String> queryParams = uri.getQueryParameterNames();
                if (!ObjectUtils.isEmpty(queryParams)) {
                    Map<String, String> hashMap = new HashMap<>();
                    for (String queryK : queryParams) {
                        String v = uri.getQueryParameter(queryK);
                        if (!TextUtils.isEmpty(v)) {
                            hashMap.put(queryK, v);
                        }
                    }
                    hashMap.put("IsDarkMode", DarkModeUtils.isDarkMode() ? "1" : "0");
                    if (!ObjectUtils.isEmpty(hashMap)) {
                        rnParam = GsonUtils.toJson(hashMap);
                    }
                }
            } catch (Exception e) {
                Logger2.e(e);
            }
        }


        if (!TextUtils.isEmpty(rightText)) {
            // The right button exists only when right_wording is set.
            addRightButton(rightText, v -> onRightButtonClick(v));
        }
        // Initial properties are built once here; the overrides below hook view creation,
        // rendering, page start and load completion.
        viewDelegate = new RnViewDelegate(this, this, mainComponent, bundleName, getInitialProperties(rnParam)) {
            @Override
            protected View createView(LoadResult loadInfo) {
                View view = super.createView(loadInfo);
                // Every created view gets the retry wiring, and updateEmptyView also shows a toast
                // each time.
                updateEmptyView(view, viewDelegate);
                return view;
            }

            @Override
            protected ReactRootView createReactRootView() {
                // enable_gesture=1 swaps in RNGestureView with the delegate as its event receiver;
                // any other value uses the default root view.
                final String enableGesture = getParam("enable_gesture", "0");
                if (TextUtils.equals(enableGesture, "1")) {
                    reactRootView = new RNGestureView(getContext());
                    ((RNGestureView) reactRootView).setEventBridgeEventReceiver(this);
                } else {
                    reactRootView = super.createReactRootView();
                }
                return reactRootView;
            }

            @Override
            protected void onFirstRenderSuccess() {
                super.onFirstRenderSuccess();
                // Reported only when both start times are set and rendering began after loading.
                // Example: load at 1000, render at 1400, now 1900 gives jsRenderTime 500 and
                // totalTime 900.
                if (getRenderStartTime() > 0 && getLoadStartTime() > 0 && getRenderStartTime() > getLoadStartTime()) {
                    long renderEnd = System.currentTimeMillis();
                    long renderTs = renderEnd - getRenderStartTime();
                    long totalLoadTs = renderEnd - getLoadStartTime();
                    Logger2.i(TAG, "onFirstRenderSuccess module:" + mainComponent + ",totalLoadTs" + totalLoadTs + ",jsRenderTime" + renderTs);
                    if (totalLoadTs > 0 && renderTs > 0 && totalLoadTs > renderTs) {
                        MtaHelper.build("RNLoadReport")
                                .prop("bundle", mainComponent+"")
                                .prop("jsRenderTime", String.valueOf(renderTs))
                                .prop("totalTime", String.valueOf(totalLoadTs))
                                .traceEvent();
                    }
                }
            }

            @Override
            protected void onPageStart() {
                MonitorFacade.getPageMetric().endPageLoadOnce(BaseRNActivity.this, mainComponent);
            }

            @Override
            protected void onLoadFinished(LoadResult loadInfo) {
                super.onLoadFinished(loadInfo);
                // On full-screen pages there is no title bar, so after a failed load the back icon
                // is shown with a click that finishes the page; on success it is hidden.
                if (isFullScreen()) {
                    ImageView ivBack = findViewById(R.id.iv_back);
                    if (ivBack != null) {
                        if (loadInfo.isSuccess()) {
                            ivBack.setVisibility(View.GONE);
                        } else {
                            ivBack.setVisibility(View.VISIBLE);
                            ivBack.setOnClickListener(new SafeClickListener() {
                                @Override
                                protected void onSafeClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }
                }
                // Retries a visibility change deferred because the delegate was not ready.
                syncPageVisibility();
            }
        };

        // Same rule as mainComponent: entry, else bundle; handed to the subscriber together with
        // the delegate.
        String component = getParam("entry", "");
        String moduleName = TextUtils.isEmpty(component) ? getParam("bundle", "") : component;

        rnEventSubscriber.setComponentName(moduleName);
        rnEventSubscriber.setViewDelegate(viewDelegate);

        // Both paths return false when RnEventBus has no callback; the callback variant first lets
        // onHandleEventCallback store the callback for NativeJump.
        viewDelegate.setEventCallback(new RnEventCallback() {
            @Override
            public boolean onEvent(View view, String event, ReadableMap argument) {
                RnEventCallback eventCallback = RnEventBus.getInstance().getCallback();
                return eventCallback != null && eventCallback.onEvent(view, event, argument);
            }

            @Override
            public boolean onEventWithCallback(View view, String event, ReadableMap argument, d callback) {
                onHandleEventCallback(view, event, argument, callback);
                RnEventCallback eventCallback = RnEventBus.getInstance().getCallback();
                return eventCallback != null && eventCallback.onEventWithCallback(view, event, argument, callback);
            }
        });
        viewDelegate.setAutoStart(true);
        viewDelegate.load((Consumer) null);

        // The container is cleared first so it holds only the delegate's root view.
        if (reactContainer != null) {
            reactContainer.removeAllViews();
            reactContainer.setBackgroundColor(getResources().getColor(R.color.background));
            reactContainer.addView(viewDelegate.getRootView());
        }

        // Registered here and unregistered in onDestroy; this activity receives the TopicSubscribe
        // methods below.
        EventCenter.getInstance().register(this);
        EventCenter.getInstance().register(rnEventSubscriber);
    }

    private void onRightButtonClick(View view){
        String eventName = getParam("right_wording_event","");
        RnEventCallback eventCallback = RnEventBus.getInstance().getCallback();
        // Does nothing unless right_wording_event is set and the bus has a callback; the event is
        // sent with null arguments.
        if(TextUtils.isEmpty(eventName)  || eventCallback==null){
            return;
        }
        eventCallback.onEvent(view,eventName,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bundle bundle = new Bundle();
        // Posts RN_PAGE_DEALLOC carrying the launch URI string before unregistering.
        bundle.putString("scheme", getIntent().getData().toString());
        EventCenter.getInstance().post("RN_PAGE_DEALLOC", bundle);

        EventCenter.getInstance().unregister(this);
        EventCenter.getInstance().unregister(rnEventSubscriber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With the config value defaulting to true, the base class writes nothing to outState.
        if (AppConfig.getValue("android_disable_save_instance", true)) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Common props for every page: optional init_param JSON, the common JSON string, app id,
     * dark-mode flag, app version code, test flag as 1/0 and current game zone.
     */
    public static Bundle getInitialProperties(String paramJson) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(paramJson)) {
            bundle.putString(INIT_PARAM, paramJson);
        }
        String common = buildCommonParams();
        bundle.putString("common", common);
        bundle.putString("app", AppConfig2.getAppId());
        bundle.putString("IsDarkMode", DarkModeUtils.isDarkMode() ? "1" : "0");
        bundle.putString("version",""+com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        bundle.putString("test_env",AppConfig2.isTestEnv()?"1":"0");
        bundle.putString("source_game_zone", AppConfig2.getCurrentGameZone());
        return bundle;
    }

    /**
     * On an exception the object built so far is still returned as a string.
     */
    private static String buildCommonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", "lol");
            json.put("enable_android_native_refresh", "1");
            json.put("enable_android_compat_refresh", "1");
        } catch (Exception e) {
            Logger2.e(e);
        }
        return json.toString();
    }


    // 处理需要callback 的事件 如NativeJump
    public void onHandleEventCallback(View view, String event, ReadableMap arguments, d callback) {
        // The callback is stored only for a positive rnParam.requestCode; a missing rnParam or
        // requestCode throws and is logged, and a later callback with the same code replaces the
        // earlier one.
        if (TextUtils.equals(event, "NativeJump") && callback != null) {
            try {
                ReadableMap map = arguments.getMap("rnParam");
                int requestCode = map.getInt("requestCode");
                if (requestCode > 0) {
                    callbacksByRequestCode.put(requestCode, callback);
                }
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * Pending callbacks keyed by request code; an entry is removed once onActivityResult answers
     * it.
     */
    private HashMap<Integer, d> callbacksByRequestCode = new HashMap<>();

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes to the base handler directly, bypassing the disableDragBack check in this class's
        // onBackPressed.
        super.onBackPressed();
    }

    @Override
    protected <Type> Type getParam(String key, Type defValue) {
        Type value = super.getParam(key, defValue);
        if (value == null || value == defValue) {
            return super.getParam(key, defValue);
        }
        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled. jumpOver=true passes the result up: the flag is
        // cleared and this page finishes with the same data. Otherwise requestCode, data and code
        // (default -1) go to the stored callback, or to JS as VisitPageResult; a missing data
        // extra becomes the text "null".
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("jumpOver", false)) {
                data.putExtra("jumpOver", false);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                RnViewDelegate viewDelegate = getViewDelegate();
                if (viewDelegate != null) {
                    d callback = callbacksByRequestCode.get(requestCode);
                    if (callback != null) {
                        try {
                            WritableNativeMap map = new WritableNativeMap();
                            map.putInt("requestCode", requestCode);
                            map.putString("data", data.getStringExtra("data") + "");
                            map.putInt("code", data.getIntExtra("code", -1));
                            callback.a(map);
                        } catch (Exception e) {
                            Logger2.e(e);
                            // The entry is removed whether delivery succeeded or threw.
                            callback.b("");
                        }
                        callbacksByRequestCode.remove(requestCode);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("requestCode", requestCode);
                        bundle.putInt("code", data.getIntExtra("code", -1));
                        bundle.putString("data", data.getStringExtra("data") + "");

                        viewDelegate.sendEvent("VisitPageResult", bundle);
                    }
                }
            }
        }
    }

    @Override
    public boolean refresh() {
        RnViewDelegate viewDelegate = getViewDelegate();
        if (viewDelegate != null) {
            viewDelegate.sendEvent("Refresh", new Bundle());
        }
        // Returns true even when there is no delegate to receive the Refresh event.
        return true;
    }

    @TopicSubscribe(topic = "closeRnPages")
    public void onCloseRnPages(List componentNames) {
        // Matches only the bundle parameter against the posted names; entry is not checked.
        if (isDestroyed() || ObjectUtils.isEmpty(componentNames)) {
            return;
        }
        String bundle = getParam("bundle", "");
        if (!TextUtils.isEmpty(bundle) && componentNames.contains(bundle)) {
            finish();
        }
    }

    @TopicSubscribe(topic = "event_rn_to_js")
    public void onReceiverJsEvent(Map<String, Object> data) {
        RnViewDelegate viewDelegate = getViewDelegate();
        if (viewDelegate == null ) {
            return;
        }
        // Module name resolved as entry, else bundle, like the one given to the subscriber.
        String component = getParam("entry", "");
        String moduleName = TextUtils.isEmpty(component) ? getParam("bundle", "") : component;
        RnEventBus.getInstance().dispatch(data,viewDelegate,moduleName,null,this);
    }

    /**
     * Created before onCreate with null arguments; component name and delegate are set there.
     */
    private RnEventSubscriber rnEventSubscriber = new RnEventSubscriber(null, null,null,this);

    public static final String EVENT_PAGE_VISIBLE = "Visible";
    public static final String EVENT_PAGE_INVISIBLE = "Invisible";

    /**
     * When the view holds both empty-state text views, shows the reload button and failure text,
     * and the button reloads through the delegate. The toast is shown in every case: the retry
     * message when connected, the network message otherwise.
     */
    public static void updateEmptyView(View view, RnViewDelegate delegate) {
        if (view instanceof ViewGroup) {
            TextView empty = view.findViewById(R.id.empty_desc);
            TextView empty_load_bth = view.findViewById(R.id.empty_load_bth);
            if (empty != null && empty_load_bth != null) {
                empty_load_bth.setVisibility(View.VISIBLE);
                empty.setText(view.getContext().getString(R.string.data_load_fail));
                empty_load_bth.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        if (null != delegate) {
                            delegate.load((Consumer) null);
                        }
                    }
                });
            }
        }
        boolean isConnected = NetworkUtils.isConnected();
        ToastUtil.show(view.getContext().getString(isConnected ? R.string.data_fail_try : R.string.network_invalid_msg));
    }

    private String disableDragBack;

    @Override
    public void onBackPressed() {
        // Back is honored only when disableDragBack is exactly 0; any other value, including 1,
        // ignores it.
        if ("0".equals(disableDragBack)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false unless disableDragBack is 0; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("0".equals(disableDragBack)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
