package com.tencent.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.profile.user.entity.User;

/** What the friend rows share: head, name and the selection mark, bound from the user. */
public abstract class FriendHolder {
    public ImageView headView;
    public TextView nameView;
    public View selectView;

    FriendHolder(View itemView, int headId, int nameId, int selectId) {
        headView = itemView.findViewById(headId);
        nameView = itemView.findViewById(nameId);
        selectView = itemView.findViewById(selectId);
    }

    /** A null user (a failed request) leaves the row as it is. */
    public void bind(User user) {
        if (user == null || user.communityInfo == null) {
            return;
        }
        nameView.setText(user.communityInfo.name);
        ImageLoader3.load(headView.getContext(), bindDetails(user), headView, R.drawable.sns_default);
    }

    /** Binds what else the row shows; gives the url of the head to show (the user's own unless the row has another). */
    String bindDetails(User user) {
        return user.communityInfo.headUrl;
    }
}
