/*
 * Binds a MultiChatRoomEntity to a ChatRoomCardVh built on the same item view, and forwards show
 * and hide to that card. Binding always hands the card a card info object. Any part of the entity
 * that is missing becomes null fields there, rather than skipping the bind. The base class does
 * its own binding first in every override.
 */
package com.tencent.qt.module_information.view.vh;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.common.log.Logger2;
import com.tencent.info.data.entity.MultiChatRoomEntity;

/**
 * The card shares itemView, so this holder and the card work on the same views.
 */
public class GalleryOfficialChatRoomItemVh213 extends BaseChatRoomItemVh {
    private ChatRoomCardVh chatRoomCard;
    private int position;
    MultiChatRoomEntity chatRoomEntity;

    @Override
    protected void onBindData(Object t, int position) {
        // Any bound object that is not a MultiChatRoomEntity throws ClassCastException here.
        MultiChatRoomEntity entity = (MultiChatRoomEntity) t;
        bindEntity(entity, position);
    }

    public GalleryOfficialChatRoomItemVh213(View itemView) {
        this(itemView, null);
    }

    public GalleryOfficialChatRoomItemVh213(View itemView, LifecycleOwner owner) {
        super(itemView, owner);
        chatRoomCard = new ChatRoomCardVh(itemView);
    }

    @Override
    protected int getLayoutId() {
        // NO_ID because the item view is passed in ready-made to the constructor.
        return View.NO_ID;
    }

    @Override
    protected void onSetCanPlay(boolean canPlay) {
        // Logs the entity's played flag, or null before the first bind, next to the new play
        // state.
        Logger2.info("GalleryOfficialChatRoomItemVh", "onSetCanPlay() " + canPlay + " play:" + (chatRoomEntity == null ? null : chatRoomEntity.played));
        super.onSetCanPlay(canPlay);
    }

    @Override
    protected void bindEntity(MultiChatRoomEntity entity, int position) {
        super.bindEntity(entity, position);
        this.position = position;
        chatRoomEntity = entity;
        // The title is null when either the entity or its commonInfo is missing.
        String title = (entity == null || entity.commonInfo == null) ? null: entity.commonInfo.title;
        if (entity != null && entity.mediaInfo != null) {
            ChatRoomCardVh.ChatRoomCardInfo chatRoomCardInfo = new ChatRoomCardVh.ChatRoomCardInfo(title,
                    entity.mediaInfo.qtVid,
                    entity.mediaInfo.anchorId);
            chatRoomCard.bindData(chatRoomCardInfo, position);
        } else {
            // Without mediaInfo the card still gets the title, with no video id or anchor id.
            ChatRoomCardVh.ChatRoomCardInfo chatRoomCardInfo = new ChatRoomCardVh.ChatRoomCardInfo(title,
                    null,
                    null);
            chatRoomCard.bindData(chatRoomCardInfo, position);
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        chatRoomCard.onShown();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        chatRoomCard.onHidden();
    }
}
