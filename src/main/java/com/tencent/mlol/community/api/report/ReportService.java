package com.tencent.mlol.community.api.report;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.ProtocolRequest;

import java.util.Collections;

/**
 * The community's daily sign-in ("report in") for the signed-in user. The code names no path for it: the chosen one
 * sits beside the task list's (/go/user_profile/get_community_task).
 */
public class ReportService {
    private static final ReportService instance = new ReportService();

    /** The sign-in's outcome; a caller that doesn't care overrides nothing. */
    public interface Callback {
        default void onResult(boolean success, String message) {
        }
    }

    public static ReportService getInstance() {
        return instance;
    }

    public void send(Callback callback) {
        new ProtocolRequest().setPath("/go/user_profile/community_sign_in")
                .setBody(GsonUtils.toJson(Collections.singletonMap("uuid", AppContext.getUuid())))
                .send(new BaseProtocol.ProtocolCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, boolean isCache) {
                        callback.onResult(true, null);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onResult(false, errMsg);
                    }
                });
    }
}
