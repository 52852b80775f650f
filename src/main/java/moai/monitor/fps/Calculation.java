package moai.monitor.fps;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A class that computes FPS relative metrics
 */
public class Calculation {

    /**
     * All possible outcomes of a jankyness measurements.
     */
    public enum Metric {GOOD, BAD, MEDIUM}

    /**
     * Compute the number of skipped frames between consecutive frame timestamps.
     *
     * @param config     a Configuration with metric settings like the frame interval
     * @param timestamps a List of frame nanosecond timestamps
     * @return A List with the number of frames due to a janky occurrence, or an empty List if there is none
     */
    public static List<Integer> computeFrameDurations(FpsConfig config, List<Long> timestamps) {
        List<Integer> frameDurations = new ArrayList<Integer>();

        // -1 marks "no previous timestamp", so the first one is only stored. Fewer than two
        // timestamps give an empty list.
        long fPrevCost = -1;
        for (Long timestamp : timestamps) {
            if (fPrevCost == -1) {
                fPrevCost = timestamp;
                continue;
            }

            // Only gaps longer than one interval are recorded. Example: with a 17 ms interval, a
            // 50 ms gap records 2.
            int numOfFrames = countSkippedFrames(fPrevCost, timestamp, config.getFrameIntervalMs());
            if (numOfFrames > 0) {
                // a janky occurrence was detected
                frameDurations.add(numOfFrames);
            }
            fPrevCost = timestamp;
        }

        return frameDurations;
    }

    /**
     * Count how many frames were skipped between a timestamp and the next one for a given delivered frame interval;
     *
     * @param timestamp               the current frame timestamp
     * @param nextFrameTimestamp      the next frame timestamp
     * @param roundedDeliveryInterval the frame interval when nothing is dropped
     * @return the number of frames that were not sent to screen
     */
    public static int countSkippedFrames
    (long timestamp, long nextFrameTimestamp, float roundedDeliveryInterval) {
        long timeInterval = nextFrameTimestamp - timestamp;
        // Truncates to whole milliseconds, so 16.9 ms becomes 16.
        long timeIntervalMs = TimeUnit.MILLISECONDS.convert(timeInterval, TimeUnit.NANOSECONDS);

        int skippedFrames = 0;

        // The interval is rounded to whole ms, so 16.67 becomes 17. A gap equal to it gives 0. A
        // rounded interval of 0 yields no skipped frames instead of dividing by zero.
        long fun = Math.round(roundedDeliveryInterval);
        if (timeIntervalMs > fun && fun > 0) {
            skippedFrames = (int) (timeIntervalMs / fun);
        }

        return skippedFrames;
    }

    /**
     * Computes the Jankyness metric based on the frames timestamps and the skipped frames.
     *
     * @param config     Configuration settings with lower and higher bounds for evaluation process
     * @param timestamps a List of frame nanosecond timestamps
     * @param jankyRange a List containing the number of frames for each janky occurrence
     * @return An Entry with the Metric and the number of good frames scaled to the refresh rate
     */
    public static AbstractMap.SimpleEntry<Metric, Long> evaluateJankMetric
    (FpsConfig config, List<Long> timestamps, List<Integer> jankyRange) {

        // Needs at least one timestamp, since an empty list throws IndexOutOfBoundsException.
        long totalTimeSpent = timestamps.get(timestamps.size() - 1) - timestamps.get(0);
        long framesExpected = toFrameCount(totalTimeSpent, config);

        int droppedFrames = 0;
        int jankyFrames = 0;
        for (Integer jankiness : jankyRange) {
            droppedFrames += jankiness;
            // a janky occurrence is considered producing 2 frames or more with delay
            if (jankiness >= 2) {
                jankyFrames += jankiness;
            }

        }

        float fps = config.getRefreshRate();
        // Scales the share of frames not dropped to the refresh rate. Example: 60 Hz, 100
        // expected, 10 dropped gives 60 / 100 * 90 = 54.
        long goodFrames = Math.round(fps / framesExpected * (framesExpected - droppedFrames));

        Metric metric = Metric.GOOD;
        // Only occurrences of 2 or more frames count here. The bad threshold is checked first, so
        // a rate past both thresholds is BAD.
        float poorJankyRate = jankyFrames / (float) framesExpected;
        if (poorJankyRate >= config.badThreshold) {
            metric = Metric.BAD;

        } else if (poorJankyRate >= config.mediumThreshold) {
            metric = Metric.MEDIUM;

        } else {
            metric = Metric.GOOD;
        }

        return new AbstractMap.SimpleEntry<Metric, Long>(metric, goodFrames);
    }

    protected static long toFrameCount(long duration, FpsConfig config) {
        long duration0 = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.NANOSECONDS);
        // The duration is converted to whole milliseconds before dividing by the frame interval.
        return Math.round(duration0 / config.getFrameIntervalMs());
    }

}
