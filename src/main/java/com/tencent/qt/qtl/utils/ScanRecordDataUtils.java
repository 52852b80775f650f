package com.tencent.qt.qtl.utils;

import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.SimpleEntity;

import java.util.ArrayList;
import java.util.List;

/** The browse records of this run: the feeds and pages the user looked at, newest first. */
public class ScanRecordDataUtils {

    /** One record: when it was looked at (ms, as text), the feed's base and its news part. */
    public static class SaveFeedsItem {
        public String scanTime;
        public BaseEntity.FeedBase feedBase;
        public SimpleEntity.FeedNews feedNews;
    }

    private static final ScanRecordDataUtils INSTANCE = new ScanRecordDataUtils();

    private final List<SaveFeedsItem> records = new ArrayList<>();

    public static ScanRecordDataUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void saveFeedItem(SaveFeedsItem item) {
        records.add(0, item);
    }
}
