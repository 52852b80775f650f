package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

import java.util.List;

/**
 * Feed card 112: a group of hot discussion posts.
 */
public class HotDiscussionFeedsGroupEntity112 extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
}
