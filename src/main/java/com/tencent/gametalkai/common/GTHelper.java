/*
 * Reads a video's duration and exposes a native environment-variable setter; the recognition
 * library loads when the class is initialized.
 */
package com.tencent.gametalkai.common;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class GTHelper {

    private static final String TAG = "GTHelper";

    public static native void setEnv(String name, String value);

    /**
     * Returns the duration in milliseconds from the media metadata. It returns 0 when the path is
     * empty, the file is absent, or reading or parsing fails. The retriever is released on every
     * path, including the early return.
     */
    public static int videoDuration(String inputFilePath) {
        int duration = 0;
        if (!TextUtils.isEmpty(inputFilePath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (!(new File(inputFilePath)).exists()) {
                    return 0;
                } else {
                    retriever.setDataSource(inputFilePath);
                }
                duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                Log.e(TAG, "GTHelper videoDuration exception msg=" + e.getMessage() + "inputFilePath:" + inputFilePath);
            } finally {
                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                }
            }
        }

        return duration;
    }


    static {
        System.loadLibrary("gametalk_recognition");
    }

}
