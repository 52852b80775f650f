/*
 * Behaves exactly like PictureImageGridAdapter, except for the mark drawable. When a selector
 * style is set, every cell's mark uses the style's image background instead of its general select
 * background.
 */
package com.tencent.picture.lib.adapter;

import android.content.Context;

import com.tencent.picture.lib.config.PictureSelectionConfig;

/** The image-only grid: its marks use the style's image mark. */
public class ImageGridAdapter extends PictureImageGridAdapter {
    public ImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getSelectBackground() {
        return PictureSelectionConfig.selectorStyle == null ? super.getSelectBackground()
                : PictureSelectionConfig.selectorStyle.getSelectMainStyle().getSelectImageBackground();
    }
}
