package com.tencent.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;

/**
 * The views of a game friend row (FriendViewBinder.createGameItem): head, community name, the first role's name and
 * area, the online state, the selection and share marks.
 */
public class FriendGameHolder {
    public ImageView headView;
    public TextView nameView;
    public TextView roleNameView;
    public TextView areaView;
    public TextView statusView;
    public View selectView;
    public View shareCheckView;

    FriendGameHolder(View itemView) {
        headView = itemView.findViewById(R.id.friend_game_head);
        nameView = itemView.findViewById(R.id.friend_game_name);
        roleNameView = itemView.findViewById(R.id.friend_game_role_name);
        areaView = itemView.findViewById(R.id.friend_game_area);
        statusView = itemView.findViewById(R.id.friend_game_status);
        selectView = itemView.findViewById(R.id.friend_game_select);
        shareCheckView = itemView.findViewById(R.id.friend_game_share_check);
    }

    /** A null user (a failed request) leaves the row as it is. */
    public void bind(User user) {
        if (user == null || user.communityInfo == null) {
            return;
        }
        nameView.setText(user.communityInfo.name);
        GameInfo game = user.gameInfoList.isEmpty() ? null : user.gameInfoList.get(0);
        roleNameView.setText(game == null ? "" : game.roleName);
        areaView.setText(game == null ? "" : game.areaName);
        ImageLoader3.load(headView.getContext(), game == null ? user.communityInfo.headUrl : game.gameHeadUrl, headView, R.drawable.sns_default);
    }
}
