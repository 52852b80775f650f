package com.tencent.qt.qtl.activity.ugc.helper;

import com.tencent.wegame.common.mta.MtaHelper;

import java.util.Properties;

/**
 * Traces the events of the community (UGC) pages.
 */
public class UgcReportHelper {

    public static void report(String eventId) {
        MtaHelper.traceEvent(eventId);
    }

    public static void report(String eventId, Properties properties) {
        MtaHelper.traceEvent(eventId, properties);
    }
}
