package com.qq.e.tg.nativ;

/** Stand-in for the ad SDK (not available): the listener of a native (banner) ad load. */
public interface NativeADUnifiedListener {
}
