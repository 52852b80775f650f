package com.tencent.friend.sns;

import com.tencent.kit.cache.store.CacheManager;
import com.tencent.mlol.friend.impl.entity.FriendTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend tabs (one per game scene) last answered for a user.
 */
public class SnsFriendTabs {

    /** The tabs saved for the user, or null when none are saved. */
    @SuppressWarnings("unchecked")
    public static List<FriendTabInfo> getTabs(String userId) {
        return CacheManager.getInstance().get("sns_friend_tabs_" + userId, ArrayList.class);
    }

    /** Keeps the game tabs the friend page was answered (a copy: the page appends its own tab to its list). */
    public static void save(String userId, List<FriendTabInfo> tabs) {
        CacheManager.getInstance().put("sns_friend_tabs_" + userId, new ArrayList<>(tabs));
    }
}
