/*
 * Releases a forced screen orientation once the physical device angle agrees with the current
 * screen configuration. Each sensor callback compares the angle against the configuration's
 * landscape or portrait value. On a match it hands orientation back to the system and disables
 * itself, so enable() has to be called again before it reacts to another tilt.
 */
package com.tencent.chat_room;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.tencent.common.log.Logger2;

public class OrientationController extends OrientationEventListener {
    private Activity activity;

    public OrientationController(Context context, int rate) {
        super(context, rate);
        // The context must be an Activity, otherwise construction fails with a ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // This reads the orientation the current resources were configured with, not the value
        // passed to setRequestedOrientation.
        int activityRequestedOrientation = activity.getResources().getConfiguration().orientation;

        Logger2.d("VideoOrientationEventListener", "陀螺仪_orientation_type:" + activityRequestedOrientation + "__orientation:"
                                                   + orientation);

        if (orientation == -1) {//-1 presents the device is laid flat, so here needs to skip it.
            return;
        }

        // Landscape matches within 5 degrees of 90 or 270, bounds excluded: 88 or 272 release the
        // lock, while 85 and 95 do not.
        if (activityRequestedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            /**第一种情况：横屏状态*/
            if ((orientation > 85 && orientation < 95) || (orientation > 265 && orientation < 275)) {
                Logger2.d("VideoOrientationEventListener",
                        "触发陀螺仪，恢复横屏,关闭陀螺仪——orientation：" + orientation);
                // Unspecified lets the system pick the orientation again, and disable() stops
                // further callbacks so the release happens once.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                disable();
            }
        } else if (activityRequestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            /**第二种情况：竖屏状态*/
            if (orientation > 355 || orientation < 5) {
                // Portrait matches within 5 degrees of 0, that is above 355 or below 5; 0 itself
                // counts.
                Logger2.d("VideoOrientationEventListener",
                        "触发陀螺仪，恢复竖屏,关闭陀螺仪——orientation：" + orientation);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                disable();
            }
        }
    }
}
