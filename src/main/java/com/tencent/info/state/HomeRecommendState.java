package com.tencent.info.state;

/**
 * Whether the home recommendation feed is on screen now.
 */
public class HomeRecommendState {

    private static volatile boolean visible;

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public static boolean isVisible() {
        return visible;
    }
}
