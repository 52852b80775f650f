/*
 * Queue of time intervals for one stage, taken front-first by getNextValue, with a count of
 * intervals taken so far that drives progress.
 */
package com.tencent.gametalkai.core;

import com.tencent.gametalkai.DetectType;
import com.tencent.gametalkai.bean.DetectItem;

import java.util.ArrayList;
import java.util.List;

public class DetectManager {
    private final int taskCount;
    private final List<DetectItem> intervalList;
    private int taskIndex = 0;
    private final int stepMs;
    private final String videoPath;

    public DetectManager(String videoPath, List<DetectItem> list, int stepFrames) {
        this.taskCount = list.size();
        // Copied, so removals leave the caller's list intact; taskCount keeps the original size.
        this.intervalList = new ArrayList<>(list);
        this.stepMs = stepFrames;
        this.videoPath = videoPath;
    }

    /**
     * The index rises even when the queue is empty, which then yields [0,0].
     */
    public DetectItem getNextValue() {
        taskIndex++;
        if (intervalList.isEmpty()) {
            return new DetectItem(0, 0);
        }
        return intervalList.remove(0);
    }

    public boolean isLastTask() {
        return intervalList.isEmpty();
    }

    public int getStepMs() {
        return stepMs;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public List<DetectItem> getIntervalList() {
        return intervalList;
    }

    /**
     * Gives each interval an equal share of overall progress. With 4 intervals, the second
     * (taskIndex 2) at 0.5 gives (1 + 0.5) * 0.25 = 0.375. detectType is not used.
     */
    public float calProgress(DetectType detectType, float totalProgress) {
        float itemProgress = 1f / taskCount;
        return (taskIndex - 1 + totalProgress) * itemProgress;
    }

    public int getTaskCount() {
        return taskCount;
    }
}
