package com.mimero.plaster.core;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The contexts layout values are resolved with: the application, and the screen shown now, whose
 * theme gives colours and drawables.
 */
public class ContextHolder {
    private static Context appContext;
    private static WeakReference<Context> currentContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context get() {
        return appContext;
    }

    public static void setCurrentContext(Context context) {
        currentContext = new WeakReference<>(context);
        if (appContext == null && context != null) {
            init(context);
        }
    }

    /** The current screen while it lives, else the application. */
    public static Context getCompatContext() {
        Context context = currentContext != null ? currentContext.get() : null;
        return context != null ? context : appContext;
    }
}
