package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.BannerEntity;

/**
 * A banner card: shows its header title.
 */
public class BannerItem extends BaseFeedInfoItem<BannerEntity> {

    public BannerItem(Context context, BannerEntity bean) {
        super(context, bean);
    }
}
