/*
 * Declares how an image at a path string is shown in an ImageView.
 */
package com.mimero.plaster.core.imageloader;

import android.widget.ImageView;

/**
 * 该接口用于提供一个便捷接口以加载图片资源
 */
public interface SimleImageLoader {
    void display(ImageView imageView, String path);

    void display(ImageView imageView, String path, int drawableId);
}
