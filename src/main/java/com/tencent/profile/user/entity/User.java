package com.tencent.profile.user.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the profile server answers it: the community profile, the game roles and the medals.
 */
public class User {
    public CommunityInfo communityInfo;
    public List<GameInfo> gameInfoList = new ArrayList<>();
    public List<MedalInfo> medalInfoList;

    /** True when there is no user or it has no community uuid. */
    public static boolean isEmptyUser(User user) {
        return user == null || user.communityInfo == null || TextUtils.isEmpty(user.communityInfo.uuid);
    }
}
