package com.tencent.qt.qtl.utils;

import android.text.TextUtils;

import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleEntity;
import com.tencent.qt.qtl.activity.community.PostSchemeHelper;
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean;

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

    /** Records a post looked at: its title (else its text), linked to its detail page. */
    public void record(TopicDataBean topic) {
        SaveFeedsItem item = new SaveFeedsItem();
        item.scanTime = String.valueOf(System.currentTimeMillis());
        NormalFeedNewsBody body = new NormalFeedNewsBody();
        body.title = TextUtils.isEmpty(topic.topic_title) ? topic.topic_content : topic.topic_title;
        body.docid = topic.topic_id;
        item.feedNews = new SimpleEntity.FeedNews();
        item.feedNews.body = body;
        item.feedBase = new BaseEntity.FeedBase();
        item.feedBase.contentId = topic.topic_id;
        item.feedBase.intent = PostSchemeHelper.buildPostUrl(null, topic.topic_id, false, null, -1);
        saveFeedItem(item);
    }
}
