/*
 * Helpers that turn a page's report parameters into event properties and send them through
 * MtaHelper as one event with a module id.
 */
package com.tencent.video_center.news_video;

import android.content.Context;

import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.Map;
import java.util.Properties;

/** Reports of the news video pages. */
public class NewsVideoReport {

    public static class ReportUtil {
        /** A fresh property set holding each non-null entry of the page's report parameters. */
        public static Properties buildProperties(Context context, Map<String, Object> params) {
            Properties properties = new SafeProperties();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Entries with a null key or value are skipped; the rest are stored as text,
                    // so an Integer 3 becomes "3".
                    if (entry.getKey() != null && entry.getValue() != null) {
                        properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return properties;
        }

        /**
         * Passes the event straight through, without adding properties.
         */
        public static void report(String eventId, int modId, Properties properties) {
            MtaHelper.traceEvent(eventId, modId, properties);
        }
    }
}
