package com.tencent.container.page.result;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each activity result that a {@link com.tencent.container.page.activity.QTActivity} gets to
 * every listener added here, so code that is not the activity (an RN case) can wait for a result.
 * Listeners stay for the process.
 */
public class ActivityResultDispatcher {
    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();
    private final List<ActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(ActivityResultListener listener) {
        listeners.add(listener);
    }

    public void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
