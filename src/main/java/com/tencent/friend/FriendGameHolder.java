package com.tencent.friend;

import android.view.View;
import android.widget.TextView;

import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;

/**
 * The views of a game friend row (FriendViewBinder.createGameItem): head, community name, the first role's name and
 * area, the online state, the selection and share marks.
 */
public class FriendGameHolder extends FriendHolder {
    public TextView roleNameView;
    public TextView areaView;
    public TextView statusView;
    public View shareCheckView;

    FriendGameHolder(View itemView) {
        super(itemView, R.id.friend_game_head, R.id.friend_game_name, R.id.friend_game_select);
        roleNameView = itemView.findViewById(R.id.friend_game_role_name);
        areaView = itemView.findViewById(R.id.friend_game_area);
        statusView = itemView.findViewById(R.id.friend_game_status);
        shareCheckView = itemView.findViewById(R.id.friend_game_share_check);
    }

    /** The first role's name and area; its head, else the user's own. */
    @Override
    String bindDetails(User user) {
        GameInfo game = user.gameInfoList.isEmpty() ? null : user.gameInfoList.get(0);
        roleNameView.setText(game == null ? "" : game.roleName);
        areaView.setText(game == null ? "" : game.areaName);
        return game == null ? user.communityInfo.headUrl : game.gameHeadUrl;
    }
}
