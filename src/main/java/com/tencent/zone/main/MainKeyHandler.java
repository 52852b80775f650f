package com.tencent.zone.main;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keys of the main page before its own handling: back while the content is slid aside (the slide
 * menu open) is taken here; the exit listener is told when the page should end.
 */
public class MainKeyHandler {
    private final Activity activity;
    private final View mainContainer;
    private Runnable onExitListener;

    public MainKeyHandler(Activity activity, View mainContainer) {
        this.activity = activity;
        this.mainContainer = mainContainer;
    }

    public void setOnExitListener(Runnable onExitListener) {
        this.onExitListener = onExitListener;
    }

    /** Whether the key was taken. */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mainContainer != null && mainContainer.getX() > 0) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
