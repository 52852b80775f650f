/*
 * Turns a link share into an Android VIEW intent aimed at a custom-scheme page, with title,
 * description, cover and two link addresses as query parameters. share acts only for the
 * zmTimeline channel with a ShareLinkInfo extra; any other call returns without effect.
 */
package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareLinkInfo;
import com.tencent.share.core.WGXShareChannel;

public class LolPostShare implements ShareHandler {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isInstalled(Context context) {
        // No app check is made, so callers are always told this channel is available.
        return true;
    }

    @Override
    public void share(Activity activity, WGXShareChannel channel, ShareData shareData) {
        if (shareData == null)
            return;
        // Other channels or extras, such as the TextExtra sent by the link dialog, fall through
        // and do nothing.
        if (channel == WGXShareChannel.zmTimeline && shareData.extra instanceof ShareLinkInfo) {
            Intent intent = buildIntent(activity, shareData.title, shareData.content, shareData.thumbUrl,
                    ((ShareLinkInfo) shareData.extra).h5Url, ((ShareLinkInfo) shareData.extra).qtUrl);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }

    }


    private static Intent buildIntent(Context context, String title, String desc, String cover, String uriH5, String uriQt) {
        if (context == null) {
            return null;
        }
        // Nulls become empty strings so that all five query parameters are still appended and the
        // target always sees every key.
        if (title == null) {
            title = "";
        }
        if (cover == null) {
            cover = "";
        }
        if (uriH5 == null) {
            uriH5 = "";
        }
        if (uriQt == null) {
            uriQt = "";
        }
        if (desc == null) {
            desc = "";
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        // Uri.Builder percent-encodes each value, so a title of "A b" is sent as link_title=A%20b.
        intent.setData(Uri.parse("valpage://lol_community_post_publish").buildUpon()
                .appendQueryParameter("link_title", title)
                .appendQueryParameter("link_desc", desc)
                .appendQueryParameter("link_cover", cover)
                .appendQueryParameter("link_uri_h5", uriH5)
                .appendQueryParameter("link_uri_qt", uriQt)
                .build());
        return intent;
    }
}
