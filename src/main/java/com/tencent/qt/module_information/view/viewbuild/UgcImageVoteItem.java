package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.UGCImageVoteEntity705;

/**
 * Card 705: a user post with an image vote.
 */
public class UgcImageVoteItem extends BaseFeedInfoItem<UGCImageVoteEntity705> {

    public UgcImageVoteItem(Context context, UGCImageVoteEntity705 bean) {
        super(context, bean);
    }
}
