/*
 * Rebuilds its children on every setData call. Each piece becomes a vertical column with a 48 dp
 * square picture above its name, and the columns sit centred in a horizontal row. Every column
 * gets the same click listener, so the listener tells pieces apart only by the column view it
 * receives.
 */
package com.tencent.game.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.tencent.game.common.battle.data.ShareMessageBean;
import com.tencent.kit.imageloader.ImageLoader3;

import java.util.List;

/**
 * A row of game pieces: each piece's picture above its name. A tap on a piece goes to the given
 * listener, when there is one.
 */
public class GamePieceView extends LinearLayout {

    public GamePieceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<ShareMessageBean.PieceItem> pieces, View.OnClickListener onPieceClick) {
        // The old columns are removed before the null check, so a null list leaves the row empty
        // instead of keeping the previous pieces.
        removeAllViews();
        if (pieces == null) {
            return;
        }
        // The dp size is converted to pixels once and used for every picture; at density 3, 48 dp
        // is 144 px on each side.
        int size = SizeUtils.dp2px(48);
        for (ShareMessageBean.PieceItem piece : pieces) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            ImageLoader3.load(getContext(), piece.getPicture(), icon);
            item.addView(icon, new LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setText(piece.getName());
            item.addView(name);
            item.setOnClickListener(onPieceClick);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each column gets 6 dp on both sides, which puts 12 dp between two neighbouring
            // pieces.
            params.setMargins(SizeUtils.dp2px(6), 0, SizeUtils.dp2px(6), 0);
            addView(item, params);
        }
    }
}
