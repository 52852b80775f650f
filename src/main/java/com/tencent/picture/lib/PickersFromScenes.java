package com.tencent.picture.lib;

import com.tencent.picture.lib.config.PictureSelectionConfig;

/**
 * The scenes the picker is opened from (aic_picker_scenes): 0 template preview, 1 highlight
 * publish, 2 upload publish, 4 template images, 5 one template slot, 7 image album; 3 and 6 pick
 * without highlights.
 */
public class PickersFromScenes {

    /** Scenes that fill a template's slots. */
    public static boolean isTemplateCreate(int scenes) {
        return scenes == 0 || scenes == 4;
    }

    /** Scenes that list the account's highlight videos. */
    public static boolean isShowWonderful(PictureSelectionConfig config) {
        int scenes = config.pickerFromScenes;
        return scenes == 0 || scenes == 1 || scenes == 2 || scenes == 5;
    }
}
