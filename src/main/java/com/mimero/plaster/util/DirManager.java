package com.mimero.plaster.util;

import android.content.Context;

import java.io.File;

/** The engine's own folder under the app's files, where it keeps what it loads. */
public class DirManager {
    public static File ensureRootDir(Context context) {
        File dir = new File(context.getFilesDir(), "plaster");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
