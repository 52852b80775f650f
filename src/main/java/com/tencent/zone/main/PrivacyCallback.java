package com.tencent.zone.main;

/**
 * Told whether the user accepted the privacy terms.
 */
public interface PrivacyCallback {
    void onResult(boolean result);
}
