package com.tencent.share.channel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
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
            ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
        }
    }
}
