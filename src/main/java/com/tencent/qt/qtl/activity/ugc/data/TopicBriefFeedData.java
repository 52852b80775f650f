package com.tencent.qt.qtl.activity.ugc.data;

/**
 * Body of a topic brief card: the live topic it introduces.
 */
public class TopicBriefFeedData {
    public LiveLabelData live_label_data;

    public static class LiveLabelData {
        public String title;
        public String content;
        public int heat;
        public int discuss;
        /** Whether the brief is shown expanded; set once the user expands it. */
        public boolean isOpen;
    }
}
