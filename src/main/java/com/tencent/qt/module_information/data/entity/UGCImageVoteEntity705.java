package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 705: a user post with an image vote.
 */
public class UGCImageVoteEntity705 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
