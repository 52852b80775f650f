package com.tencent.info.data.entity;

/**
 * A feed body that the exposure reporter may report, telling whether it is a video.
 */
public interface PenguinReportable {
    boolean isVideo();

    boolean needReportPenguinData();
}
