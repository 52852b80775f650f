package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 528: the entrance to the short video feed.
 */
public class ShortVideoEntranceEntity528 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
