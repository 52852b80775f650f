package com.tencent.startrail.est;

import android.content.Context;

/** Stand-in for the StarTrail security SDK (native, not available): the device info types it collects; none is supported here. */
public enum InfoType {
    K0(0),
    UNSUPPORT(-1);

    public final int typeId;

    InfoType(int typeId) {
        this.typeId = typeId;
    }

    public String getValue(Context context) {
        return "";
    }
}
