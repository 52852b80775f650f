/*
 * Fills in the privacy settings screen for the base privacy-setting activity. initSettingViews
 * wires entry rows and switches inside rootView, and getPages lists the system-permission rows
 * with their explanation pages. Five entries open the game privacy page, each with its own key
 * string, and two follow and fan visibility switches are bound through the base class. The
 * protocol link reports the click and then routes to a web page.
 */
package com.tencent.qtl.setting;

import android.view.View;
import android.widget.TextView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends AbsPrivacySettingActivity {
    @Override
    void initSettingViews() {
        // Each entry calls GamePrivacySettingActivity.launch from onSafeClick, using the clicked
        // view's context and a section key that differs for every row.
        rootView.findViewById(R.id.entry_show_val_data).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                GamePrivacySettingActivity.launch(v.getContext(), "val_data");
            }
        });
        rootView.findViewById(R.id.entry_battle_history).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                GamePrivacySettingActivity.launch(v.getContext(), "battle_history");
            }
        });
        rootView.findViewById(R.id.entry_show_my_val_highlights).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                GamePrivacySettingActivity.launch(v.getContext(), "highlights");
            }
        });
        rootView.findViewById(R.id.entry_show_my_val_asset).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                GamePrivacySettingActivity.launch(v.getContext(), "asset");
            }
        });
        rootView.findViewById(R.id.entry_allow_friend_request).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                GamePrivacySettingActivity.launch(v.getContext(), "friend_apply");
            }
        });

        // bindSwitch comes from the base class and ties each network switch to its row by view id.
        bindSwitch(UserSwitch.NETWORK_PERSONAL_SHOW_ATTENTION_SWITCH, R.id.switch_personal_show_attention_switch);
        bindSwitch(UserSwitch.NETWORK_PERSONAL_SHOW_FAN_SWITCH, R.id.switch_personal_show_fan_switch);

        ((TextView) rootView.findViewById(R.id.privacy_protocol)).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Reports the click under the guide's display title first, then opens the privacy
                // guide page through the route manager.
                SettingReporter.reportClick("掌上无畏契约隐私保护指引");
                ActivityRouteManager.getInstance().jump(PrivacySettingActivity.this, "https://privacy.example/rule/202312130002");
            }
        });
    }

    @Override
    List<Page> getPages() {
        // Each Page pairs a state view id and a detail view id with its explanation page URL and a
        // permission tag. Arrays.asList returns a fixed-size list, so callers cannot add or remove
        // entries.
        return Arrays.asList(
                new Page(R.id.storage_state, R.id.storage_detail, "https://pages.example/cp/a20231212val_static_page/page/storageRule/index.html", "STORAGE"),
                new Page(R.id.camera_state, R.id.camera_detail, "https://pages.example/cp/a20231212val_static_page/page/cameraRule/index.html", "CAMERA"),
                new Page(R.id.location_state, R.id.location_detail, "https://pages.example/cp/a20231212val_static_page/page/locationRule/index.html", "LOCATION"),
                new Page(R.id.calendar_state, R.id.calendar_detail, "https://pages.example/cp/a20231212val_static_page/page/calendarRule/index.html", "CALENDAR")
        );
    }
}
