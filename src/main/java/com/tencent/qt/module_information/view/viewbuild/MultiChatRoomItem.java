/*
 * Shows a multi-chat-room card whose holder reacts to page exposure and to which item is first
 * playable. While attached to an adapter, it subscribes to the page_expose and first_playable_item
 * bridge events and forwards them to the bound MultiChatRoomViewHolder. The list supplies a
 * LifecycleOwner through setLifecycleOwner, and this must happen before createViewHolder for the
 * holder to receive it. Each bind schedules an auto-play check on the main executor 500 ms later.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.vh.MultiChatRoomViewHolder;
import com.tencent.qt.qtl.mvvm.LegoListView;

public class MultiChatRoomItem extends BaseSimpleViewBuild<SimpleInfoEntity.MultiChatRoomInfoEntity>
        implements LegoListView.LifecycleOwnerAware {

    /**
     * Stays null until setLifecycleOwner is called, and is read only when a holder is created.
     */
    protected LifecycleOwner lifecycleOwner;
    public MultiChatRoomItem(Context context, SimpleInfoEntity.MultiChatRoomInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    public void onAttachAdapter() {
        super.onAttachAdapter();
        // These subscriptions are paired with the unsubscribes in onDetachAdapter, so events stop
        // once the item leaves the adapter.
        subscribe("page_expose");
        subscribe("first_playable_item");
    }

    @Override
    public void onDetachAdapter() {
        super.onDetachAdapter();
        unSubscribe("page_expose");
        unSubscribe("first_playable_item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_multi_chatroom;
    }

    @Override
    protected com.tencent.qt.qtl.mvvm.MvvmViewHolder<SimpleInfoEntity.MultiChatRoomInfoEntity> createViewHolder(View view) {

        return new MultiChatRoomViewHolder(view, lifecycleOwner);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    @Override
    public void onBridge(Object sender, String type, Object data) {
        super.onBridge(sender, type, data);
        // Events that arrive before a holder is bound are dropped, not queued.
        if (!isHolderBound()) {
            return;
        }

        if (viewHolder instanceof MultiChatRoomViewHolder) {
            // page_expose counts as exposed only for Boolean.TRUE data. first_playable_item marks
            // this card playable only when data is this very bean object, compared with == rather
            // than equals.
            if (TextUtils.equals(type, "page_expose")) {
                ((MultiChatRoomViewHolder) viewHolder).setPageExposed(Boolean.TRUE.equals(data));
            } else if (TextUtils.equals(type, "first_playable_item")) {
                ((MultiChatRoomViewHolder) viewHolder).setFirstPlayable(bean != null && bean == data);
            }
        }
    }

    @Override
    protected void bindHolder(com.tencent.qt.qtl.mvvm.MvvmViewHolder<SimpleInfoEntity.MultiChatRoomInfoEntity> vh,
                              int position) {
        super.bindHolder(vh, position);

        // The callback reads viewHolder when it runs 500 ms later, so it acts on whichever holder
        // is bound at that moment.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(this::playFirstItem, 500L);
    }

    private void playFirstItem() {
        if (viewHolder instanceof MultiChatRoomViewHolder) {
            ((MultiChatRoomViewHolder) viewHolder).checkAutoPlay();
        }
    }

    @Override
    protected boolean usesPageExpose() {
        return true;
    }
}
