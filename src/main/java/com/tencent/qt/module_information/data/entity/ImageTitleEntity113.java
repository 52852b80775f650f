package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 113: a picture with a title.
 */
public class ImageTitleEntity113 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
