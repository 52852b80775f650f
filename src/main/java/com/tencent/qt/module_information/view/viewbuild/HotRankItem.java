/*
 * Binds a HotRankInfoEntity109 with no changes to BaseFeedInfoItem, so it uses that class's news
 * layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Card 109: the hot rank under one header.
 */
public class HotRankItem extends BaseFeedInfoItem<SimpleInfoEntity.HotRankInfoEntity109> {

    public HotRankItem(Context context, SimpleInfoEntity.HotRankInfoEntity109 bean) {
        super(context, bean);
    }
}
