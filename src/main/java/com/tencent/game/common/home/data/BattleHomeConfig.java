/*
 * Plain data holder pairing a list of mode tabs with an Android background image URL.
 */
package com.tencent.game.common.home.data;

import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

import java.util.List;

public class BattleHomeConfig {
    public List<ModeTabInfo> tabs;
    public String background_url_android;
}
