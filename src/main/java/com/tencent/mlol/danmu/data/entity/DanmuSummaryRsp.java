package com.tencent.mlol.danmu.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Danmaku summary of a video: where its danmaku segments start, so each segment is requested
 * once as playback reaches it.
 */
public class DanmuSummaryRsp implements Serializable {
    public DataDTO data;

    public int result;

    public static class DataDTO implements Serializable {

        public BarrageBaseDTO barrageBase;

        public static class BarrageBaseDTO implements Serializable {

            public List<SegmentIndexDTO> segmentIndex;

            public static class SegmentIndexDTO implements Serializable {
                /** Start of the segment, in ms of playback. */
                public long segmentStart;
                /** Set once the segment has been requested. */
                public boolean requested;
            }
        }
    }
}
