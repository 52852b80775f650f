/*
 * Loads a user's profile and then asks the follow service whether the current account follows that
 * user, delivering the outcome as a RoomUserState. If the profile is missing or belongs to the
 * current account, the relation query is skipped and only the user is reported. A failed query
 * reports an empty state. A single checking flag covers the whole chain, so a call made while a
 * check is in flight returns without ever invoking its callback.
 */
package com.tencent.chat_room;

import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.follow.parser.CheckRelationInfo;
import com.tencent.qt.qtl.follow.protocol.CheckRelationProtocol;
import com.tencent.qt.qtl.follow.protocol.CheckRelationResult;

import java.util.Arrays;

import kotlin.Pair;

/**
 * 查询房间内用户相关的状态
 */
public class RelationChecker {

    /**
     * Set on entry and cleared when the chain ends in the null or self branch, on relation
     * failure, or after a relation result.
     */
    private boolean checking;

    public void checkRelation(final String uid, final RelationCallback callback) {
        if (checking) {
            return;
        }
        checking = true;
        UserInfoLoader.loadUser(new Pair<>(uid, ""), false, new UserInfoLoader.LoadCallback() {
            @Override
            public void onCached(User user, boolean fromCache) {
            }

            @Override
            public void onLoaded(int errCode, User user) {
                // Compares against the current account's uuid, so checking yourself never reaches
                // the follow query.
                boolean isSelf = AppContext.getUuid().equals(uid);
                if (null == user || isSelf) {
                    // Only the user is set; anchor, notVerified and focused keep their false
                    // defaults.
                    RoomUserState state = new RoomUserState();
                    state.user = user;
                    callback.onResult(state);
                    checking = false;
                    return;
                }
                // Only one uid is queried, so the first entry of the result list belongs to it.
                new CheckRelationProtocol(Arrays.asList(uid), null)
                        .post(new BaseProtocol.ProtocolCallback() {
                            @Override
                            public void onSuccess(Object data, boolean fromCache) {
                                handleResult((CheckRelationResult) data, fromCache);
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                checking = false;
                                if (null != callback) {
                                    callback.onResult(new RoomUserState());
                                }
                            }

                            public void handleResult(CheckRelationResult result, boolean fromCache) {
                                // A null or empty relation list clears the flag but does not call
                                // the callback.
                                if (result == null || !CollectionUtils.isNotEmpty(result.relation_list)) {
                                    checking = false;
                                    return;
                                }

                                CheckRelationInfo info = result.relation_list.get(0);
                                RoomUserState state = new RoomUserState();
                                state.user = user;
                                // anchor is true for any non-zero anchor_id, and notVerified
                                // inverts vAuthority; focused needs is_focus exactly 1, so 0 or 2
                                // give false.
                                state.anchor = user.communityInfo.anchor_id != 0;
                                state.notVerified = !user.communityInfo.vAuthority;
                                state.focused = info.is_focus == 1;
                                // The flag is cleared before the callback so the callback itself
                                // can start a new check.
                                checking = false;
                                if (null != callback) {
                                    callback.onResult(state);
                                }
                            }
                        });
            }
        });
    }

    public interface RelationCallback {
        void onResult(RoomUserState state);
    }
}
