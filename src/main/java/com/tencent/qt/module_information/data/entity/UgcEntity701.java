package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 701: a user post.
 */
public class UgcEntity701 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
