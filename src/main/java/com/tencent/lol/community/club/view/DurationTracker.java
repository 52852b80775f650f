/*
 * Measures how long a fragment stays visible and reports it to analytics. onShow with firstShow
 * starts timing and sends a start event. onHide with firstHide adds the elapsed time to a running
 * total, passes both values to onDuration and sends an end event. The start and end events are
 * sent only when both an event name and properties are set; onDuration is an empty hook for
 * subclasses.
 */
package com.tencent.lol.community.club.view;

import android.text.TextUtils;

import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.wegame.common.mta.MtaHelper;

import java.util.Properties;

public class DurationTracker implements FragmentEx.VisibilityListener {
    int eventId;
    String eventName;
    boolean resumed;
    Properties properties;
    long totalDuration;
    long startTime;

    public DurationTracker(String eventName, int eventId) {
        this.eventName = eventName;
        this.eventId = eventId;
    }

    /**
     * While timing, closes the current interval under the old properties. onHide clears resumed,
     * so it is set back here, and the second check then restarts timing under the new properties.
     */
    public void setProperties(Properties properties) {
        // 正在计时时，先结束本次计时，再用新属性重新开始
        if (resumed) {
            onHide(true);
            resumed = true;
        }

        this.properties = properties;

        if (resumed) {
            onShow(true);
        }
    }

    @Override
    public void onShow(boolean firstShow) {
        if (firstShow) {
            startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(eventName) && properties != null) {
                MtaHelper.traceEventStart(eventName, eventId, properties);
            }
        }
        resumed = true;
    }

    @Override
    public void onHide(boolean firstHide) {
        if (firstHide) {
            long currentTs = System.currentTimeMillis();
            // A startTime of 0 means no interval is open, so a hide without a prior show records
            // nothing. For example, a show at 1000 and a hide at 1600 add 600 to the total and
            // call onDuration(total, 600).
            if (startTime > 0 && currentTs > startTime) {
                long duration = currentTs - startTime;
                totalDuration += duration;

                onDuration(totalDuration, duration);
            }
            if (!TextUtils.isEmpty(eventName) && properties != null) {
                MtaHelper.traceEventEnd(eventName, eventId, properties);
            }

            // Clearing startTime closes the interval, so a repeated hide does not count it twice.
            startTime = 0;
        }
        resumed = false;
    }

    public void onDuration(long totalDuration, long duration) {

    }
}
