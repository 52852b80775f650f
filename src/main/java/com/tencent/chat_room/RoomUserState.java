/*
 * Holds a room user's profile plus anchor, verification and follow flags, filled in by
 * RelationChecker. The helper methods derive community and self status from the profile's
 * community uuid.
 */
package com.tencent.chat_room;

import android.text.TextUtils;

import com.tencent.container.app.AppContext;
import com.tencent.profile.user.entity.User;

/**
 * 记录房间内用户的状态. 用法如下。 new RelationChecker().checkRelation(uuid, new RelationChecker.RelationCallback(){
 * public void onResult(RoomUserState state){
 * // ...
 * }
 * });
 */
public class RoomUserState {
    public boolean anchor = false;
    public boolean notVerified = false;
    // 房间用户的关注状态
    public boolean focused;

    public User user;

    /**
     * 是否有社区号
     */
    public boolean hasCommunity() {
        return user != null && !TextUtils.isEmpty(user.communityInfo.uuid);
    }

    /**
     * 是否该用户是自己
     */
    public boolean isSelf() {
        // Needs a non-null user with a non-empty community uuid equal to the current account uuid;
        // any other case gives false.
        return null != user && !TextUtils.isEmpty(user.communityInfo.uuid)
               && AppContext.getUuid().equals(user.communityInfo.uuid);

    }
}
