package com.tencent.qt.qtl.activity.ugc.data;

import java.util.List;

/**
 * Body of the community feed cards: a post (topic_data), a row of topic cards
 * (label_card_data), a row of users to follow (user_card_data), or a switch card's own data.
 */
public class TopicFeedData<T> {
    public TopicDataBean topic_data;
    public T switch_data;
    public List<Object> label_card_data;
    public List<InterestingUserBean> user_card_data;
}
