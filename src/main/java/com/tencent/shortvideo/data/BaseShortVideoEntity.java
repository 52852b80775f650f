package com.tencent.shortvideo.data;

import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2;

/**
 * A short video of the short-video feed: its video body and a footer with the share data, the page it opens, the
 * topic its comments and likes hang on and their counts.
 */
public class BaseShortVideoEntity<Body extends NormalFeedNewsBody> extends BaseInfoEntity<Object, Body, BaseShortVideoEntity.ShortVideoFooter> {

    public static class ShortVideoFooter extends BigImgInfoEntityV2.Footer {
        public String topicId;
        public String zoneGameId;
        public int commentCount;
        public int praiseCount;
        public boolean isPraised;

        public void setPraised(boolean praised) {
            isPraised = praised;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }
    }
}
