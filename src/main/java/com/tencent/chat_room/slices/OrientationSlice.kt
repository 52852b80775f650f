/*
 * Decides which screen orientation the chat room activity requests whenever the device rotates.
 * onCreate builds a RotationObserver with a main-looper handler, onResume registers it and onPause
 * unregisters it, so callbacks arrive only between those two calls. On each change, forceLandscape
 * wins first, then the system auto-rotate setting decides between following the sensor and locking
 * to the current orientation. Every rotation change also closes all dialogs through DialogManager.
 */
package com.tencent.chat_room.slices

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.tencent.chat_room.RotationObserver
import com.tencent.chat_room.dialogs.DialogManager
import com.tencent.common.log.Logger

/**
 * 根据设备方向的变化，修改屏幕
 */
internal class OrientationSlice : BaseChatRoomSlice() {

    /**
     * Stays null when onCreate found no activity, so the safe calls in onResume and onPause then
     * do nothing.
     */
    private var orientationListener: RotationObserver? = null

    /**
     * 是否强制横屏
     */
    private var forceLandscape = false

    override fun onCreate() {
        super.onCreate()
        val activity = this.chatActivity ?: return
        val handler = Handler(Looper.getMainLooper())
        orientationListener = RotationObserver(handler, activity,
                object : RotationObserver.OnRotationListener {
                    override fun onChanged() {
                        // 当屏幕方向发生改变时，会调用这里
                        if (forceLandscape) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        } else {
                            // With auto-rotate on, UNSPECIFIED lets the system follow the sensor;
                            // with it off, the current configuration is locked, e.g. a
                            // configuration already in landscape requests LANDSCAPE, so turning
                            // the phone to portrait changes nothing.
                            if (isSystemAutoRotate(activity)) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            } else {
                                // 系统自动旋转关闭时，用户转动屏幕无效，保持锁定时的方向，重要代码 !!!
                                activity.setRequestedOrientation(if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            }
                        }
                    }
                })
    }

    /**
     * Must stay paired with the unregister in onPause so the observer is not registered twice
     * across resume cycles.
     */
    override fun onResume() {
        super.onResume()
        orientationListener?.register()
    }

    override fun onRotationChanged(isLandscape: Boolean) {
        super.onRotationChanged(isLandscape)
        // 收起所有弹窗
        DialogManager.dismissAll()
    }

    override fun onPause() {
        super.onPause()
        orientationListener?.unregister()
    }

    /**
     * Reads ACCELEROMETER_ROTATION, where any non-zero value such as 1 means auto-rotate is on; if
     * the setting is missing, the exception is logged, value stays 0, and the result is false,
     * which locks the orientation.
     */
    private fun isSystemAutoRotate(context: Context): Boolean {
        // 检测系统是否允许自动旋转
        var value = 0
        try {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION)
        } catch (e: Settings.SettingNotFoundException) {
            Logger.printStackTrace(e)
        }

        return value != 0
    }

    companion object {

    }
}
