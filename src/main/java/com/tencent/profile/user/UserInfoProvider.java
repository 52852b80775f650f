/*
 * Java-facing user lookups, all resting on UserProfileManager. getUser reads its cache and may
 * start a background query. requestUser and requestUsers query the server and forward the answer
 * to a callback.
 */
package com.tencent.profile.user;

import com.tencent.profile.user.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Users for lists: cached lookups by (uuid, scene) and batch requests.
 */
public class UserInfoProvider {

    public interface UserCallback {
        void onUserLoaded(User user, boolean success);
    }

    public interface UsersCallback {
        void onReceivedData(Map<Pair<String, String>, User> users, boolean fromCache);
    }

    public static User getUser(String uuid, boolean cacheOnly, boolean needMedal) {
        // The empty scene is the key that the uuid-only lookups elsewhere use.
        return getUser(uuid, cacheOnly, "", needMedal);
    }

    /** The cached user; with cacheOnly false a missing one is requested, for a later look-up. */
    public static User getUser(String uuid, boolean cacheOnly, String scene, boolean needMedal) {
        User user = UserProfileManager.getCachedUser(uuid, scene);
        if (user == null && !cacheOnly) {
            List<Pair<String, String>> ids = Collections.singletonList(new Pair<>(uuid, scene));
            // With no callback, the answer is only stored by UserProfileManager.putUser. This call
            // still returns null, and a later getUser finds the user.
            UserProfileManager.queryUsers(new ArrayList<>(ids), needMedal, null);
        }
        return user;
    }

    public static void requestUsers(List<Pair<String, String>> ids, boolean needMedal, UsersCallback callback) {
        // queryUsers passes cacheHit as false on every path, so fromCache is always false here.
        UserProfileManager.queryUsers(new ArrayList<>(ids), needMedal, (result, cacheHit) -> {
            if (callback != null) {
                callback.onReceivedData(result, cacheHit);
            }
        });
    }

    public static void requestUser(Pair<String, String> id, UserCallback callback) {
        UserProfileManager.queryUsers(Collections.singletonList(new Pair<>(id.getFirst(), id.getSecond())), false, (result, cacheHit) -> {
            // The result is keyed with null scenes turned into "". An id with a null scene, or
            // with an empty uuid, therefore finds no user and reports failure.
            User user = result == null ? null : result.get(id);
            if (callback != null) {
                callback.onUserLoaded(user, user != null);
            }
        });
    }
}
