/*
 * Binds a GameReserveEntity114 with no changes to BaseFeedInfoItem, so it uses that class's
 * layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.GameReserveEntity114;

/**
 * Card 114: a game to reserve.
 */
public class GameReserveItem extends BaseFeedInfoItem<GameReserveEntity114> {

    public GameReserveItem(Context context, GameReserveEntity114 bean) {
        super(context, bean);
    }
}
