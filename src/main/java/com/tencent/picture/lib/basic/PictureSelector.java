/*
 * Starts one picker open from an activity. create only keeps the activity. openGallery sets up a
 * fresh config and hands the activity and config to PictureSelectionModel.
 */
package com.tencent.picture.lib.basic;

import android.app.Activity;

import com.tencent.picture.lib.config.PictureSelectionConfig;

/** The picker's entry: PictureSelector.create(activity).openGallery(kind)...forResult(listener). */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a fresh config for this open; chooseMode is a SelectMimeType kind. */
    public PictureSelectionModel openGallery(int chooseMode) {
        // destroy must run before getInstance. Otherwise getInstance returns the previous open's
        // config, with its limits and listeners still set.
        PictureSelectionConfig.destroy();
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        config.chooseMode = chooseMode;
        return new PictureSelectionModel(activity, config);
    }
}
