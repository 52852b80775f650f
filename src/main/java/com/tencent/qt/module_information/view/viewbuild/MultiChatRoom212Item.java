/*
 * A MultiChatRoomItem that keeps all subscription, auto-play and binding behaviour and changes
 * only the layout.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.R;

public class MultiChatRoom212Item extends MultiChatRoomItem {

    /**
     * Takes only the 212 entity subtype and passes it up as a MultiChatRoomInfoEntity.
     */
    public MultiChatRoom212Item(Context context, SimpleInfoEntity.MultiChatRoomInfoEntity212 simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_multi_chatroom_212;
    }
}
