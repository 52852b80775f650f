package com.tencent.starcodec;

/** Stand-in for the StarTrail cipher (native, not available): nothing is encrypted, the result is null. */
public class SecCipher {

    /** The answer of a call: its result, null here. */
    public static class Result {
        public Object result;
    }

    public Result encrypt(String data) {
        return new Result();
    }
}
