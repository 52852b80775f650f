/*
 * Entry screen that decides where the app goes at start-up. onCreate drops duplicate launcher
 * starts, then folds push data, a deep-link action string and an encoded intent extra into the
 * current intent, which may end up as a pending_intent extra, and marks popups to be ignored.
 * After privacy consent and an optional A/B delay, dispatchLaunch sends the user to the quick
 * login page or the main tab screen with the intent's extras. The static helpers build intents
 * aimed at this activity that carry an action URI and flags for parsePendingIntent to read back.
 */
package com.tencent.zone.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.IAbTestService;
import com.tencent.mlol.MlolManager;
import com.tencent.mlol.monitor.HomeKeyReceiver;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.mlol.push.api.IPushService;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.MainRoleManager;
import com.tencent.qt.qtl.account.AccountState;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wgx.utils.IntentUtils;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.net.URLDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 主页启动入口.包含登录逻辑
 */
public class LauncherActivity extends QTActivity {
    public static final String EXTRA_FROM_PUSH_CLICK = "from_push_click";
    public static final String PENDING_INTENT_SRC_INTENT = "pending_intent_src_intent";
    public static final String EVENT_ALLOW_PRIVACY = "event_allow_privacy";
    public static final String EVENT_STOP_PUSH = "event_stop_lol_push_service";
    /**
     * Read through isPrepared; volatile makes any write visible to other threads at once.
     */
    private static volatile boolean prepared = true;
    /**
     * Set by processXgPush; a non-null value means the start came from a push click, which
     * hasPendingIntent reports.
     */
    private XGPushClickedResult xgClickResult;
    /**
     * Reports home presses to the launch metric; registered at the end of onCreate and
     * unregistered in onDestroy.
     */
    private HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver(new Function0<Unit>() {
        @Override
        public Unit invoke() {
            MonitorFacade.getLaunchMetric().onHomePress();
            return Unit.INSTANCE;
        }
    });

    /**
     * A flags value of -1 tells parsePendingIntent to forward no launch flags.
     */
    public static void launchWithPendingIntent(Context ctx, String action, Bundle bundle) {
        Intent pendingIntent = createPendingIntent(ctx, action, -1, bundle);
        ctx.startActivity(pendingIntent);
    }

    public static void launchWithPendingIntent(Context ctx, String action) {
        Intent intent = createPendingIntent(ctx, action);
        ctx.startActivity(intent);
    }

    public static Intent createPendingIntent(Context ctx, String action) {
        return createPendingIntent(ctx, action, -1);
    }

    public static Intent createPendingIntent(Context ctx, String action, int intentFlags) {
        return createPendingIntent(ctx, action, intentFlags, null);
    }

