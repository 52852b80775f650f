package com.tencent.info.data.entity;

import java.util.Map;

/**
 * A feed part that carries the algorithm info sent back with exposure and click reports.
 */
public interface FeedReportInfoProvider {
    Map<String, Object> getFeedReportInfo();
}
