package com.tencent.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.profile.user.entity.User;

/** The views of a friend row (FriendViewBinder.createPlayerItem): head, name, badge and the selection mark. */
public class FriendPlayerHolder {
    public ImageView headView;
    public TextView nameView;
    public View badgeView;
    public View selectView;

    FriendPlayerHolder(View itemView) {
        headView = itemView.findViewById(R.id.friend_player_head);
        nameView = itemView.findViewById(R.id.friend_player_name);
        badgeView = itemView.findViewById(R.id.friend_player_badge);
        selectView = itemView.findViewById(R.id.friend_player_select);
    }

    /** A null user (a failed request) leaves the row as it is. */
    public void bind(User user) {
        if (user == null || user.communityInfo == null) {
            return;
        }
        nameView.setText(user.communityInfo.name);
        ImageLoader3.load(headView.getContext(), user.communityInfo.headUrl, headView, R.drawable.sns_default);
    }
}
