package com.tencent.qt.module_information.view.vh;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;

import java.util.List;

/**
 * Holder of the chat rooms card. The first room that can play is marked played once the card's
 * page is shown and the card is the list's first playable one.
 */
public class MultiChatRoomViewHolder extends SimpleCardVh<SimpleInfoEntity.MultiChatRoomInfoEntity> {

    private final LifecycleOwner lifecycleOwner;
    private boolean pageExposed;
    private boolean firstPlayable;

    public MultiChatRoomViewHolder(View itemView, LifecycleOwner lifecycleOwner) {
        super(itemView);
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setPageExposed(boolean pageExposed) {
        this.pageExposed = pageExposed;
    }

    public void setFirstPlayable(boolean firstPlayable) {
        this.firstPlayable = firstPlayable;
    }

    public void checkAutoPlay() {
        if (!pageExposed || !firstPlayable || getData() == null) {
            return;
        }
        List<MultiChatRoomEntity> rooms = getData().getFeedBody();
        if (rooms == null) {
            return;
        }
        for (MultiChatRoomEntity room : rooms) {
            if (room != null && room.isCanPlay()) {
                room.played = true;
                return;
            }
        }
    }
}
