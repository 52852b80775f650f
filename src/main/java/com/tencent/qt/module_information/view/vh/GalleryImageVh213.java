/*
 * Shows the cover image of a chat-room gallery page in a centre-cropped image that fills the page
 * view.
 */
package com.tencent.qt.module_information.view.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.kit.imageloader.ImageLoader3;

/**
 * An image page of a chat-room gallery: shows the entity's cover.
 */
public class GalleryImageVh213 extends BaseChatRoomItemVh {

    private final ImageView imageView;

    public GalleryImageVh213(View itemView) {
        super(itemView);
        imageView = new ImageView(itemView.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only a ViewGroup page view can hold the image; with any other view the image is made and
        // loaded but never shown.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void bindEntity(MultiChatRoomEntity entity, int position) {
        // The base call tells the page whether it may play.
        super.bindEntity(entity, position);
        // A missing entity or missing common info gives a null cover.
        String cover = entity != null && entity.commonInfo != null ? entity.commonInfo.cover : null;
        ImageLoader3.load(imageView.getContext(), cover, imageView, 0);
    }
}
