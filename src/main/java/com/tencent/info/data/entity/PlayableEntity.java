package com.tencent.info.data.entity;

/**
 * An entity whose card can play a video in the list; the list plays the first one that can.
 */
public interface PlayableEntity {
    boolean canPlay();
}
