/*
 * Forwards changes of the system auto-rotate setting to a listener. register() subscribes to the
 * accelerometer_rotation setting through the context's content resolver, and unregister() must be
 * paired with it to stop callbacks. onChange is dispatched through the handler given to the
 * constructor.
 */
package com.tencent.chat_room;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class RotationObserver extends ContentObserver {
    private ContentResolver resolver;

    private OnRotationListener listener;

    public RotationObserver(Handler handler, Context context, OnRotationListener listener) {
        super(handler);
        resolver = context.getContentResolver();
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if(listener != null) {
            listener.onChanged();
        }
    }

    public void register() {
        // false means only this exact setting URI is watched, not URIs beneath it.
        resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"),
                false, this);
    }


    public void unregister(){
        resolver.unregisterContentObserver(this);
    }

    /**
     * 通知
     */
    public interface OnRotationListener {
        public void onChanged();
    }


}
