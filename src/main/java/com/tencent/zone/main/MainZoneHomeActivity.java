/*
 * Hosts the main home screen, with its bottom tabs, a left slide-menu drawer and a queue of
 * startup popups. Startup can begin in three ways: after a splash ad is dismissed, right away in
 * onCreate, or later in onResume through pendingStartup; each path ends in applyDefaultTabScheme.
 * The popup tasks wait in one SerialTaskExecutor, and each task's Condition reads flags this
 * activity shares (startupDone, drawerOpen, isBottomTabVisible, isResume, currentTabKey).
 * execute() is called again whenever one of those flags may have turned favourable. Methods marked
 * @TopicSubscribe handle event-bus topics for login, tickets, sharing, downloads and zone
 * switches, and onDestroy releases what onCreate registered.
 */
package com.tencent.zone.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mimero.plaster.core.ContextHolder;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.chat.ChatSessionManager;
import com.tencent.common.framework_observer.data.DataObserver;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.ActionViewModel;
import com.tencent.common.mvvm.BooleanViewModel;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.stack.ActivityStackManager;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.fragment.helper.TabFragmentHelper;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.framework_room.session.RoomSessionHelper;
import com.tencent.game.down.InstallConfirmDialog;
import com.tencent.info.state.HomeRecommendState;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.adverts.api.BaseSplashDialog;
import com.tencent.mlol.adverts.api.IAdvertsService;
import com.tencent.mlol.clipboardparse.api.ClipboardParseHost;
import com.tencent.mlol.community.api.report.CommunityReportHelper;
import com.tencent.mlol.data_security.DataSecurityHelper;
import com.tencent.mlol.download.extend.helper.AutoDownloadHelper;
import com.tencent.mlol.monitor.HomeKeyReceiver;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.mlol.personalmsg.PersonalMsgHelper;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.mlol.thread.serial.SerialTaskExecutor;
import com.tencent.mlol.thread.task.Condition;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.qtl.account.AccountHelper;
import com.tencent.qt.qtl.activity.battle.lr.ILGameService;
import com.tencent.qt.qtl.activity.community.publish.PublishManager;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder;
import com.tencent.share.channel.WeiboShare;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.ShareUtils;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wegamex.tabview.TabInfo;
import com.tencent.wglogin.authsuite.WebTicketHelper;
import com.tencent.wglogin.authsuite.callback.WebTicketCallback;
import com.tencent.wglogin.authsuite.core.AuthStateManager;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.ScreenUtils;
import com.tencent.wgx.utils.IntentUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.zone.main.bottom_tab_tips.BottomTabTipsInfo;
import com.tencent.zone.main.bottom_tab_tips.BottomTabTipsManager;
import com.tencent.zone.main.bottom_tab_tips.BottomTabTipsPopup;
import com.tencent.zone.main.bottom_tab_tips.ZoneType;
import com.tencent.mlol.zonemain.GameTitleViewHolder;
import com.tencent.zone.main.share.PlatTopLeftIconManager;
import com.tencent.zone.main.share.ShareHelper;
import com.tencent.zone.main.slide_menu.SlideMenuFragment;
import com.tencent.zone.main.tasks.AppUpdateTask;
import com.tencent.zone.main.tasks.BottomTipsTask;
import com.tencent.zone.main.tasks.LOLAssistDialogTask;
import com.tencent.zone.main.tasks.NoticeTask;
import com.tencent.zone.main.tasks.ReceivedGiftTask;
import com.tencent.zone.main.tasks.TFTGiftDialogTask;
import com.tencent.zone.main.tasks.UserGuideTask;
import com.tencent.zone.main.val_zone.GameZoneHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Home-screen activity for the "plat" zone, built on the BaseGameHallActivity tab host. It also
 * serves as the host for clipboard parsing.
 */
public class MainZoneHomeActivity extends BaseGameHallActivity implements ClipboardParseHost {

    /**
     * Fragment tag under which the slide menu is added to the drawer layout; the drawer callbacks
     * look the fragment up again by this tag.
     */
    public static final String TAG_SLIDE_FRAGMENT = "tag_slide_fragment";
    /**
     * Intent extra read in onCreate (default false): when true, a splash ad is shown, and startup
     * runs once the ad is dismissed.
     */
    public static final String INTENT_KEY_IS_SHOW_SPLASH = "is_show_splash";

    /**
     * Doubles as a home action handled in onHomeAction and as an event-bus topic; both open the
     * drawer.
     */
    public static final String ACTION_OPEN_SLIDE_MENU = "action_open_slide_menu";

    private RedPoint gameCenterRedPoint;
    private View mainContainer;
    /**
     * Set by the final action of the LOL task queue. Until it is set, the favourite-zone guide and
     * the hiding of message-tab tips stay inactive.
     */
    private boolean serialTasksDone;
    private boolean infoListLoaded;

