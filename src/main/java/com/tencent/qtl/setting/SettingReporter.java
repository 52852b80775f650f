package com.tencent.qtl.setting;

import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

/**
 * Reports of the settings pages: a switch changed (the same event HiNotificationActivity sends)
 * and an entry clicked.
 */
class SettingReporter {

    static void reportSwitch(String settingName, boolean isChecked) {
        SafeProperties params = new SafeProperties();
        params.put("name", settingName);
        params.put("status", isChecked ? "" : "off");
        MtaHelper.traceEvent("settings_change", params);
    }

    static void reportClick(String name) {
        SafeProperties params = new SafeProperties();
        params.put("name", name);
        MtaHelper.traceEvent("settings_click", params);
    }
}
