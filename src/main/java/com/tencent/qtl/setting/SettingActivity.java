/*
 * Settings screen that ties each row of the page, held by SettingHelper, to a click action and
 * keeps the shown values current. Each onStart refreshes the helper's rows and role list. It also
 * starts a background scan of the external cache, external files and sibling log directories,
 * stores the byte totals in two fields and posts the formatted label back to the UI thread. Logout
 * and account switch share one path after a positive dialog answer. Event-center topics for
 * role-list updates and phone unbinding refresh the matching rows while the activity is
 * registered, between onCreate and onDestroy.
 */
package com.tencent.qtl.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.framework_room.helper.RoomHelper;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.MainRoleManager;
import com.tencent.qt.qtl.account.AccountHelper;
import com.tencent.qt.qtl.account.activity.AccountManagerExActivity;
import com.tencent.qt.qtl.game_role.activity.GameRoleManagerActivity;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 描述：设置页
 */
@TitleBar(title = "设置")
public class SettingActivity extends LolActivity {
    /**
     * Holds the page's rows. It is created in onCreate after super, so listener setup and refresh
     * calls only work after that point, and it is released in onDestroy.
     */
    private SettingHelper settingHelper;

    /**
     * Byte totals from the last background scan, written on a worker thread and passed to the
     * clear-cache page; both stay 0 until the first scan finishes.
     */
    private long cacheSize = 0;
    private long filesSize = 0;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Formats a byte count with binary units and two decimals: 5 gives 0KB, 500 gives 1KB, 1536
     * gives 1536/1024 = 1.50KB, and 1048576 gives 1.00MB. Any exception is logged and the empty
     * string is returned.
     */
    public static String getSizeString(long size) {
        String str = "";
        try {
            if (size < 10) {
                str = "0KB";
            } else if (size < 1024) {
                str = "1KB";
            } else if (size < 1048576) {
                DecimalFormat df = new DecimalFormat("###.00");
                str = df.format(size * 1.0 / 1024) + "KB";
            } else if (size < 1073741824) {
                DecimalFormat df = new DecimalFormat("###.00");
                str = df.format(size * 1.0 / 1048576) + "MB";
            } else {
                DecimalFormat df = new DecimalFormat("###.00");
                str = df.format(size * 1.0 / 1073741824) + "GB";
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return str;
    }

    /**
     * Sums file lengths recursively. A null or missing folder, or a directory whose listing
     * returns null, counts as 0, and a plain file returns its own length. An exception during the
     * walk is logged and the size counted so far is returned.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        try {
            if (folder == null || !folder.exists()) {
                return 0;
            }
            if (folder.isFile()) {
                return folder.length();
            }
            final File[] fileList = folder.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (File file : fileList) {
                // 如果下面还有文件
                size += getFolderSize(file);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return size;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * useStatusBar is set before super.onCreate() so the base setup sees it. The helper must exist
     * before initListeners runs, and event registration comes last so topic handlers never run
     * before the helper is built.
     */
    @Override
    public void onCreate() {
        useStatusBar = true;
        super.onCreate();
        settingHelper = new SettingHelper(this);
        initListeners();
        EventCenter.getInstance().register(this);
    }

    /**
     * Runs on every return to the page, so rows, roles, cache size and the app-number row reflect
     * changes made on the pages opened from here.
     */
    @Override
    public void onStart() {
        super.onStart();
        settingHelper.refresh();
        settingHelper.refreshRoles();
        doRefreshCache();
        setupAppNumRow();
    }

    /**
     * Shows the current user's app number and opens a page that receives the name, uuid and
     * modification time as query parameters; nothing is set when the user or its community info is
     * not loaded.
     */
    private void setupAppNumRow() {
        if (ObjectUtils.equals("val", "mlol")) {
            User user = UserInfoLoader.getUser(AppContext.getUuid());
            if (user != null && user.communityInfo != null) {
                settingHelper.setAppNum(user.communityInfo.appNum);

                settingHelper.setAppNumListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        String url = "valpage://rn_page?entry=MyZMAppNum&bundle=MyZMAppNum&&navigationBarHidden=1" +
                                     "&appNumName=" + user.communityInfo.appNum +
                                     "&uuid=" + user.communityInfo.uuid +
                                     "&appNumModifiedTime=" + user.communityInfo.appNumModifiedTime;

                        ActivityRouteManager.getInstance().jump(SettingActivity.this, url);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != settingHelper) {
            settingHelper.release();
        }
        EventCenter.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * The folder walk reads the disk and can take long, so it runs on the shared executor instead
     * of the UI thread.
     */
    public void doRefreshCache() {
        ThreadManager.getInstance().getExecutor().execute(() -> {
            calculateCacheSize();
        });
    }

    /**
     * The total is external cache plus external files plus the "log" directory beside the files
     * directory. The label is handed to the UI thread because views may only be changed there.
     */
    private void calculateCacheSize() {
        cacheSize = getFolderSize(Utils.getApp().getExternalCacheDir());
        File appDir = Utils.getApp().getExternalFilesDir(null);
        if (null != appDir) {
            filesSize = getFolderSize(appDir);
            filesSize += getFolderSize(new File(appDir.getParentFile(), "log"));
        }
        long size = cacheSize + filesSize;
        // A zero total maps to 0KB directly; getSizeString would give the same result for it.
        String string = size > 0 ? getSizeString(size) : ("0KB");
        runOnUiThread(() -> showCacheSize(string));
    }

    private void showCacheSize(String string) {
        settingHelper.setCacheSize(string);
    }

    /**
     * Switch account is only wired when H5 is enabled, and the privacy, account manager and game
     * role rows only inside the guarded branch; the other rows are always wired.
     */
    private void initListeners() {
        settingHelper.setAboutUsListener(v -> openAboutUs(v));
        if (AppConfig2.isH5Enabled()) {
            settingHelper.setSwitchAccountListener(v -> showSwitchAccountDialog(v));
        }
        settingHelper.setLogoutListener(v -> showLogoutDialog(v));
        settingHelper.setCancelAccountListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The %d placeholder takes the area id of the main "lol" role, so that role's info
                // must be available when this row is tapped.
                String url = "https://" + AppConfig2.host + "/mlol/zhuxiao/index.html?areaid=%d";
                url = String.format(url, MainRoleManager.getInstance().getRoleInfo("lol").getAreaId());
                ActivityRouteManager.getInstance().jump(context, url);
            }
        });
        settingHelper.setPushPreferenceListener(v -> openPushPreference(v));
        settingHelper.setFeatureSwitchesListener(v -> openFeatureSwitches(v));
        settingHelper.setVideoTrafficListener(v -> openVideoTrafficSetting(v));
        settingHelper.setDarkModeListener(v -> openDarkModeSetting(v));
        settingHelper.setClearCacheListener(v -> openClearCache(v));
        settingHelper.setFeedbackListener(v -> openFeedback(v));

        if (ObjectUtils.equals("val", "mlol")) {
            settingHelper.setPrivacyListener(v -> openPrivacySetting(v));
            settingHelper.setAccountManagerListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingActivity.this, AccountManagerExActivity.class);
                    startActivity(intent);
                }
            });
            settingHelper.setGameRoleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingActivity.this, GameRoleManagerActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void openAboutUs(View v) {
        MtaHelper.traceEvent("23320", 300);
        AboutUsActivity.launchForResult(SettingActivity.this, 0);
    }

    private void showSwitchAccountDialog(View v) {
        DialogUtil.showConfirmDialog(context, null,
                "是否要切换绑定的账号",
                (d, w) -> onSwitchAccountConfirm(d, w));
    }

    /**
     * Both confirm dialogs end in the same logout(); any answer other than the positive button
     * leaves the session untouched.
     */
    private void onSwitchAccountConfirm(DialogInterface dialog, int w) {
        if (w == DialogInterface.BUTTON_POSITIVE) {
            logout();
        }
    }

    private void showLogoutDialog(View v) {
        DialogUtil.showConfirmDialog(context, null,
                "退出登录，你将无法接收到好友的上线推送",
                (d, w) -> onLogoutConfirm(d, w));
    }

    private void onLogoutConfirm(DialogInterface dialog, int w) {
        if (w == DialogInterface.BUTTON_POSITIVE) {
            logout();
        }
    }

    private void openPushPreference(View v) {
        ActivityRouteManager.getInstance().jump(context, "valpage://push_preference2");
    }

    private void openFeatureSwitches(View v) {
        ActivityRouteManager.getInstance().jump(context, "valpage://feature_switches");
    }

    private void openVideoTrafficSetting(View v) {
        ActivityRouteManager.getInstance().jump(context, "valpage://setting_video_net_traffic");
    }

    private void openDarkModeSetting(View v) {
        ActivityRouteManager.getInstance().jump(SettingActivity.this, "valpage://dark_mode_setting");
    }

    /**
     * Passes the totals of the latest completed scan; if a scan is still running, the previous or
     * initial values are sent.
     */
    private void openClearCache(View v) {
        ClearCacheActivity.launch(context, filesSize, cacheSize);
    }

    /**
     * Both feedback URLs use the configured host and go through buildUrl; the H5 flag only chooses
     * the page path.
     */
    private void openFeedback(View v) {
        if (AppConfig2.isH5Enabled()) {
            ActivityRouteManager.getInstance().jump(this, AppConfig2.buildUrl("https://" + AppConfig2.host + "/feedback/index.html"));
        } else {
            ActivityRouteManager.getInstance().jump(this, AppConfig2.buildUrl("https://" + AppConfig2.host + "/static/pages/feedback/index.html"));
        }
    }

    private void openPrivacySetting(View v) {
        AbsPrivacySettingActivity.launch(this);
    }

    /**
     * Ends the account session first, then releases room state, then closes every activity so no
     * screen is left using the old account.
     */
    private void logout() {
        Log.i(TAG, "退出登录了哈");
        AccountHelper.INSTANCE.logout(null);

        RoomHelper.release();

        ActivityUtils.finishAllActivities();
    }


    /**
     * Called by the event center when the account's role list changes. It uses settingHelper
     * without a null check, relying on onCreate registering the activity only after the helper
     * exists.
     */
    @TopicSubscribe(topic = "Account_Role_List_Update")
    public void onRoleNumChangeEvent() {
        settingHelper.refreshRoles();
    }

    /**
     * Refreshes the bind row after a phone number is unbound elsewhere.
     */
    @TopicSubscribe(topic = "unbind_phone_number")
    public void onUnbindPhoneNumber() {
        if (settingHelper != null) {
            settingHelper.refreshBind();
        }
    }
}
