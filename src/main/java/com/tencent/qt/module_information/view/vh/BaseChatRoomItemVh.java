package com.tencent.qt.module_information.view.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

/**
 * A page of a chat-room gallery: binds its entity (whether it may play comes with it) and hears
 * when it is shown to the user or hidden.
 */
@SuppressWarnings("rawtypes")
public class BaseChatRoomItemVh extends MvvmViewHolder {

    private final LifecycleOwner lifecycleOwner;

    public BaseChatRoomItemVh(View itemView) {
        this(itemView, null);
    }

    public BaseChatRoomItemVh(View itemView, LifecycleOwner owner) {
        super(itemView);
        this.lifecycleOwner = owner;
        if (getLayoutId() != View.NO_ID && itemView instanceof ViewGroup) {
            LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), (ViewGroup) itemView, true);
        }
    }

    /** The layout put into the page's view; NO_ID when the page's view is the card. */
    protected int getLayoutId() {
        return View.NO_ID;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    protected void onBindData(Object data, int position) {
        bindEntity((MultiChatRoomEntity) data, position);
    }

    protected void bindEntity(MultiChatRoomEntity entity, int position) {
        onSetCanPlay(entity != null && entity.isCanPlay());
    }

    protected void onSetCanPlay(boolean canPlay) {
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }
}
