package com.tencent.friend.sns;

import com.tencent.container.app.AppContext;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.mlol.friend.impl.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list of one user and scene kept on the device, under the caller's key.
 */
public class SnsFriendCache {

    /** SnSFriendFragment's key for the signed-in user's list of a scene (a null scene reads "null" in it, as there). */
    public static String keyOf(String scene) {
        return "sns_friend_" + AppContext.getUserId() + scene;
    }

    /** The saved list, or null when none is saved. */
    @SuppressWarnings("unchecked")
    public static List<UserEntity> load(String key) {
        return CacheManager.getInstance().get(key, ArrayList.class);
    }

    public static void save(String key, List<UserEntity> users) {
        CacheManager.getInstance().put(key, new ArrayList<>(users), 4);
    }
}
