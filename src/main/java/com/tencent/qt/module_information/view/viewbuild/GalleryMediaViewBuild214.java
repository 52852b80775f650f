package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Card 214: the media gallery of the newer data form.
 */
public class GalleryMediaViewBuild214 extends GalleryMediaViewBuild213 {

    public GalleryMediaViewBuild214(Context context, SimpleInfoEntity.GalleryMediaInfoEntity214 bean) {
        super(context, bean);
    }
}
