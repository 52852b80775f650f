package com.tencent.friend;

import android.view.View;

/** The views of a friend row (FriendViewBinder.createPlayerItem): head, name, badge and the selection mark. */
public class FriendPlayerHolder extends FriendHolder {
    public View badgeView;

    FriendPlayerHolder(View itemView) {
        super(itemView, R.id.friend_player_head, R.id.friend_player_name, R.id.friend_player_select);
        badgeView = itemView.findViewById(R.id.friend_player_badge);
    }
}
