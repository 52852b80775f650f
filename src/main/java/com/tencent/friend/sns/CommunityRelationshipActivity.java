/*
 * Base activity for a user's fans or following page that shows the matching count in its title. On
 * create it reads the uuid and resolves the scene, falling back to the fans scene, then posts a
 * stat request for that uuid. On success the title shows the fans count for the fans scene or the
 * attention count for the focus scene; subclasses supply the content and can call refresh to
 * update the count.
 */
package com.tencent.friend.sns;

import android.text.TextUtils;

import com.tencent.container.app.AppContext;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.friend.R;
import com.tencent.friend.protocol.UGCUserStatProtocol;
import com.tencent.friend.protocol.UGCUserStatResult;

public abstract class CommunityRelationshipActivity extends LolActivity {
    protected String uuid;
    protected String scene;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_container;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        uuid = getParam("uuid", "");
        if(TextUtils.isEmpty(uuid)) {
            uuid = getParam("uuid", "");
            if(TextUtils.equals("default_current_user", uuid)) {
                uuid = AppContext.getUuid();
            }
        }
        scene = resolveScene();
        loadUserStat();
    }

    protected String resolveScene() {
        String sceneStr = getParam("scene", "");
        if(TextUtils.isEmpty(sceneStr)) {
            sceneStr = getParam("scene", "");
        }
        if(TextUtils.isEmpty(sceneStr)) {
            // Missing scene defaults to the fans scene, so the title then shows the fans count.
            sceneStr = "v1_===_fans";
        }
        return sceneStr;
    }

    protected void loadUserStat() {
        UGCUserStatProtocol protocol = new UGCUserStatProtocol(uuid);
        protocol.post(new BaseProtocol.ProtocolCallback<UGCUserStatResult>() {
            @Override
            public void onSuccess(UGCUserStatResult result, boolean fromCache) {
                // Any other scene leaves the title unchanged, and onFail ignores errors, so the
                // previous title stays.
                if(TextUtils.equals(scene, "v1_===_fans")) {
                    setTitle(String.format("粉丝(%d)", result.getFans_num()));
                } else if(TextUtils.equals(scene, "v1_===_focus")) {
                    setTitle(String.format("关注(%d)", result.getAttention_num()));
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
            }
        });
    }

    public void refresh() {
        loadUserStat();
    }
}
