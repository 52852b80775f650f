/*
 * Sends text or an image to Weibo through the Weibo SDK. registerApp creates the API object once
 * and registers the key and redirect address from ShareManager. isInstalled and share both call
 * that object, so registerApp must run before either. share builds one multi-message from the
 * title and the extra and hands it to the SDK.
 */
package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.share.core.ImageExtra;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.TextExtra;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.wgx.utils.toast.ToastUtil;

public class WeiboShare implements ShareHandler {
    /**
     * Null until registerApp runs; later registerApp calls keep the first instance.
     */
    private IWBAPI wbApi;

    public WeiboShare() {
    }

    @Override
    public void init(Context context) {
    }

    public void registerApp(Activity activity) {
        if (wbApi == null) {
            wbApi = WBAPIFactory.createWBAPI(activity);
            // Reads the static key and redirect address, so ShareUtils.configWeibo must have set
            // them first.
            AuthInfo authInfo = new AuthInfo(activity, ShareManager.weiboAppKey,
                    ShareManager.weiboRedirectUrl, "all");
            wbApi.registerApp(activity, authInfo);
        }
    }

    @Override
    public boolean isInstalled(Context context) {
        return wbApi.isWBAppInstalled();
    }

    @Override
    public void share(Activity activity, WGXShareChannel channel, ShareData shareData) {
        if (!isInstalled(activity)) {
            ToastUtil.show("");
        }
        if (shareData == null)
            return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // With an empty title no text object is set here, so the content is not sent unless a
        // TextExtra adds it below.
        if (ObjectUtils.isNotEmpty(shareData.title)) {
            TextObject textObject = new TextObject();
            if (ObjectUtils.isNotEmpty(shareData.title)) {
                textObject.text = shareData.title;
            } else {
                textObject.text = shareData.content;
            }
            weiboMessage.textObject = textObject;
        }
        // A TextExtra replaces the text object set above: title "Hi" and text "abc" give "Hiabc";
        // with no title, the content is the prefix instead.
        if (shareData.extra instanceof TextExtra) {
            TextExtra textExtra = (TextExtra) shareData.extra;
            if (ObjectUtils.isNotEmpty(textExtra.text)) {
                TextObject textObject = new TextObject();
                if (ObjectUtils.isNotEmpty(shareData.title)) {
                    textObject.text = shareData.title + textExtra.text;
                } else {
                    textObject.text = shareData.content + textExtra.text;
                }
                weiboMessage.textObject = textObject;
            }
        } else if (shareData.extra instanceof ImageExtra) {
            ImageExtra imageExtra = (ImageExtra) shareData.extra;
            ImageObject imageObject = new ImageObject();

            // A bitmap takes precedence over a path; either way the image is compressed toward a
            // cap of 400 * 1024 = 409600 bytes, and the false flag leaves the source bitmap
            // unrecycled.
            if (imageExtra.bitmap != null)
                // 400KB
                imageObject.imageData = ImageUtils.compressByQuality(imageExtra.bitmap, 400 * 1024L, false);
            else if (ObjectUtils.isNotEmpty(imageExtra.path)) {
                // The file is decoded at full size before compression.
                Bitmap bitmap = BitmapFactory.decodeFile(imageExtra.path);
                imageObject.imageData = ImageUtils.compressByQuality(bitmap, 400 * 1024L, false);
            }
            weiboMessage.mediaObject = imageObject;
        }

        wbApi.shareMessage(weiboMessage, true);
    }
}
