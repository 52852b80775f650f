package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 215: a live match.
 */
public class MathLiveEntity215 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