    /**
     * True from the first slide or open of the drawer until it is fully closed. While it is set,
     * updateDataSourceTab shows no bottom tips.
     */
    private boolean drawerActive;
    /**
     * True once the slide offset is above zero or the drawer is opened, false again on close. Most
     * task conditions require it to be false.
     */
    private boolean drawerOpen = false;
    /**
     * Set when the activity starts with neither splash nor guide. onResume then runs
     * applyDefaultTabScheme once instead of the plain execute().
     */
    private boolean pendingStartup = false;
    /**
     * Public and read by the task conditions. It only becomes true 2000 ms after the home-tab
     * LiveData emits false.
     */
    public boolean isBottomTabVisible = false;
    public boolean isResume = false;
    /**
     * Set on every exit path (the back-key handler or a second back press). onDestroy then also
     * ends the whole app.
     */
    private boolean exitApp = false;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    private DrawerLayout drawerLayout;
    private BaseSplashDialog splashDialog;
    /**
     * Sentinel value so that the first zone list to arrive is recorded without being treated as a
     * zone change.
     */
    private String lastZoneId = "default_null";
    /**
     * Set only by applyDefaultTabScheme. It gates the AppUpdateTask condition.
     */
    private boolean startupDone = false;
    private MainKeyHandler backKeyHandler;
    private UserGuideTask favZoneGuide;

    /**
     * Fold state that counts only in the val app; onConfigurationChanged compares against it to
     * decide on a tab reload.
     */
    private boolean isFolded = false;
    /**
     * Caches the last value passed to postTitleVisible, so the status-bar mode is switched only
     * when the value changes.
     */
    private boolean statusBarLight;
    /**
     * Key of the selected home tab, set in onTabChanged. isInNewsTab compares it with "news".
     */
    private String currentTabKey;
    /**
     * Single queue of startup popups, filled in dispatchPendingIntent and released in onDestroy.
     */
    private final SerialTaskExecutor serialTaskExecutor = new SerialTaskExecutor();

    /**
     * Registered with the home-key watcher in onCreate and unregistered in onDestroy. On each Home
     * press it notifies the launch metric.
     */
    private com.tencent.mlol.monitor.HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver(new Function0() {
        @Override
        public Object invoke() {
            return onHomeKeyPressed();
        }

        public Unit onHomeKeyPressed() {
            MonitorFacade.getLaunchMetric().onHomePress();
            return Unit.INSTANCE;
        }
    });
    /**
     * Observes the "homeSlideMenu" red point. The header badge is visible only when the value is
     * exactly -1; null or any other number hides it.
     */
    private DataObserver headRedPointObserver = new DataObserver() {
        @Override
        public void onDataChanged(Object data) {
            updateHeadRedPoint((Integer) data);
        }

        public void updateHeadRedPoint(Integer integer) {
            Logger2.info("MainZoneHomeActivity", "onHeadRedPointsUpdate integer:" + integer);
            if (gameHeaderUnreadRedpoint != null) {
                gameHeaderUnreadRedpoint.setVisibility((integer != null && integer == -1) ? View.VISIBLE : View.GONE);
            }
        }
    };
    private View gameHeaderUnreadRedpoint;

    /**
     * Builds the launch intent. is_show_guide is always the opposite of isSkipSplash: not skipping
     * gives splash=true and guide=true, skipping gives splash=false and guide=false, and the
     * latter defers startup to onResume.
     */
    public static Intent createLaunch2MainTab(Context context, Bundle extras, boolean isSkipSplash) {
        Intent intent = new Intent(context, MainZoneHomeActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            // The caller's extras are copied first, so the splash and guide flags written below
            // override any same-named keys in them.
            intent.putExtras(extras);
        }
        intent.putExtra(INTENT_KEY_IS_SHOW_SPLASH, !isSkipSplash);
        if (isSkipSplash) {
            intent.putExtra("is_show_guide", false);
        } else {
            intent.putExtra("is_show_guide", true);
        }
        return intent;
    }

    /**
     * Does nothing unless the context is a FragmentActivity. Otherwise it posts the open-menu
     * action string to the activity-scoped ActionViewModel stored under "vm_key_home_action".
     */
    public static void openSlideMenu(Context context) {
        if (context instanceof FragmentActivity) {
            ActionViewModel vm = new ViewModelProvider((FragmentActivity) context)
                    .get("vm_key_home_action", ActionViewModel.class);
            if (vm != null) {
                vm.postAction("action_open_slide_menu");
            }
        }
    }

    /**
     * Login entry point: the splash is always skipped, but the guide flag stays true, so onCreate
     * starts the default tab scheme at once.
     */
    public static Intent createLogin2MainTab(Context context, Bundle extras) {

        Intent intent = new Intent(context, MainZoneHomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(INTENT_KEY_IS_SHOW_SPLASH, false);
        intent.putExtra("is_show_guide", true);
        return intent;
    }

    public boolean isInNewsTab() {
        return "news".equals(currentTabKey);
    }
    public boolean isDrawerLayoutOpen() {
        return drawerOpen;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comprehensive_game_home;
    }

    @Override
    protected void hideRestoredTab(Bundle savedInstanceState) {
        super.hideRestoredTab(savedInstanceState);
        MonitorFacade.getLaunchMetric().onTabRestored();
    }

    /**
     * When the night mode follows the system, the app restarts its UI: it broadcasts the change,
     * routes to the launcher and clears the activity stack. Other night modes are ignored.
     */
    @TopicSubscribe(
            topic = "ui_mode_changed"
    )
    public void onUiModeChanged() {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            EventCenter.getInstance().publish("night_mode_update");
            ActivityRouteManager.getInstance().jump(this, "valpage://launcher");
            ActivityStackManager.getInstance().clear();
        }
    }

