/*
 * Shows the share dialog for the album PlayerSlice is playing when showShareDialog is called, and
 * shares that album's title, subtitle, cover and share URL through whichever channel is tapped.
 */
package com.tencent.video_center.arcane.slices;

import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.TextExtra;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.ui.ShareDialogs.ChannelClickListener;
import com.tencent.share.ui.ShareDialogs.ShareDialogBuilder;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;
import com.tencent.videocenter.R;
import com.tencent.wgx.utils.ScreenUtils;

public class ArcaneShareSlice extends BaseSlice {
    @Override
    public void onCreate() {
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregister(this);
    }

    public void showShareDialog() {
        // The album is read once when the dialog opens, so a later album switch does not change
        // what this dialog shares; if it is null the dialog still opens but every tap does
        // nothing.
        final VideoAlbumInfo album = getSlice(PlayerSlice.class).getCurrentAlbum();
        ShareDialogBuilder builder = new ShareDialogBuilder(getContext())
                .useDefaultChannels(new ChannelClickListener() {
                    @Override
                    public void onShareChannelClick(WGXShareChannel channel) {
                        // Channels without a handler are ignored.
                        ShareHandler handler = ShareManager.getChannelHandler(channel);
                        if (handler == null || album == null) {
                            return;
                        }
                        TextExtra extra = new TextExtra();
                        extra.url = album.getShare_url();
                        // 自定分享媒体
                        ShareData shareData = new ShareData();
                        shareData.title = album.getTitle();
                        shareData.content = album.getSecond_title();
                        shareData.thumbUrl = album.getCover_url();
                        shareData.extra = extra;
                        handler.share((QTActivity) ArcaneShareSlice.this.getContext(), channel, shareData);
                    }
                });
        // Landscape screens get their own layout and a style without dimming; portrait keeps the
        // builder's defaults.
        if (ScreenUtils.isLandscape(getContext())) {
            builder.setLayout(R.layout.dialog_share_view_landscape).setStyle(R.style.ShareDialogLandscapeNoDim);
        }
        builder.build().show();
    }
}
