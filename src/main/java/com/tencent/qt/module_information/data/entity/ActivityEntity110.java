package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 110: an activity promotion (title, picture and link).
 */
public class ActivityEntity110 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
