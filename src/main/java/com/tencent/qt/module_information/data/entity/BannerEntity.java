package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

import java.util.List;

/**
 * Feed banner: the pages of a sliding banner.
 */
public class BannerEntity extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
}
