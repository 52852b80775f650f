package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 531: an extra content card (title, picture and link).
 */
public class ExtraEntity531 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
