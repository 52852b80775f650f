package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 704: a user post with a text vote.
 */
public class UGCTextVoteEntity704 extends SimpleInfoEntity<NormalFeedNewsBody> {
}
