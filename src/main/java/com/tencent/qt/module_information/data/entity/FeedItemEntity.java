package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * A feed entity whose news part is whose body its item reads as it needs.
 */
public class FeedItemEntity extends SimpleInfoEntity<Object> {
}