    @Override
    protected void onCreate() {

        // Placeholders are registered before anything builds URLs. $NEW_USER$ becomes "1" for a
        // new user and "0" otherwise.
        ContextHolder.setCurrentContext(this);
        if (AppConfig2.isValApp()) {
            UrlEncoder.putPlaceholder("$FAVZONE$", "");
        }
        UrlEncoder.putPlaceholder("$NEW_USER$", AuthStateManager.getInstance().isNewUser() ? "1" : "0");

        InformationManager.requestTabs();

        // 如果没有web票据，则后台去请求重新获取
        if (!WebTicketHelper.hasWebTicket()) {
            WebTicketHelper.refreshWebTicket();
        }

        Intent intent = getIntent();
        // These extras are written into the intent before super.onCreate() runs, so the base class
        // already sees them during its own creation.
        if (intent != null) {
            intent.putExtra("IgnoreKickOff", false);
            intent.putExtra("IgnoreHotAdverts", false);
            intent.putExtra("IgnoreFloatingView", false);
            intent.putExtra("IgnoreScreenShot", false);
            intent.putExtra("IgnoreLOLAssistDialog", false);
            intent.putExtra("IgnoreTFTGiftDialog", false);
            intent.putExtra("isMainZoneHomeActivity", true);
        }

        super.onCreate();

        // Only a folded screen in the val app counts as folded. onConfigurationChanged uses the
        // same formula so that the two results can be compared.
        isFolded = ScreenUtils.isFold(this) && AppConfig2.isValApp();
        MonitorFacade.getHomeKeyWatcher().register(this, homeKeyReceiver);

        //初始化分享微博SDK
        if (ShareUtils.initialized) {
            ((WeiboShare) ShareManager.getChannelHandler(WGXShareChannel.weibo)).registerApp(this);
        }
        // Defaults when extras are missing: splash false and guide true, which means the tab
        // scheme starts immediately.
        boolean isShowSplash = IntentUtils.getBooleanExtra(getIntent(), INTENT_KEY_IS_SHOW_SPLASH, false);
        boolean isShowGuide = IntentUtils.getBooleanExtra(getIntent(), "is_show_guide", true);
        Logger2.infoFormat("MainZoneHomeActivity", "Main zone onCreate isShowSplash?%s,isShowGuide?%s.", isShowSplash, isShowGuide);
        // Three startup paths. No splash with the guide starts now. No splash without the guide
        // waits for onResume. With the splash, startup waits for SplashDismissListener.
        if (!isShowSplash) {
            if (isShowGuide) {
                applyDefaultTabScheme();
            } else {
                pendingStartup = true;
            }
        } else {
            Logger2.info("MainZoneHomeActivity", "Main zone start normally, show ad.");
            // 开屏广告显示
            this.splashDialog = ServiceLocator.getService(IAdvertsService.class).showSplashDialog(this);
            if (splashDialog != null) {
                splashDialog.setOnDismissListener(new SplashDismissListener());
            }
        }

        mainContainer = findViewById(R.id.main_container);
        // The exit listener finishes the activity and sets exitApp, so onDestroy goes on to end
        // the process.
        backKeyHandler = new MainKeyHandler(this, mainContainer);
        backKeyHandler.setOnExitListener(new Runnable() {
            @Override
            public void run() {
                finish();
                exitApp = true;
            }
        });
        gameHeaderUnreadRedpoint = findViewById(R.id.game_header_unread_redpoint);
        // This observer is paired with removeObserver on the same red point in onDestroy.
        RedPoint slideMenuRedPoint = RedPointManager.getInstance().getRedPoint("homeSlideMenu");
        if (slideMenuRedPoint != null) {
            slideMenuRedPoint.addObserver(headRedPointObserver);
        }

        initDrawer();
        bindGameRoleAndHeader();
        gameCenterRedPoint = RedPointManager.getInstance().getRedPoint("gameCenter");
        if (gameCenterRedPoint != null) {
            gameCenterRedPoint.setShowMode(1);
        }
        // Only a false emission counts here: 2000 ms later, posted on the bottom tab view, it
        // marks the bottom tab visible and reruns the queue. True and null emissions are ignored.
        new ViewModelProvider(this).get("key_main_simple_home_tab_view", BooleanViewModel.class).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onHomeTabVisible((Boolean) o);
            }

