/*
 * Wraps one hero item and the request's extras Bundle as a version list entry, and defines event
 * keys for clicking and expanding a hero.
 */
package com.tencent.qt.qtl.activity.newversion.bean;

import android.os.Bundle;

import com.tencent.qt.qtl.activity.newversion.pojo.HeroVersionItemData;

public class HeroVersionBean extends BaseVersionBean<HeroVersionItemData> {
    public static final String EVENT_CLICK_HERO = "NEW_VER_EVENT_CLICK";
    public static final String EVENT_EXPAND_HERO = "NEW_VER_EVENT_EXPAND";

    public HeroVersionBean(HeroVersionItemData data, Bundle extras) {
        this.data = data;
        this.extras = extras;
    }
}
