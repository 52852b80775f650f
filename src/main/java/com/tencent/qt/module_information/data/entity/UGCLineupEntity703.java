package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 703: a user post sharing a lineup.
 */
public class UGCLineupEntity703 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