            public void onHomeTabVisible(Boolean visible) {
                if (visible != null) {
                    if (!visible) {
                        tabHolder.bottomTab.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isBottomTabVisible = true;
                                serialTaskExecutor.execute();
                            }
                        }, 2000);
                    }
                }
            }
        });

        // 底部tips
        BottomTabTipsManager.INSTANCE.requestTips(ZoneType.PLAT, new ProtocolCallback<BottomTabTipsInfo>() {
            @Override
            public void onSuccess(BottomTabTipsInfo info,final boolean fromCache ) {
                showBottomTabTips(info, fromCache);
            }

            public void showBottomTabTips(BottomTabTipsInfo info, boolean fromCache) {
                if (!isDestroyed() && info != null && info.getLogo() != null && info.getLogo().isValid()) {
                    ImageLoader3.loadBitmap(MainZoneHomeActivity.this, info.getLogo().image_url, new CustomTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (!isDestroyed()) {
                                setTabExtensionInfo(info.getLogo());
                            }
                        }

                        @Override
                        public void onLoadCleared( Drawable placeholder) {
                            Logger2.info("MainZoneHomeActivity", "load BottomTabTipsManager img failed url:" + info.getLogo().image_url);
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorcode, String extMsg) {
            }
        });

        MonitorFacade.getLaunchMetric().onMainZoneCreateDone();

        if (AppConfig2.isLolApp()) {
            // The team-state check runs 200 ms later on the UI thread, only in the LOL app.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ServiceLocator.getService(ILGameService.class).checkTeamStateIfNeed();
                }
            }, 200L);
        }

        ImageView centerBtn = findViewById(R.id.bottom_title_center_btn);
        if (centerBtn != null && !TextUtils.equals("mlol", "val")) {
            centerBtn.setVisibility(View.VISIBLE);
            centerBtn.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    MtaHelper.build("publish_button_click").traceEvent();
                    ActivityRouteManager.getInstance().jump(MainZoneHomeActivity.this, "valaction://check_phone_num?uri=valCreate%3A%2F%2FopenHome%3Fzm_source%3D1&scene=1");
                }
            });
        }

        // The popup queue is filled once, during onCreate. Its tasks refer to tabHolder.bottomTab,
        // so this call comes after super.onCreate() has built the tabs.
        dispatchPendingIntent();

        // 记录设备架构信息
        Set<String> deviceInfoSet = new HashSet<>();
        final String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            for (String abi : abis) {
                deviceInfoSet.add(abi);
            }
        }
        Properties properties = new Properties();
        if (deviceInfoSet.contains("armeabi-v7a")) {
            properties.setProperty("armeabi_v7a", "1");
        } else {
            properties.setProperty("armeabi_v7a", "0");
        }
        if (deviceInfoSet.contains("armeabi")) {
            properties.setProperty("armeabi", "1");
        } else {
            properties.setProperty("armeabi", "0");
        }

        if (deviceInfoSet.contains("arm64-v8a")) {
            properties.setProperty("arm64_v8a", "1");
        } else {
            properties.setProperty("arm64_v8a", "0");
        }
        MtaHelper.traceEvent("DeviceInfo", properties);
    }

    /**
     * Queues popup tasks in order. The AppUpdateTask always comes first and waits for startupDone.
     * Then the LOL or val tasks follow, each gated on the activity being alive, resumed, drawer
     * closed and bottom tab visible, some also on being in the news tab, and ending with a
     * completion action.
     */
    private void dispatchPendingIntent() {

        serialTaskExecutor.addTask(new AppUpdateTask(this, new Condition() {
            @Override
            public boolean canRun() {
                return startupDone;
            }
        }));
        if (AppConfig2.isLolApp()) {
            serialTaskExecutor.addTask(new NoticeTask(MainZoneHomeActivity.this, new Condition() {
                @Override
                public boolean canRun() {
                    return !isDestroyed() && !drawerOpen && isBottomTabVisible && isResume && isInNewsTab();
                }
            }));

            favZoneGuide = new UserGuideTask(this, new Condition() {
                @Override
                public boolean canRun() {
                    // The favourite-zone guide additionally needs the home recommend feed to be
                    // visible. onHomeRecommendVisibleEvent reruns the queue when that becomes
                    // true.
                    boolean hasFeeds = HomeRecommendState.isVisible();
                    return !isDestroyed() &&
                            !drawerOpen  &&
                            isBottomTabVisible &&
                            isResume &&
                            isInNewsTab() &&
                            hasFeeds;
                }
            });
            serialTaskExecutor.addTask(favZoneGuide);
            serialTaskExecutor.addTask(new TFTGiftDialogTask(this, new Condition() {
                @Override
                public boolean canRun() {
                    return !isDestroyed() && !drawerOpen && isBottomTabVisible && isResume;
                }
            }));

            serialTaskExecutor.addTask(new LOLAssistDialogTask(this, tabHolder.bottomTab.getView(), new Condition() {
                @Override
                public boolean canRun() {
                    return !isDestroyed() && !drawerOpen && isBottomTabVisible && isResume;
                }
            }));
            serialTaskExecutor.addTask(new BottomTipsTask(tabHolder.bottomTab.getView(), new Condition() {
                @Override
                public boolean canRun() {
                    return !isDestroyed() && !drawerOpen && isBottomTabVisible && isResume;
                }
            }) {
                // Adds a refresh of the top-left platform icon after the base tips task has
                // started.
                @Override
                public void execute(Runnable onCompleted) {
                    super.execute(onCompleted);
                    PlatTopLeftIconManager.INSTANCE.update();
                }
            });
            // Queued last, so it runs after the LOL tasks. It sets serialTasksDone, which enables
            // the favourite-zone guide.
            serialTaskExecutor.addAction(new Runnable() {
                @Override
                public void run() {
                    Logger2.info("MainZoneHomeActivity", "serialTaskExecutor-on task completed");
                    onSerialTasksDone();
                }
            });
        }

        if (AppConfig2.isValApp()) {
            serialTaskExecutor.addTask(new ReceivedGiftTask(this, new Condition() {
                @Override
                public boolean canRun() {
                    return !isDestroyed() && !drawerOpen && isBottomTabVisible && isResume && isInNewsTab();
                }
            }));

            // The val app's final action publishes the zone-switch tips event 500 ms later on the
            // main executor.
            serialTaskExecutor.addAction(new java.lang.Runnable() {
                @Override
                public void run() {
                    ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventCenter.getInstance().publish("show_val_zone_switch_tips");
                        }
                    }, 500);
                }
            });
        }
    }

    @TopicSubscribe(
            topic = "event_home_recommend_visible_update"
    )
    public void onHomeRecommendVisibleEvent() {
        // Only a change to visible matters, since that is what the favourite-zone guide condition
        // waits for.
        if (!HomeRecommendState.isVisible()) {
            return;
        }

        Logger2.info("MainZoneHomeActivity", "onHomeRecommendVisibleEvent-触发弹游戏专区");
        serialTaskExecutor.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.onResume();
        }

        GameRoleHelper.INSTANCE.refreshIfNeed();
        // Checks for an expired third-party ticket on each resume, as well as when the topic event
        // arrives.
        onThirdTicketExpired();
        // Pending startup is consumed once. applyDefaultTabScheme calls execute itself, so the
        // else branch keeps the queue from running twice.
        if (pendingStartup) {
            pendingStartup = false;
            applyDefaultTabScheme();
        } else {
            serialTaskExecutor.execute();
        }

        AccountHelper.INSTANCE.checkLoginState(this, AuthStateManager.getInstance().isNewUser(), false);
        AccountHelper.INSTANCE.checkPendingLogin(this);

        refreshFavZoneGuide();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateDataSourceTab();
    }

    /**
     * Shows the platform bottom-tab tips only in the LOL app, with the drawer fully closed and the
     * bottom tab marked visible.
     */
    private void updateDataSourceTab() {
        if (AppConfig2.isLolApp()) {
            if (!drawerActive) {
                if (isBottomTabVisible) {
                    BottomTabTipsPopup.INSTANCE.showTips(ZoneType.PLAT, tabHolder.bottomTab.getView());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isResume blocks every resume-gated task until the next onResume.
        isResume = false;
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.onPause();
        }
        // Clears the current tab for the tips manager while paused; onTabChanged sets it again.
        BottomTabTipsManager.INSTANCE.setCurrentTab(ZoneType.PLAT, "");

        Logger2.flush(false);
    }

    @Override
    protected void onTabChanged(TabInfo oldTab, TabInfo newTab) {
        super.onTabChanged(oldTab, newTab);

        // Only simple tabs whose extra is a zone-config tab are tracked. Other tab types leave
        // currentTabKey and the tips tab unchanged.
        if (newTab instanceof SimpleTabTitleViewHolder.SimpleTabInfo) {
            SimpleTabTitleViewHolder.SimpleTabInfo info = (SimpleTabTitleViewHolder.SimpleTabInfo) newTab;
            if (info.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
                ZoneConfigManager.ZoneConfig.TabInfo oldTabInfo = (ZoneConfigManager.ZoneConfig.TabInfo) info.getExtra();
                BottomTabTipsManager.INSTANCE.setCurrentTab(ZoneType.PLAT, oldTabInfo.getKey());
                currentTabKey = oldTabInfo.getKey();

                // The key changed, so news-tab-only tasks may now be allowed to run.
                serialTaskExecutor.execute();

                Logger2.info("MainZoneHomeActivity", "onTabChanged key:" + oldTabInfo.getKey());
                EventCenter.getInstance().publish("home_tab_update", oldTabInfo.getKey());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change publishes the raw fold state, which is not limited to the val
        // app. The 200 ms delayed tab reload happens only when the val-app fold state actually
        // flips, and again only if the activity is still alive.
        final Map<String, Object> foldStatusMap = new HashMap<>();
        boolean newFoldStatus = ScreenUtils.isFold(this) && AppConfig2.isValApp();
        foldStatusMap.put("fold_status_key", ScreenUtils.isFold(this));
        EventCenter.getInstance().publish("MainZoneFoldStatus", foldStatusMap);
        if (tabHolder == null) return;
        if (newFoldStatus != isFolded) {
            isFolded = newFoldStatus;
            ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && tabHolder != null) {
                        tabHolder.reload();
                    }
                }
            }, 200);
        }
    }

    /**
     * Runs the startup work. Setting startupDone lets the update task pass; auto-download is
     * prepared with 5000 and started after 6000 ms, and install-confirm state is updated after
     * 5000 ms. A final execute lets the queue try its tasks.
     */
    private void applyDefaultTabScheme() {
        startupDone = true;
        AutoDownloadHelper.prepare(5000);
        ThreadManager.getInstance().getMainExecutor().executeDelayed(() -> startAutoDownload(), 6000);
        CommunityReportHelper.init();
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                InstallConfirmDialog.update();
            }
        }, 5000);

        serialTaskExecutor.execute();
    }

    private static void startAutoDownload() {
        AutoDownloadHelper.start();
    }

    private void bindGameRoleAndHeader() {
        // Observed with this activity as lifecycle owner, so zone list changes stop arriving once
        // it is destroyed.
        GameRoleHelper.INSTANCE.getZoneListLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onZoneListChanged((java.util.List) o);
            }
        });
        findViewById(R.id.tabs_game_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGameHeaderClick(v);
            }
        });
        // The game header is hidden in apps other than LOL, which also lock the drawer that it
        // opens.
        if (!AppConfig2.isLolApp()) {
            findViewById(R.id.tabs_game_header).setVisibility(View.GONE);
        }
    }

    /**
     * Fragments are refreshed only on a real change: the previous id is not the sentinel, the id
     * differs, and there are at least two zones. For example, "default_null" then "A" only records
     * A, while A then B with two zones refreshes every Refreshable fragment. The id is saved only
     * when at least one zone exists.
     */
    private void onZoneListChanged(List zoneList) {
        Logger2.info("MainZoneHomeActivity", "zone size:" + (zoneList != null ? zoneList.size() : 0));
        final String curZoneId = GameRoleHelper.INSTANCE.getCurrentZoneId();
        boolean zoneIdChanged = !TextUtils.equals(curZoneId, lastZoneId);
        if (!TextUtils.equals(lastZoneId, "default_null") && zoneIdChanged && GameRoleHelper.INSTANCE.getZoneCount() >= 2) {
            onFollowZoneChanged();
            TabFragmentHelper.FragmentVisitor callback = new TabFragmentHelper.FragmentVisitor() {
                @Override
                public boolean visit(Object obj) {
                    return handleAction(obj);
                }
            };
            TabFragmentHelper.traverse(getSupportFragmentManager(), false, callback);
        }
        if (GameRoleHelper.INSTANCE.getZoneCount() > 0) {
            lastZoneId = curZoneId;
        }
    }

    /**
     * During the refresh() call the fragment's arguments carry the refresh type, and afterwards
     * the type is reset to "". This only affects fragments that implement Refreshable.
     */
    private static boolean handleAction(Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (fragment instanceof Refreshable) {
                Bundle bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("home_refresh_type", "follow_zone_chage");
                fragment.setArguments(bundle);
                ((Refreshable) fragment).refresh();
                bundle.putString("home_refresh_type", "");
            }
        }
        return false;
    }

    private void onGameHeaderClick(View v) {
        openDrawer();
    }

    /**
     * The val app never opens the drawer. Any exception from openDrawer is logged instead of
     * thrown.
     */
    private void openDrawer() {
        if (AppConfig2.isValApp()) {
            return;
        }
        if (drawerLayout != null) {
            try {
                drawerLayout.openDrawer(Gravity.LEFT);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }
    }

    @Override
    protected void onHomeAction(Object action) {
        if (ACTION_OPEN_SLIDE_MENU.equals(action)) {
            openDrawer();
        } else {
            super.onHomeAction(action);
        }
    }

    /**
     * Subscribed to the same topic name as the home action. It reposts to the main executor and
     * skips the call if the activity is already destroyed.
     */
    @TopicSubscribe(
            topic = ACTION_OPEN_SLIDE_MENU
    )
    public void onGameAllRoleUpdateEvent() {
        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed())
                    return;
                openDrawer();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The drawer is closed before the base class handles the new intent, so the new content is
        // not shown behind an open menu.
        if (drawerLayout != null) {
            try {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }
        super.onNewIntent(intent);
    }

    private void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // Dims the content behind the drawer with semi-transparent black (ARGB alpha 0x99).
        drawerLayout.setScrimColor(0x99000000);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerActive = true;

                drawerOpen = true;
                MtaHelper.traceEvent("61005", 3100);
                SlideMenuFragment slideMenuFragment = (SlideMenuFragment) getSupportFragmentManager().findFragmentByTag(TAG_SLIDE_FRAGMENT);
                if (slideMenuFragment != null) {
                    PersonalMsgHelper.refreshUnread(MainZoneHomeActivity.this);
                    slideMenuFragment.setMenuVisible(true);
                }
                postTitleVisible(true);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The main container moves with the drawer by width × offset. For example, with a
                // 300 px drawer at offset 0.1, it moves 30 px; that is above 20, so the title is
                // forced to the light mode. At 20 px or less, the dark-mode default is restored.
                drawerActive = true;
                final float moveXLen = drawerView.getWidth() * slideOffset;
                mainContainer.setX(moveXLen);
                if (moveXLen > 20) {
                    postTitleVisible(true);
                } else {
                    postTitleVisible(darkMode);
                }
                drawerOpen = slideOffset > 0;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // On close the flags are cleared, and the queue, the guide and the tips get
                // another chance, since they were blocked while the drawer was open.
                super.onDrawerClosed(drawerView);
                drawerActive = false;
                postTitleVisible(darkMode);
                SlideMenuFragment slideMenuFragment = (SlideMenuFragment) getSupportFragmentManager().findFragmentByTag(TAG_SLIDE_FRAGMENT);
                if (slideMenuFragment != null) {
                    slideMenuFragment.setMenuVisible(false);
                }
                drawerOpen = false;
                serialTaskExecutor.execute();
                refreshFavZoneGuide();
                updateDataSourceTab();
            }
        });

        // The slide menu is added 500 ms after creation, skipped if the activity is destroyed by
        // then. commitAllowingStateLoss keeps the commit from throwing if the state has already
        // been saved.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed())
                    return;
                Fragment slideMenuFragment = Fragment.instantiate(MainZoneHomeActivity.this, SlideMenuFragment.class.getName());
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout,
                        slideMenuFragment, TAG_SLIDE_FRAGMENT).commitAllowingStateLoss();
            }
        }, 500);

        if (!AppConfig2.isLolApp()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back-key handler gets the first chance at the key while the activity is visible. A
        // consumed key stops here.
        if (isVisible() && backKeyHandler.onKeyDown(keyCode))
            return true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double press to exit: a press within 3000 ms of the last toast finishes the app. For
            // example, presses at 10000 and 12500 exit, while 10000 and 14000 show the toast again
            // and restart the window.
            if (lastBackPressTime > 0 && (System.currentTimeMillis() - lastBackPressTime < 3000)) {
                finish();
                exitApp = true;
                return super.onKeyDown(keyCode, event);
            } else if (lastBackPressTime <= 0) {
                ToastUtil.show("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                ToastUtil.show("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing if the activity does not use light status-bar mode or is destroyed. The
     * darkMode argument is inverted when passed to DarkModeUtils, and the call is made only when
     * the cached value changes.
     */
    private void postTitleVisible(final boolean darkMode) {
        if (!needSetStatusBarLightMode()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }

        if (statusBarLight != darkMode) {
            statusBarLight = darkMode;
            DarkModeUtils.setDarkMode(this, !darkMode);
        }
    }

    @Override
    public void onBackPressed() {
        // While the favourite-zone guide step is on screen, back presses are swallowed.
        if (favZoneGuide != null && favZoneGuide.isGuideStepViewShowing()) {
            Logger2.info("MainZoneHomeActivity", "onBackPressed: favZoneSelectPopupWindowGuide is showing");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases, in onDestroy, what onCreate registered: the red-point observer, the home-key
        // receiver, the tips manager and the task queue.
        super.onDestroy();

        ChatSessionManager.getInstance().getStore().release();

        RedPoint slideMenuRedPoint = RedPointManager.getInstance().getRedPoint("homeSlideMenu");
        if (slideMenuRedPoint != null) {
            slideMenuRedPoint.removeObserver(headRedPointObserver);
        }
        BottomTabTipsManager.INSTANCE.release(ZoneType.PLAT);
        MonitorFacade.getHomeKeyWatcher().unregister(this, homeKeyReceiver);
        PublishManager.INSTANCE.release();
        serialTaskExecutor.release();

        // Only an exit through the back-key paths ends the whole app; an ordinary destroy, such as
        // a recreate, does not.
        if (exitApp) {
            Logger2.info("MainZoneHomeActivity", "onDestroy: exit app");
            com.blankj.utilcode.util.AppUtils.exitApp();
        }
    }

    @TopicSubscribe(
            topic = "info_list_load_success"
    )
    public void onInfoLoadSuccess(int requestId) {
        // Only load events carrying this activity's hashCode as request id count, so loads started
        // by other instances are ignored.
        if (requestId != hashCode()) {
            return;
        }
        if (!isDestroyed()) {
            this.infoListLoaded = true;
            serialTaskExecutor.execute();
        }
    }

    @SuppressWarnings("unchecked")
    @TopicSubscribe(
            topic = "lol_app_download_state_info"
    )
    public void onStateChange(Map<String, Object> param) {
        if (param == null)
            return;
        // Forwarded only when the id is a String and the state an Integer. A missing or
        // non-integer progress is sent as 0.
        if (param.get("id") instanceof String && param.get("state") instanceof Integer) {
            final int state = (Integer) param.get("state");
            final String appId = (String) param.get("id");
            int progress = 0;
            if (param.get("progress") instanceof Integer) {
                progress = (Integer) param.get("progress");
            }
            if (gameTitleVh instanceof GameTitleViewHolder) {
                ((GameTitleViewHolder) gameTitleVh).onDownloadStateChanged(appId, state, progress);
            }
        }
    }

    @TopicSubscribe(
            topic = "Third_Ticket_Expired"
    )
    public void onThirdTicketExpired() {
        if (isDestroyed())
            return;
        // If the ticket has expired, a confirm dialog asks the user to log in again; login type 2
        // picks one message and any other type the other. Confirming relogs in, resets the room
        // session and clears the activity stack.
        if (AppContext.isThirdTicketExpired()) {
            DialogUtil.showConfirmDialog(this, null,
                    AppContext.getLoginType() == 2 ? "微信票据过期，请重新登录" : "QQ票据过期，请重新登录",
                    null,
                    "前往登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AccountHelper.INSTANCE.relogin((Context) MainZoneHomeActivity.this);
                                RoomSessionHelper.reset();
                                ActivityStackManager.getInstance().clear();
                            }
                        }
                    });


        }
    }

    @TopicSubscribe(
            topic = "ChannelState_KickUser"
    )
    public void onKickUser() {
        Logger2.info("dirk|Login", "收到互踢的广播");
        AccountHelper.INSTANCE.logout("");
    }

    @TopicSubscribe(
            topic = "ChannelState_Hello"
    )
    public void onChannelHello() {
        ShareHelper.reportHello();
    }

    /**
     * Throttle state for web-ticket refreshes: a flag that blocks overlapping requests, and the
     * time of the last request.
     */
    private boolean wtRefreshing = false;
    private long lastWtRefreshTime = 0;

    @TopicSubscribe(
            topic = "Web_Token_Error"
    )
    public void onRefreshWT() {
        Logger2.error("dirk|Login", "Http协议返回999999，wt票据异常，主动刷新");
        // A request within 2000 ms of the previous one is skipped and only moves the timestamp.
        // For example, a request at 5000 followed by one at 6500 gives 1500 < 2000, so the second
        // is skipped. After a request, the flag is cleared 10 s after either callback.
        if (!wtRefreshing) {
            wtRefreshing = true;
            long now = System.currentTimeMillis();
            // 刷新wt间隔时长太短不予理睬
            if (now - lastWtRefreshTime < 2000) {
                lastWtRefreshTime = now;
                Logger2.info("MainZoneHomeActivity", "tryRequestWT repeat request in short time");
                return;
            }
            Logger2.info("MainZoneHomeActivity", "tryRequestWT requestWT");
            WebTicketHelper.requestWebTicket(new WebTicketCallback() {
                @Override
                public void onSuccess(final String webTicket, int flag) {
                    Logger2.info("dirk|Login", "刷wt票成功：$webTicket");
                    updateRefreshWtState();
                    AppContext.setWebTicket(webTicket);
                }

                @Override
                public void onFail(final int errorCode, String errorMsg) {
                    Logger2.info("dirk|Login", "刷wt票失败：$errorCode");
                    updateRefreshWtState();
                }
            });
            lastWtRefreshTime = now;
        }
    }

    @TopicSubscribe(
            topic = "kGameAuthChangeNotification"
    )
    public void onGameGrantUpdateFromRn() {
        if (AppConfig2.isValApp()) {
            return;
        }

        // Re-enables the favourite-zone guide after a game authorization change, then retries
        // showing it and forces a role refresh. The val app returns early.
        favZoneGuide.setGuideEnabled(true);//游戏授权更新了，重置引导开关
        refreshFavZoneGuide();
        GameRoleHelper.INSTANCE.refresh(true);
    }

    /**
     * The guide is attempted only after the queue's final action has run, so it never competes
     * with the earlier popups.
     */
    private void refreshFavZoneGuide() {
        if (favZoneGuide != null && serialTasksDone) {
            this.favZoneGuide.tryShowGuide();
        }
    }

    private void onSerialTasksDone() {
        this.serialTasksDone = true;
        refreshFavZoneGuide();
    }

    @Override
    protected void onTabViewHolderCreated(BaseGameHallActivity.GameTabViewHolder tabViewHolder) {
        super.onTabViewHolderCreated(tabViewHolder);
        if (tabViewHolder != null) {
            tabViewHolder.setTabKeyListener(new BaseGameHallActivity.GameTabViewHolder.TabKeyListener() {
                @Override
                public void onClick(String key) {
                    // Tapping the message tab hides the platform bottom tips, but only in the LOL
                    // app after the popup queue is done, with the drawer closed and the bottom tab
                    // visible.
                    if (AppConfig2.isLolApp() &&
                            "message".equals(key) &&
                            serialTasksDone &&
                            !drawerOpen &&
                            isBottomTabVisible) {
                        BottomTabTipsPopup.INSTANCE.hideTips(ZoneType.PLAT);
                    }
                }
            });
        }
    }

    private void resetWtFlag() {
        wtRefreshing = false;
    }

    /**
     * Clears wtRefreshing 10 s later on the UI thread, so a new ticket refresh cannot start during
     * that time.
     */
    public void updateRefreshWtState() {
        ThreadUtils.runOnUiThreadDelayed(() -> resetWtFlag(), 10000);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Fixed zone id for this home activity, used by the base hall class.
     */
    @Override
    protected String getZoneId() {
        return "plat";
    }

    @TopicSubscribe(
            topic = "share_topic_event"
    )
    public void shareTopic(String shareBtnInfoJsonStr) {
        ShareHelper.shareFromJson(shareBtnInfoJsonStr);
    }

    @TopicSubscribe(
            topic = "on_video_share_event"
    )
    public void onVideoEvent(Map<String, Object> videoInfo) {
        ShareHelper.onVideoEvent(this, videoInfo);
    }

    @TopicSubscribe(
            topic = "recreate_main_zone"
    )
    public void onZoneSwitchEvent() {
        // Only the val app recreates on a zone switch. The pending intent is removed and the
        // splash turned off, so the recreated activity neither replays the pending intent nor
        // shows the ad again.
        if (!AppConfig2.isValApp()) return;
        SafeProperties properties = new SafeProperties();
        properties.put("from_tab", GameZoneHolder.INSTANCE.getCurrentTab());
        MtaHelper.traceEvent("SwitchGameZone", properties);
        Intent intent = getIntent();
        if (intent != null) {
            intent.removeExtra("pending_intent");
            intent.putExtra(INTENT_KEY_IS_SHOW_SPLASH, false);
        }
        recreate();
        // For new users, the data-security check runs 2500 ms after the recreate.
        if (AuthStateManager.getInstance().isNewUser()) {
            ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    DataSecurityHelper.check();
                }
            }, 2500L);
        }
    }

    /**
     * On splash dismissal the dialog reference is dropped, so onResume and onPause stop forwarding
     * to it, and the default tab scheme starts.
     */
    private class SplashDismissListener implements DialogInterface.OnDismissListener {
        public SplashDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            Logger2.info("MainZoneHomeActivity", "OnSplashDismissListener onDismiss");
            splashDialog = null;
            applyDefaultTabScheme();
        }
    }
}
