/*
 * Binds an ImageTitleEntity113 with no changes to BaseFeedInfoItem, so it uses that class's
 * layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.ImageTitleEntity113;

/**
 * Card 113: a picture with a title.
 */
public class ImageTitleItem extends BaseFeedInfoItem<ImageTitleEntity113> {

    public ImageTitleItem(Context context, ImageTitleEntity113 bean) {
        super(context, bean);
    }
}
