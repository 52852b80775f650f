package com.tencent.ugc.imagepreview

import com.tencent.imagewatcher.ImageWatcher

/** Bars laid over the image viewer of [ImagePreviewActivity]: bound once, then told the images and the current one. */
abstract class PreviewBar {
    abstract fun bindWatcher(watcher: ImageWatcher)

    abstract fun showImages(position: Int, items: MutableList<ImagePreviewActivity.ImageItem>, totalCount: Int)

    abstract fun setCurrentPosition(position: Int)
}
