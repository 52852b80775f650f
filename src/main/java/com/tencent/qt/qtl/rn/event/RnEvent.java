package com.tencent.qt.qtl.rn.event;

/** An event from a React Native page, posted on the event center: the page's action. */
public class RnEvent {
    public String action;

    public RnEvent(String action) {
        this.action = action;
    }
}
