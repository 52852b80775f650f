package com.tencent.qt.qtl.activity.newversion;

import com.tencent.common.log.Logger2;
import com.tencent.qt.qtl.activity.newversion.pojo.BaseVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;

/** Reports what the user does with a version change (action), on which page it was shown (source). */
public class NewVerReportHelper {

    public enum ReportSource {
        THE_VERSION_MAIN_PAGE, ACC_VERSION_MAIN_PAGE
    }

    public enum ReportAction {
        SHARE
    }

    public static void report(ReportAction action, BaseVersionItemData data, TabCfg tabCfg, ReportSource source) {
        Logger2.info("NewVerReportHelper", String.format("[report] action=%s, source=%s, version=%s, item=%s, tab=%s",
                action, source, data == null ? null : data.getVersionName(), data == null ? null : data.getItemId(),
                tabCfg == null ? null : tabCfg.getTabId()));
    }
}
