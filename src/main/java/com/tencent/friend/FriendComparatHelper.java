package com.tencent.friend;

import android.content.Context;

import com.tencent.framework_room.friend.RoomGameFriend;

import java.util.Comparator;

/** Orders of the friend lists. */
public class FriendComparatHelper {

    /** Game friends online in the game first; otherwise the order stays. */
    public static class GameFriendComparator implements Comparator<RoomGameFriend> {
        public GameFriendComparator(Context context) {
        }

        @Override
        public int compare(RoomGameFriend a, RoomGameFriend b) {
            return Boolean.compare(b.online, a.online);
        }
    }
}
