package com.tencent.info.data.entity;

import java.util.HashMap;
import java.util.Map;

/** One match of the today's matches card, with the info sent back with its reports. */
public class MatchItemEntity implements FeedReportInfoProvider {
    public HashMap<String, Object> algorithmInfo;

    @Override
    public Map<String, Object> getFeedReportInfo() {
        return algorithmInfo;
    }
}
