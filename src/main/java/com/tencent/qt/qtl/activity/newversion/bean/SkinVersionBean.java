/*
 * Wraps one skin item together with the request's extras Bundle as a version list entry.
 */
package com.tencent.qt.qtl.activity.newversion.bean;

import android.os.Bundle;

import com.tencent.qt.qtl.activity.newversion.pojo.SkinVersionItemData;

public class SkinVersionBean extends BaseVersionBean<SkinVersionItemData> {
    public SkinVersionBean(SkinVersionItemData data, Bundle extras) {
        this.data = data;
        this.extras = extras;
    }
}
