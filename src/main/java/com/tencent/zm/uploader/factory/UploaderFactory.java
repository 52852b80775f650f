/*
 * Static methods each build a new ImageUploader: createPrimary gives a BaseImageUploader,
 * createSecondary an AuthImageUploader and createTertiary a TertiaryUploader, so callers depend
 * only on the interface.
 */
package com.tencent.zm.uploader.factory;

import com.tencent.zm.uploader.auth.AuthImageUploader;
import com.tencent.zm.uploader.base.BaseImageUploader;
import com.tencent.zm.uploader.base.TertiaryUploader;

/**
 * 上传工厂类
 */
public class UploaderFactory {

    public static ImageUploader createPrimary() {
        return new BaseImageUploader();
    }

    public static ImageUploader createSecondary() {
        return new AuthImageUploader();
    }

    public static ImageUploader createTertiary() {
        return new TertiaryUploader();
    }
}
