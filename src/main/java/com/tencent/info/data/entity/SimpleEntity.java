/*
 * Card whose payload splits into header, body and footer; validity hinges on the body alone, and
 * the getters return null instead of failing when feedNews is absent.
 */
package com.tencent.info.data.entity;

import com.blankj.utilcode.util.ObjectUtils;

public class  SimpleEntity<Header, Body, Footer> extends BaseEntity<SimpleEntity.FeedNews<Header, Body, Footer>> {

    public static class FeedNews<Header, Body, Footer> {
        //动态区卡片类头部配置信息
        public Header header;
        public Body body;
        public Footer footer;
        public boolean isGameEntrance;//是否游戏入口
    }

    /**
     * Stricter than the base check: a present feedNews with an empty body is rejected.
     */
    @Override
    public boolean isValid() {
        return feedNews != null && !ObjectUtils.isEmpty(feedNews.body);
    }

    public Body getFeedBody() {
        return feedNews != null ? feedNews.body : null;
    }

    public Header getFeedHeader() {
        return  feedNews != null ? feedNews.header : null;
    }

    public Footer getFeedFooter() {
        return  feedNews != null ? feedNews.footer : null;
    }
}
