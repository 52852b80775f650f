package com.tencent.shortvideo.data;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2;

import java.util.List;

/** A short video posted by a user: the author's nick, its description and topics beside the video. */
public class ShortVideoEntity extends BaseShortVideoEntity<ShortVideoEntity.NormalShortVideoBody> {

    public static class NormalShortVideoBody extends NormalFeedNewsBody {
        public String nickName;
        public String desc;
        public List<BigImgInfoEntityV2.Topic> topics;
    }
}
