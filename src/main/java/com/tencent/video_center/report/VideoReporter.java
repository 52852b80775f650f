package com.tencent.video_center.report;

import com.tencent.wegame.common.mta.MtaHelper;

import java.util.Properties;

/** Click reports of the video detail pages, traced through MtaHelper. */
public class VideoReporter {
    public static final VideoReporter reporter = new VideoReporter();

    public void report(String eventId, int modId, Properties properties) {
        MtaHelper.traceEvent(eventId, modId, properties);
    }
}
