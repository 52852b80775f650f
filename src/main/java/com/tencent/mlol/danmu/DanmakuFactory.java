package com.tencent.mlol.danmu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mlol.danmu.base.DanmakuItem;
import com.tencent.mlol.danmu.data.entity.DanmakuEntity;
import com.tencent.qt.qtl.R;

/**
 * Makes the on-screen item of a danmaku: its text in its colour (or its two-colour gradient),
 * starting offset px right of a view viewWidth wide. A danmaku the user sent is underlined.
 */
public class DanmakuFactory {

    public static DanmakuItem createDanmaku(Context context, ViewGroup container, DanmakuEntity entity, int offset, int viewWidth) {
        return createDanmaku(context, container, entity, offset, viewWidth, false);
    }

    public static DanmakuItem createDanmaku(Context context, ViewGroup container, DanmakuEntity entity, int offset,
                                            int viewWidth, boolean sentByUser) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.text)) {
            return null;
        }
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.media6_danmaku_item, container, false);
        view.setText(entity.text);
        try {
            if (!TextUtils.isEmpty(entity.color)) {
                view.setTextColor(Color.parseColor(entity.color));
            }
            if (entity.gradient_colors != null && entity.gradient_colors.size() == 2) {
                float width = view.getPaint().measureText(entity.text);
                view.getPaint().setShader(new LinearGradient(0, 0, width, 0, Color.parseColor(entity.gradient_colors.get(0)),
                        Color.parseColor(entity.gradient_colors.get(1)), Shader.TileMode.CLAMP));
            }
        } catch (IllegalArgumentException e) {
            // a colour the server sent that doesn't parse: the default colour stays
        }
        view.getPaint().setUnderlineText(sentByUser);
        return new DanmakuItem(view, entity, viewWidth + offset);
    }
}
