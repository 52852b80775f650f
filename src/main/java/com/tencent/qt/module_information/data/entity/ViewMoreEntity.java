package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 402: a "view more" link row.
 */
public class ViewMoreEntity extends SimpleInfoEntity<NormalFeedNewsBody> {
}
