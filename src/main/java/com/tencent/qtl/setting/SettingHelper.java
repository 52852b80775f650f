package com.tencent.qtl.setting;

import android.app.Activity;
import android.view.View;

import com.tencent.container.app.AppContext;
import com.tencent.qt.qtl.account.AccountManager;
import com.tencent.qt.qtl.game_role.GameRoleHelper;

/**
 * The rows of the settings page (activity_setting): each row that may be missing shows once the
 * page gives it an action; the cache, app-number, role and account rows show their values.
 */
public class SettingHelper {
    private final Activity activity;

    public SettingHelper(Activity activity) {
        this.activity = activity;
    }

    private SettingItemView row(int id) {
        return activity.findViewById(id);
    }

    private void setAction(int id, View.OnClickListener listener) {
        SettingItemView row = row(id);
        row.setOnClickListener(listener);
        row.setVisibility(View.VISIBLE);
    }

    public void setAboutUsListener(View.OnClickListener listener) {
        setAction(R.id.entry_about_us, listener);
    }

    public void setSwitchAccountListener(View.OnClickListener listener) {
        setAction(R.id.entry_switch_account, listener);
    }

    public void setLogoutListener(View.OnClickListener listener) {
        setAction(R.id.entry_logout, listener);
    }

    public void setCancelAccountListener(View.OnClickListener listener) {
        setAction(R.id.entry_cancel_account, listener);
    }

    public void setPushPreferenceListener(View.OnClickListener listener) {
        setAction(R.id.entry_push_preference, listener);
    }

    public void setFeatureSwitchesListener(View.OnClickListener listener) {
        setAction(R.id.entry_feature_switches, listener);
    }

    public void setVideoTrafficListener(View.OnClickListener listener) {
        setAction(R.id.entry_video_traffic, listener);
    }

    public void setDarkModeListener(View.OnClickListener listener) {
        setAction(R.id.entry_dark_mode, listener);
    }

    public void setClearCacheListener(View.OnClickListener listener) {
        setAction(R.id.entry_clear_cache, listener);
    }

    public void setFeedbackListener(View.OnClickListener listener) {
        setAction(R.id.entry_feedback, listener);
    }

    public void setPrivacyListener(View.OnClickListener listener) {
        setAction(R.id.entry_privacy, listener);
    }

    public void setAccountManagerListener(View.OnClickListener listener) {
        setAction(R.id.entry_account_manager, listener);
    }

    public void setGameRoleListener(View.OnClickListener listener) {
        setAction(R.id.entry_game_role, listener);
    }

    public void setAppNumListener(View.OnClickListener listener) {
        setAction(R.id.entry_app_num, listener);
    }

    public void setAppNum(String appNum) {
        row(R.id.entry_app_num).setSummary(appNum);
    }

    public void setCacheSize(String size) {
        row(R.id.entry_clear_cache).setSummary(size);
    }

    /** The logout and cancel-account rows show only while an account is logged in. */
    public void refresh() {
        int visibility = AppContext.isLogin() ? View.VISIBLE : View.GONE;
        row(R.id.entry_logout).setVisibility(visibility);
        row(R.id.entry_cancel_account).setVisibility(visibility);
    }

    /** The role row shows how many games hold a main role. */
    public void refreshRoles() {
        row(R.id.entry_game_role).setSummary(String.valueOf(GameRoleHelper.INSTANCE.getZoneCount()));
    }

    /** The account row shows how many accounts are bound. */
    public void refreshBind() {
        row(R.id.entry_account_manager).setSummary(String.valueOf(AccountManager.INSTANCE.getAccountList() == null ? 0 : AccountManager.INSTANCE.getAccountList().size()));
    }

    /** The rows hold nothing beyond the page's views. */
    public void release() {
    }
}
