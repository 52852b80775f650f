package com.tencent.friend.sns;

/**
 * Friend requests: how their answers come back.
 */
public class FriendManager {

    /** The answer of a friend request, or its failure (code, message, error text). */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int retCode, String retMsg, String error);
    }
}
