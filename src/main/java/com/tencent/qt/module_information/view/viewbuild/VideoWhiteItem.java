/*
 * Binds a VideoWhiteEntity with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * A video news card.
 */
public class VideoWhiteItem extends BaseFeedInfoItem<SimpleInfoEntity.VideoWhiteEntity> {

    public VideoWhiteItem(Context context, SimpleInfoEntity.VideoWhiteEntity bean) {
        super(context, bean);
    }
}
