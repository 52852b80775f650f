package com.tencent.qt.qtl.activity.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PostSchemeHelper {
    /**
     * Opens the built URL through an implicit ACTION_VIEW intent, so the scheme must be handled by
     * some activity.
     */
    public static void openPost(final Context context, String postId, final boolean needResp, final String from, int index) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = buildPostUrl(context, postId, needResp, from, index);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
    public static String buildPostUrl(final Context context, String postId, final boolean needResp, final String from, int index) {
        String url = String.format("valpage://community_post?postId=%s", postId);
        if (needResp) {
            url += "&reqResp=true";
        }

        if (!TextUtils.isEmpty(from)) {
            url += "&from=" + from;
        }
        url += "&reco=";

        url += "&position=" + index;
        return url;
    }
}
