package com.tencent.share.channel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.share.core.ImageExtra;
import com.tencent.share.core.OperationHandler;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.WGXShareOperation;

/** The "save image" operation: stores the shared image in the album. */
public class DownloadOperation implements OperationHandler {
    @Override
    public void perform(Activity activity, WGXShareOperation operation, ShareData shareData) {
        if (shareData == null || !(shareData.extra instanceof ImageExtra)) {
            return;
        }
        ImageExtra imageExtra = (ImageExtra) shareData.extra;
        Bitmap bitmap = imageExtra.bitmap;
        if (bitmap == null && !TextUtils.isEmpty(imageExtra.path)) {
            bitmap = BitmapFactory.decodeFile(imageExtra.path);
        }
        if (bitmap != null) {
            // As a JPEG entry of the media store (utilcode's save2Album asks for "image/*", which it refuses).
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
        }
    }
}
