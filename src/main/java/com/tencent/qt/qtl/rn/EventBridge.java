package com.tencent.qt.qtl.rn;

import com.tencent.wgx.rn.extend.page.core.RnPage;

/**
 * Ties a fragment's React Native page to the module it shows; BaseRNFragment registers it with
 * EventCenter while its view lives and points it at the current page.
 */
public class EventBridge {
    private final Object host;
    private String moduleName;
    private RnPage rnPage;

    public EventBridge(Object activity, Object view, Object fragment, Object extra) {
        this.host = fragment != null ? fragment : activity;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setRnPage(RnPage rnPage) {
        this.rnPage = rnPage;
    }
}
