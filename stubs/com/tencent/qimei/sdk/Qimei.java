/*
 * Holds two ids; isEmpty only when both are empty.
 */
package com.tencent.qimei.sdk;

import android.text.TextUtils;

/** Stand-in for the device-id (Qimei) SDK's pair of ids. */
public class Qimei {
    private final String qimei16;
    private final String qimei36;

    public Qimei(String qimei16, String qimei36) {
        this.qimei16 = qimei16;
        this.qimei36 = qimei36;
    }

    public String getQimei16() {
        return qimei16;
    }

    public String getQimei36() {
        return qimei36;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(qimei16) && TextUtils.isEmpty(qimei36);
    }
}
