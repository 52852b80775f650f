package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.BigImgBody;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.info.data.entity.ThreeImgFeedNewsBody;

/**
 * Cards recommending an author's (IP's) content: one big picture (600) or three pictures (601).
 */
public class AuthorInfoEntity {

    public static class IPRecomBigImgInfoEntity extends SimpleInfoEntity<BigImgBody> {
    }

    public static class IPRecomThreeItemInfoEntity extends SimpleInfoEntity<ThreeImgFeedNewsBody> {
    }
}
