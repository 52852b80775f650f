package com.tencent.friend.sns;

import com.tencent.container.protocol.BaseProtocol;
import com.tencent.friend.protocol.SnsFriendListProtocol;
import com.tencent.mlol.friend.impl.entity.FriendListResult;

/**
 * Friend list requests of the friend pages.
 */
public class SnsFriendApi {

    /** Pulls uuid's friends in the scene: the changes since version, or the whole list for "". */
    public static void pullSnsFriends(String myUuid, String uuid, String scene, String version,
                                      FriendManager.Callback<FriendListResult> callback) {
        new SnsFriendListProtocol(myUuid, uuid, scene, version).post(new BaseProtocol.ProtocolCallback<FriendListResult>() {
            @Override
            public void onSuccess(FriendListResult data, boolean fromCache) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg, errMsg);
            }
        });
    }
}
