package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

import java.util.List;

/**
 * Feed card 105: a group of feed rows under one header.
 */
public class ItemGroupEntity105 extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
}
