/*
 * Opens the share dialog for an image or a link. When the user picks a channel, the input is
 * packed into a fresh ShareData and handed to that channel's registered handler. A channel with no
 * registered handler is ignored, so clicking it does nothing.
 */
package com.tencent.share.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.share.core.ImageExtra;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.TextExtra;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.ui.ShareDialogs.ChannelClickListener;
import com.tencent.share.ui.ShareDialogs.ShareDialogBuilder;

public class ShareDialogHelper {
    /**
     * A null bitmap or activity means no dialog is shown.
     */
    public static void showImageDialog(Activity activity, Bitmap bitmap) {
        if (bitmap == null || activity == null)
            return;
        ShareDialogBuilder builder = new ShareDialogBuilder(activity);
        // Besides the channels, this dialog gets the bitmap as a preview through setShareImage;
        // showImageSimpleDialog shares the same way without the preview.
        builder.useDefaultChannels(new ChannelClickListener() {
            @Override
            public void onShareChannelClick(WGXShareChannel channel) {
                // A new ShareData and ImageExtra are built for each click because XhsShare writes
                // a file path into the extra; reusing one would carry that path into the next
                // channel.
                ShareData data = new ShareData();
                ImageExtra extra = new ImageExtra();
                extra.bitmap = bitmap;
                data.extra = extra;
                ShareHandler handler = ShareManager.getChannelHandler(channel);
                if (handler != null)
                    handler.share(activity, channel, data);
            }
        }).setShareImage(bitmap);

        builder.build().show();
    }

    public static void showImageSimpleDialog(Activity activity, Bitmap bitmap) {
        if (bitmap == null || activity == null)
            return;
        ShareDialogBuilder builder = new ShareDialogBuilder(activity);
        builder.useDefaultChannels(new ChannelClickListener() {
            @Override
            public void onShareChannelClick(WGXShareChannel channel) {
                ShareData data = new ShareData();
                ImageExtra extra = new ImageExtra();
                extra.bitmap = bitmap;
                data.extra = extra;
                ShareHandler handler = ShareManager.getChannelHandler(channel);
                if (handler != null)
                    handler.share(activity, channel, data);
            }
        });
        builder.build().show();
    }

    /**
     * Only the activity is checked; url, title, content and cover may be null and are passed on
     * unchanged.
     */
    public static void showLinkDialog(Activity activity, String url, String title, String content, String coverUrl) {
        if (activity == null) {
            return;
        }
        ShareDialogBuilder builder = new ShareDialogBuilder(activity);
        builder.useDefaultChannels(new ChannelClickListener() {
            @Override
            public void onShareChannelClick(WGXShareChannel channel) {
                // The URL travels as a TextExtra, so WeiboShare appends it to the title, while
                // LolPostShare, which needs a ShareLinkInfo, and XhsShare, which needs an image,
                // do nothing.
                TextExtra textExtra = new TextExtra();
                textExtra.text = url;
                ShareData shareData = new ShareData();
                shareData.title = title;
                shareData.content = content;
                shareData.thumbUrl = coverUrl;
                shareData.extra = textExtra;
                ShareHandler handler = ShareManager.getChannelHandler(channel);
                if (handler != null)
                    handler.share(activity, channel, shareData);
            }
        });

        builder.build().show();
    }
}
