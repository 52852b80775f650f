package com.tencent.shortvideo;

import android.content.Context;

import com.tencent.kit.eventcenter.EventCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the short-video page whose context is given that a video of it is loading or no longer is, in the way the
 * page's other state goes out: a topic event tagged with the page's context. No page of the code listens yet.
 */
public class ShortVideoHelper {
    public static final ShortVideoHelper instance = new ShortVideoHelper();

    public void setLoading(Context context, boolean loading) {
        Map<String, Object> event = new HashMap<>();
        event.put("tag", context);
        event.put("loading", loading);
        EventCenter.getInstance().publish("event_short_video_loading", event);
    }
}
