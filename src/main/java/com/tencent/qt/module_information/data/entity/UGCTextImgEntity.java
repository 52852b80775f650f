package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 702: a user post with text and an image.
 */
public class UGCTextImgEntity extends SimpleInfoEntity<NormalFeedNewsBody> {
}
