package com.tencent.mlol.danmu.base;

import android.view.View;

import com.tencent.mlol.danmu.data.entity.DanmakuEntity;

/** One danmaku on screen: its view, the danmaku it shows and where it starts (x, px). */
public class DanmakuItem {
    public final View view;
    public final DanmakuEntity entity;
    public final int startX;

    public DanmakuItem(View view, DanmakuEntity entity, int startX) {
        this.view = view;
        this.entity = entity;
        this.startX = startX;
    }
}
