package com.tencent.info;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.FeedReportInfoProvider;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reports what the user saw (expose) and tapped (click) in the feeds, with the algorithm info the
 * server gave each card, so the recommendation can learn from it.
 */
public class InfoExposeReporter {

    public static final String EVENT_FEED_ACTION = "info_feed_action";
    public static final String ACTION_EXPOSE = "expose";
    public static final String ACTION_CLICK = "click";

    /** Feed action events carry the common user properties (uuid, platform, time). */
    public static boolean needsCommonProperties(String eventName) {
        return EVENT_FEED_ACTION.equals(eventName);
    }

    /** Reports one action (expose, click or a player action code) on a feed entity. */
    public static void report(Context context, Object entity, String action) {
        Properties p = new SafeProperties();
        p.put("user_action", String.valueOf(action));
        if (entity instanceof BaseEntity && ((BaseEntity) entity).feedBase != null) {
            BaseEntity.FeedBase feedBase = ((BaseEntity) entity).feedBase;
            p.put("layoutType", String.valueOf(feedBase.layoutType));
            p.put("contentId", String.valueOf(feedBase.contentId));
        }
        report(getAlgorithmInfo(entity), p, ACTION_CLICK.equals(action));
    }

    public static void reportClick(Context context, Object entity) {
        report(context, entity, ACTION_CLICK);
    }

    /** Reports the exposure of one entity; background marks a report made when the page is left. */
    public static void reportExpose(Context context, Object entity, boolean background) {
        Properties p = new SafeProperties();
        p.put("user_action", ACTION_EXPOSE);
        p.put("background", background ? "1" : "0");
        report(getAlgorithmInfo(entity), p, false);
    }

    /** Reports the exposure of each entity in the list. */
    public static void report(Context context, List<?> entities, boolean background) {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            reportExpose(context, entity, background);
        }
    }

    /** Reports an expose or click of a card part that carries its own algorithm info. */
    public static void report(Object item, boolean isClick) {
        Properties p = new SafeProperties();
        p.put("user_action", isClick ? ACTION_CLICK : ACTION_EXPOSE);
        report(getAlgorithmInfo(item), p, isClick);
    }

    /**
     * Reports the algorithm info with the given properties; user_action defaults to click or
     * expose.
     */
    public static void report(Map<String, Object> algorithmInfo, Properties properties, boolean isClick) {
        Properties p = properties != null ? properties : new SafeProperties();
        if (p.getProperty("user_action") == null) {
            p.put("user_action", isClick ? ACTION_CLICK : ACTION_EXPOSE);
        }
        if (algorithmInfo != null) {
            p.put("algorithmInfo", GsonUtils.toJson(algorithmInfo));
        }
        MtaHelper.traceEvent(EVENT_FEED_ACTION, p);
    }

    /**
     * Reports a key/value state with the algorithm info; traceEvent also traces the event id on
     * its own, reportAlgorithm sends the feed action report.
     */
    public static void report(Context context, String eventId, Map<String, Object> algorithmInfo, boolean isClick,
                              String key, String value, boolean reportAlgorithm, boolean traceEvent) {
        Properties p = new SafeProperties();
        if (key != null && value != null) {
            p.put(key, value);
        }
        if (traceEvent && eventId != null) {
            MtaHelper.traceEvent(eventId, p);
        }
        if (reportAlgorithm) {
            Properties algo = new SafeProperties();
            algo.putAll(p);
            algo.put("event", String.valueOf(eventId));
            report(algorithmInfo, algo, isClick);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> getAlgorithmInfo(Object entity) {
        if (entity instanceof BaseEntity && ((BaseEntity) entity).feedBase != null) {
            return ((BaseEntity) entity).feedBase.getFeedReportInfo();
        }
        if (entity instanceof FeedReportInfoProvider) {
            return ((FeedReportInfoProvider) entity).getFeedReportInfo();
        }
        return null;
    }
}
