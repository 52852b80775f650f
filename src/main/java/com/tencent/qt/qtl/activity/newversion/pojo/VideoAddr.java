/*
 * Holds a video reference and opens the player with either a URL or a vid, depending on the type
 * field.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.video_center.TVKPlayerActivity;

public class VideoAddr {
    private static final String TYPE_URL = "url";
    private static final String TYPE_VID = "vid";
    public String type;
    public String url;
    public String vid;

    public void launchVideoPlayerActivity(Context context) {
        // A null or empty type stops here, before equals is called.
        if (!ObjectUtils.isNotEmpty(type)) return;

        // Only "url" and "vid" launch a player; any other type, or an empty value for the chosen
        // type, does nothing.
        if (type.equals(TYPE_URL)) {
            if (TextUtils.isEmpty(url)) return;
            TVKPlayerActivity.launch(context, url);
        } else if (type.equals(TYPE_VID)) {
            if (TextUtils.isEmpty(vid)) return;
            TVKPlayerActivity.launch(context, vid);
        }

    }
}
