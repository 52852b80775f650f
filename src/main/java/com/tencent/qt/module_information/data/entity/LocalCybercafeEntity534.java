package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 534: the local cybercafe of the user.
 */
public class LocalCybercafeEntity534 extends SimpleInfoEntity<LocalCybercafeBody> {
}
