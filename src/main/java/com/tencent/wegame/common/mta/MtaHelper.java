/*
 * Every traceEvent overload ends in the three-argument one, with modId 0 and null properties as
 * defaults, which writes one log line. A timed event records elapsedRealtime at start, keyed by
 * event id. At end it removes that time, adds the duration to a copy of the end call's properties
 * and logs it; the start call's properties and modId are not reported. MtaBuilder gathers
 * properties and logs through the same path.
 */
package com.tencent.wegame.common.mta;

import android.os.SystemClock;

import com.tencent.common.log.Logger2;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports user actions (an event id, the page module id and properties) to the analytics
 * beacon. The beacon is not part of this build: each event is written to the local log.
 */
public class MtaHelper {
    private static final String TAG = "MtaHelper";
    /**
     * Keyed by event id alone: a second start before the end replaces the first time.
     */
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void traceEvent(String eventId) {
        traceEvent(eventId, 0, null);
    }

    public static void traceEvent(String eventId, int modId) {
        traceEvent(eventId, modId, null);
    }

    public static void traceEvent(String eventId, Properties properties) {
        traceEvent(eventId, 0, properties);
    }

    public static void traceEvent(String eventId, int modId, Properties properties) {
        Logger2.info(TAG, "event:" + eventId + " mod:" + modId + " " + (properties == null ? "{}" : properties));
    }

    /** Starts timing an event; the matching end reports it with its duration in ms. */
    public static void traceEventStart(String eventId, Properties properties) {
        traceEventStart(eventId, 0, properties);
    }

    public static void traceEventStart(String eventId, int modId, Properties properties) {
        startTimes.put(eventId, SystemClock.elapsedRealtime());
    }

    public static void traceEventEnd(String eventId, Properties properties) {
        traceEventEnd(eventId, 0, properties);
    }

    public static void traceEventEnd(String eventId, int modId, Properties properties) {
        // Removing the entry means an end with no earlier start, or a second end, logs nothing.
        Long start = startTimes.remove(eventId);
        if (start == null) {
            return;
        }
        Properties p = new SafeProperties();
        if (properties != null) {
            p.putAll(properties);
        }
        // Example: a start at 1000 ms and an end at 1350 ms log duration "350".
        p.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        traceEvent(eventId, modId, p);
    }

    public static MtaBuilder build(String eventId) {
        return new MtaBuilder(eventId);
    }

    public static class MtaBuilder {
        private final String eventId;
        private final Properties properties = new SafeProperties();
        private int modId;

        public MtaBuilder(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Sets modId, which stays 0 if this is never called.
         */
        public MtaBuilder modeId(int modId) {
            this.modId = modId;
            return this;
        }

        public MtaBuilder prop(String key, Object value) {
            // Values are stored as strings, e.g. prop("count", 3) stores "3". A null value reaches
            // SafeProperties, which leaves the entry out.
            properties.put(key, value == null ? null : String.valueOf(value));
            return this;
        }

        public void traceEvent() {
            MtaHelper.traceEvent(eventId, modId, properties);
        }
    }
}
