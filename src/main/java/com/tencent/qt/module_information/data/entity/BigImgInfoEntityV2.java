package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.BigImgBody;

/**
 * Feed card 203: a big picture or video with its own title row and a footer carrying the share
 * data and the page it opens.
 */
public class BigImgInfoEntityV2 extends BaseInfoEntity<BigImgInfoEntityV2.Header, BigImgBody, BigImgInfoEntityV2.Footer> {

    public static class Header {
        /** "first": the title row shows only on the first such card of a list. */
        public String showMode;
        public boolean showTitle;
    }

    public static class Footer {
        public ShareInfo shareInfo;
        public String pageScheme;
    }

    public static class ShareInfo {
        public String title;
        public String content;
        public String thumbUrl;
        public String url;
    }

    /** A recommendation shown on top of a video (challenge, battle, template). */
    public static class TopRecommendInfo {
    }

    public static class Topic {
        public String title;
    }
}
