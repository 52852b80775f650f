package com.tencent.share.core;

import android.app.Activity;

/** Carries out a share-panel operation (save image ...) on the share data. */
public interface OperationHandler {
    void perform(Activity activity, WGXShareOperation operation, ShareData shareData);
}
