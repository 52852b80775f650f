package com.tencent.qt.qtl.activity.ugc.data;

/**
 * Bridge events of the community lists.
 */
public class UgcEvents {

    /** The list's visible range changed (args: a map of the first and last visible positions). */
    public static String visibleRangeEvent() {
        return "ugc_visible_range";
    }
}
