/*
 * Places one round player avatar per ChildPoint at that point's pixel coordinates inside this
 * FrameLayout. Each call to setChildPoints starts from an empty layout, so the shown avatars
 * always mirror the latest list; clearHeroes empties it without adding any.
 */
package com.tencent.mlol.agame.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.agame.impl.R;
import com.tencent.mlol.agame.map.protocol.ChildPoint;

import java.util.List;

public class ValMapHeroFrameLayout extends FrameLayout {
    private Context context;

    public ValMapHeroFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public ValMapHeroFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValMapHeroFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

    }


    public void clearHeroes() {
        removeAllViews();

    }

    /**
     * Removes old avatars first; a null or empty list therefore just clears the layout. Null
     * entries are skipped.
     */
    public void setChildPoints(List<ChildPoint> playerList) {

        removeAllViews();

        if (CollectionUtils.isNotEmpty(playerList)) {
            for (int i = 0; i < playerList.size(); i++) {
                ChildPoint childPoint = playerList.get(i);
                if (childPoint != null) {

                    // Passing this layout as the parent, with attach set to false, gives the
                    // inflated view FrameLayout.LayoutParams, which the cast below relies on;
                    // addView attaches it afterwards.
                    ViewGroup mView=(ViewGroup) LayoutInflater.from(getContext())
                            .inflate(R.layout.val_map_point_layout, ValMapHeroFrameLayout.this, false);

                    RoundedImageView iconView = (RoundedImageView)mView.findViewById(R.id.iv_icon);
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
                    // Moves the view 15dp up and left of the point. For example, x = 100 on a
                    // density-3 screen gives leftMargin 100 - 45 = 55, and a negative result
                    // simply shifts the view past the edge.
                    frameLayoutParams.leftMargin =childPoint.getX()-SizeUtils.dp2px(15f);
                    frameLayoutParams.topMargin = childPoint.getY()-SizeUtils.dp2px(15f);
                    // Shows the default drawable in the avatar view until the head image from the
                    // URL is loaded.
                    ImageLoader3.load(context,childPoint.getPlayer_head_url() ,iconView,R.drawable.default_l_light);
                    addView(mView);
                }
            }
        }


    }
}
