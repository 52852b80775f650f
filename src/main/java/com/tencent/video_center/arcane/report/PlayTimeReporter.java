package com.tencent.video_center.arcane.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.Properties;

/**
 * Reports how long the video playing has been watched: every minute while running, and when a
 * video ends. The provider gives the video and its played time (null ids while none plays).
 */
public class PlayTimeReporter {
    private static final long INTERVAL_MS = 60 * 1000L;

    public interface DataProvider {
        String getCid();

        String getVid();

        long getPlayedTime();
    }

    private final DataProvider provider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public PlayTimeReporter(DataProvider provider) {
        this.provider = provider;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void onPlayEnd() {
        report();
    }

    private void report() {
        String vid = provider.getVid();
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        Properties properties = new SafeProperties();
        properties.setProperty("vid", vid);
        properties.setProperty("cid", String.valueOf(provider.getCid()));
        properties.setProperty("time_long", String.valueOf(provider.getPlayedTime()));
        MtaHelper.traceEvent("PlayTime", properties);
    }
}