    /**
     * The action string and flags go into extras that parsePendingIntent reads back; the optional
     * bundle is merged last, so its keys overwrite these two if they share names.
     */
    public static Intent createPendingIntent(Context ctx, String action, int intentFlags, Bundle bundle) {
        Intent intent = new Intent(ctx, LauncherActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("pending_intent_flags", intentFlags);
        intent.putExtra("pending_intent_src_intent", action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void exitProcess(Activity activity) {
        final Intent intent = new Intent(activity, LauncherActivity.class);
        // CLEAR_TOP finishes the activities above an existing LauncherActivity in the task before
        // the intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit_absolutely", true);
        activity.startActivity(intent);
    }

    public static boolean isPrepared() {
        return prepared;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();

        MonitorFacade.getLaunchMetric().onLaunchActivityEnter();
        String gameIntent = IntentUtils.getStringExtra(intent, "intent");
        String launcherIntent = IntentUtils.getStringExtra(intent, "pending_intent_src_intent");
        // 不是任务栈根且没有外部跳转参数时，重复的桌面启动直接结束
        if (!isTaskRoot() && TextUtils.isEmpty(gameIntent) && TextUtils.isEmpty(launcherIntent)) {
            // Only a plain MAIN plus LAUNCHER start is finished, such as tapping the home-screen
            // icon while this activity is not the task root; any other action continues.
            String action = intent != null ? intent.getAction() : null;
            if (intent != null &&
                    intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    null != action && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Registration follows the early return, so a finished duplicate never subscribes. Push
        // extras are merged first so parsePendingIntent copies them, and parseQQIntent runs last,
        // so its pending_intent replaces any built from the action string.
        EventCenter.getInstance().register(this);

        //处理信鸽推送
        processXgPush();

        //解析对外Intent
        parsePendingIntent();

        //解析给QQ的Intent
        parseQQIntent();
        //忽略不需要的弹窗
        if (intent != null) {
            // These flags are added after parsePendingIntent copied the extras, so they reach the
            // next screen with the arguments in dispatchLaunch but not inside pending_intent.
            intent.putExtra("IgnoreKickOff", true);
            intent.putExtra("IgnoreHotAdverts", true);
            intent.putExtra("IgnoreFloatingView", true);
            intent.putExtra("IgnoreScreenShot", true);
            intent.putExtra("IgnoreLOLAssistDialog", true);
            intent.putExtra("IgnoreTFTGiftDialog", true);
        }
        QTActivity.setLauncher(true);

        MonitorFacade.getLaunchMetric().onLaunchActivityJudge();

        checkPrivacyThenStart();

        // 监听Home事件
        MonitorFacade.getHomeKeyWatcher().register(this, homeKeyReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later reads in dispatchLaunch and hasPendingIntent see this intent, but the parsing done
        // in onCreate is not repeated for it.
        setIntent(intent);
        Logger2.i("LauncherActivity", "onNewIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up: the privacy dialog helper, the home key watcher and the
        // EventCenter subscription.
        releaseViews(getWindow().getDecorView());
        PrivacyDialogHelper.INSTANCE.release();
        MonitorFacade.getHomeKeyWatcher().unregister(this, homeKeyReceiver);
        EventCenter.getInstance().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Returning true above consumes the back event; every other key falls through to the
        // default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventCenter calls this when the topic is posted, closing the launcher without an exit
     * animation.
     */
    @TopicSubscribe(topic = "Account_jump_next_activity")
    public void handleAccountJump() {
        Logger2.i("LauncherActivity", "Launcher receive Account_jump_next_activity,finish self.");
        finishSilently();
    }

    private void checkPrivacyThenStart() {
        //判断用户是否已同意协议
        boolean isNeedShow = PrivacyDialogHelper.INSTANCE.isNeedShowPrivacyDialog();
        Logger2.i("LauncherActivity", "Launcher judge isNeedShowPrivacyDialog?" + isNeedShow);
        // Declining ends the app outright by finishing and killing the process; accepting, or
        // consent already given, both lead to initAndDispatch.
        if (isNeedShow) {
            //展示用户协议对话框
            MonitorFacade.getLaunchMetric().onLaunchActivityDisturb();
            PrivacyDialogHelper.INSTANCE.showPrivacyDialog(this, new PrivacyCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        initAndDispatch();
                    } else {
                        finish();
                        Process.killProcess(Process.myPid());
                    }
                }
            });
        } else {
            initAndDispatch();
        }
    }

    /**
     * The consent event is posted before tools are initialised and before any navigation, on every
     * path that reaches here.
     */
    private void initAndDispatch() {
        //通知已同意隐私协议
        EventCenter.getInstance().post(EVENT_ALLOW_PRIVACY);
        //初始化工具类
        MlolManager.initTools(Utils.getApp());
        //判断是否需要延迟启动
        final int delay = ServiceLocator.getService(IAbTestService.class).getStartupDelay();
        // Example: a delay of 300 posts dispatchLaunch to the main executor to run after 300 ms,
        // while 0 or a negative value dispatches at once within this call.
        Logger2.i("LauncherActivity", "stepTwo: get delay from ab is " + delay);
        //没有延迟或延迟小于0ms
        if (delay <= 0) {
            dispatchLaunch();
        } else {
            //有延迟时延迟分发
            ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchLaunch();
                }
            }, delay);
        }
    }

    /**
     * 是否通过推送或deeplink 启动
     */
    private boolean hasPendingIntent() {
        // A push click counts even without a pending_intent extra; otherwise the extra set by
        // parsePendingIntent or parseQQIntent decides.
        if (xgClickResult != null) {
            return true;
        } else {
            try {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.get("pending_intent") != null) {
                    return true;
                }
            } catch (Exception e) {
                // Any failure while reading extras is logged and the answer is false.
                Logger2.logException(e);
            }
            return false;
        }
    }

    private void dispatchLaunch() {
        Logger2.i("LauncherActivity", "Launcher dispatch start");

        // Extras come from the current intent, which onNewIntent may have replaced, and are
        // forwarded whole, including pending_intent and the Ignore flags.
        Bundle arguments = IntentUtils.getExtras(getIntent());
        if (!AppContext.isLogin()) {//说明没有授权
            Logger2.i("LauncherActivity", "Launcher current is not login, to quick login page.");
            MonitorFacade.getLaunchMetric().onLoginPageEnter();
            // This path opens the login page and returns without finishing the launcher.
            QuickLoginFirstActivity.launch(this, arguments);
            return;
        }

        int accountState = MainRoleManager.getInstance().getAccountState();
        Logger2.i("LauncherActivity", "Launcher current state:" + accountState);
        //授权成功
        MonitorFacade.getLaunchMetric().onLaunchActivityExit();
        // getAccountState returns an int compared against enum ordinals, so the order of the
        // AccountState constants matters here.
        if (accountState == AccountState.ACCOUNT_STATE_NO_CHECK.ordinal()) {
            // With an unchecked account and no network the user goes to login and the launcher
            // finishes at once; with network the main tab screen opens and finishes it through the
            // callback.
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showNetworkError();
                Logger2.i("LauncherActivity", "Net error to login page.");
                MonitorFacade.getLaunchMetric().onLoginPageEnter();
                QuickLoginFirstActivity.launch(this, arguments);
                finishSilently();
            } else {
                MainZoneNavigator.INSTANCE.startMainTabActivity(this, arguments, hasPendingIntent(), () -> finishSilently());
            }
        } else if (accountState == AccountState.ACCOUNT_STATE_OK.ordinal()) {
            Logger2.i("LauncherActivity", "Launcher account state ok,jump to main zone.");
            try {
                // Exceptions here are only logged, which leaves the launcher open.
                MainZoneNavigator.INSTANCE.startMainTabActivity(this, arguments, hasPendingIntent(), () -> finishSilently());
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } else {
            // Any other state is logged as an error but still opens the main tab screen.
            Logger2.e("LauncherActivity", "Launcher account state error，state:" + accountState);
            MainZoneNavigator.INSTANCE.startMainTabActivity(this, arguments, hasPendingIntent(), () -> finishSilently());
        }
    }

    private void finishSilently() {
        finish();
        // Called right after finish so the activity closes with no transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 处理信鸽推送数据
     */
    private void processXgPush() {
        try {
            // The click result is kept for hasPendingIntent, which treats null as no push click.
            xgClickResult = XGPushManager.onActivityStarted(this);
            IPushService pushService = ServiceLocator.getService(IPushService.class);
            if (null != pushService) {
                // The bundle from the push service is merged into the current intent so the
                // following parsePendingIntent copies it.
                Bundle bundle = pushService.processXGNormalPush(this, xgClickResult);
                //把推送附加参数放入当前Intent
                getIntent().putExtras(bundle);
            }
        } catch (Exception e) {
            // Failures in push handling are logged and the launch continues.
            Logger2.logException(e);
        }
    }


    /**
     * 支持深链启动方式
     */
    private Intent parsePendingIntent() {
        Intent pendingIntent = null;
        try {
            Intent intent = getIntent();
            // Reads the same key that createPendingIntent writes the action URI string under.
            String action = IntentUtils.getStringExtra(intent, "pending_intent_src_intent");
            IntentUtils.getBooleanExtra(intent, "from_push_click", false);
            //如果是外部调用此activity，就把action解析成intent，给下一个acitivty用
            if (!TextUtils.isEmpty(action)) {
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                if (IntentUtils.getBooleanExtra(intent, "from_push_click", false))
                    pendingIntent.putExtra("from_push_click", true);
                pendingIntent.setData(Uri.parse(action));
                // -1, the default and the value createPendingIntent uses for no flags, skips flag
                // forwarding.
                int intentFlags = intent.getIntExtra("pending_intent_flags", -1);
                if (intentFlags != -1) {
                    // The four URI grant bits are cleared so caller-supplied flags cannot carry
                    // URI permission grants onto the forwarded intent; for example NEW_TASK
                    // combined with GRANT_READ forwards only NEW_TASK.
                    intentFlags &= ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    pendingIntent.addFlags(intentFlags);
                }
                // All current extras are copied, including the push bundle merged earlier and the
                // source action string itself.
                Bundle intentBundle = intent.getExtras();
                if (intentBundle != null) {
                    pendingIntent.putExtras(intentBundle);
                }
                // 放进当前intent的extras里面,供下一层解析
                intent.putExtra("pending_intent", pendingIntent);
            }
        } catch (Exception e) {
            // Failures are printed and the method returns whatever was built so far, null when no
            // action string was present.
            e.printStackTrace();
        }
        return pendingIntent;
    }

    /**
     * 把传入的 intent 字段解码，转换为 pending_intent 字段
     */
    private void parseQQIntent() {
        try {
            Intent currentIntent = getIntent();
            String intent = currentIntent.getStringExtra("intent");
            if (TextUtils.isEmpty(intent)) {
                return;
            }

            // The intent extra holds a URL-encoded URI, so an escape such as %2F decodes to a
            // slash.
            String decodeIntent = URLDecoder.decode(intent, "UTF-8");
            Logger2.i("LauncherActivity", "parse2QQIntent decodeIntent: " + decodeIntent);
            // Only the decoded URI is carried: unlike parsePendingIntent, no extras or flags are
            // copied, and this pending_intent replaces any set earlier in onCreate.
            Intent intentCompat = new Intent(Intent.ACTION_VIEW);
            intentCompat.setData(Uri.parse(decodeIntent));
            currentIntent.putExtra("pending_intent", intentCompat);
        } catch (Exception e) {
            // A malformed escape makes URLDecoder throw IllegalArgumentException, caught here,
            // leaving the current intent as it was.
            e.printStackTrace();
        }
    }
}
