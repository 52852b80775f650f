package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.UGCTextVoteEntity704;

/**
 * Card 704: a user post with a text vote.
 */
public class UgcTextVoteItem extends BaseFeedInfoItem<UGCTextVoteEntity704> {

    public UgcTextVoteItem(Context context, UGCTextVoteEntity704 bean) {
        super(context, bean);
    }
}
