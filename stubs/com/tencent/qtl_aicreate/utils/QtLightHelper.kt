package com.tencent.qtl_aicreate.utils

import android.content.Context

/**
 * Stand-in for the loader of the LightSDK (the native render engine's models and libraries, which
 * the app downloads and loads). Nothing can be downloaded or loaded here: the SDK counts as loaded,
 * so every check succeeds at once and no update dialog is shown. Its listener is answered in both
 * forms the callers use (loaded / finished with success).
 */
object QtLightHelper {

    interface ILoadLightSDKListener {
        fun onLoadSuccess() {}

        fun onLoadFailed() {}

        fun onFinish(loadSuccess: Boolean) {}

        fun onClickDialogDismiss() {}
    }

    fun tryToInitLightSDK(context: Context) {
    }

    fun checkLightSDK(context: Context, showDialog: Boolean, listener: ILoadLightSDKListener) {
        listener.onLoadSuccess()
        listener.onFinish(true)
    }
}
