package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 700: a user post with several images.
 */
public class UGCMultiImgEntity extends SimpleInfoEntity<NormalFeedNewsBody> {
}
