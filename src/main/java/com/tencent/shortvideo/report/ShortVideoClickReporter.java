package com.tencent.shortvideo.report;

import android.content.Context;

import com.tencent.info.data.entity.BaseEntity;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.Properties;

/** Reports a tap on a short video of the feed as the given event, with the video's content id. */
public class ShortVideoClickReporter {

    public static void report(Context context, Object entity, String eventId, Properties properties) {
        Properties p = properties != null ? properties : new SafeProperties();
        if (entity instanceof BaseEntity && ((BaseEntity) entity).feedBase != null) {
            p.put("contentId", String.valueOf(((BaseEntity) entity).feedBase.contentId));
        }
        MtaHelper.traceEvent(eventId, p);
    }
}
