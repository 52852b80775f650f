package com.tencent.qt.qtl.rn;

import com.tencent.wgx.rn.extend.bridge.delegate.RnViewDelegate;

/**
 * Ties an activity's React Native view delegate to the module it shows; BaseRNActivity registers
 * it with EventCenter while the activity lives.
 */
public class RnEventSubscriber {
    private final Object host;
    private String componentName;
    private RnViewDelegate viewDelegate;

    public RnEventSubscriber(Object view, Object fragment, Object extra, Object activity) {
        this.host = activity != null ? activity : fragment;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setViewDelegate(RnViewDelegate viewDelegate) {
        this.viewDelegate = viewDelegate;
    }
}
