package com.tencent.friend.sns;

import com.tencent.container.app.AppContext;
import com.tencent.framework_room.friend.RoomFriend;
import com.tencent.mlol.friend.impl.entity.FriendTabInfo;
import com.tencent.mlol.friend.impl.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests: how their answers come back; and the signed-in user's friends as the SNS friend list keeps them
 * on the device (SnsFriendCache, under the list's key).
 */
public class FriendManager {
    private static final FriendManager instance = new FriendManager();

    public static FriendManager getInstance() {
        return instance;
    }

    /** The answer of a friend request, or its failure (code, message, error text). */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int retCode, String retMsg, String error);
    }

    /** The friends of the list without a scene (the friend page's community tab, whose scene is null). */
    public List<RoomFriend> getFriendList() {
        return load(null);
    }

    /** The friends of that list and of each game tab's list. */
    public List<RoomFriend> getAllFriends() {
        List<RoomFriend> friends = load(null);
        List<FriendTabInfo> tabs = SnsFriendTabs.getTabs(AppContext.getUuid());
        for (FriendTabInfo tab : tabs == null ? new ArrayList<FriendTabInfo>() : tabs) {
            if (tab.scene != null && !tab.scene.isEmpty()) {
                friends.addAll(load(tab.scene));
            }
        }
        return friends;
    }

    private List<RoomFriend> load(String scene) {
        List<RoomFriend> friends = new ArrayList<>();
        List<UserEntity> users = SnsFriendCache.load(SnsFriendCache.keyOf(scene));
        if (users != null) {
            for (UserEntity user : users) {
                friends.add(new RoomFriend(user.uuid, user.scene));
            }
        }
        return friends;
    }
}
