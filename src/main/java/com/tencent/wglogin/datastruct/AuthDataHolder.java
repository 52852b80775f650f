package com.tencent.wglogin.datastruct;

import com.tencent.wglogin.sso.AuthCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the callbacks of one refresh in flight, per user, and answers them all with the refresh's
 * result. A second refresh for the same user while one runs only waits for it.
 */
public abstract class AuthDataHolder<T extends SsoLicense> {
    private final List<AuthCallback> waiting = new ArrayList<>();
    private String refreshingUserId;

    public synchronized void refresh(String userId, AuthCallback callback) {
        if (callback != null) {
            waiting.add(callback);
        }
        if (refreshingUserId != null && refreshingUserId.equals(userId)) {
            return;
        }
        if (refreshingUserId != null) {
            cancelRefresh(refreshingUserId);
        }
        refreshingUserId = userId;
    }

    protected void dispatchData(T data) {
        for (AuthCallback callback : takeWaiting()) {
            callback.onAuthSuccess(data);
        }
    }

    protected void dispatchError(AuthError error) {
        for (AuthCallback callback : takeWaiting()) {
            callback.onAuthError(error);
        }
    }

    private synchronized List<AuthCallback> takeWaiting() {
        List<AuthCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        refreshingUserId = null;
        return callbacks;
    }

    /** Called when a refresh for another user replaces the one in flight. */
    protected abstract void cancelRefresh(String userId);
}
