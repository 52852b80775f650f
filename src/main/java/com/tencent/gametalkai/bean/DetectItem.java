/*
 * Mutable time interval in milliseconds; DetectHandler and KDAUtils.merge extend endMs in place.
 */
package com.tencent.gametalkai.bean;

public class DetectItem {
    public int startMs;
    public int endMs;

    public DetectItem(int start, int middle) {
        this.startMs = start;
        this.endMs = middle;
    }

    public int getStartMs() {
        return startMs;
    }

    public int getEndMs() {
        return endMs;
    }

}
