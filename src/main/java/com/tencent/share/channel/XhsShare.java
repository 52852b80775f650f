/*
 * Shares a single-image note to the Xhs app through its SDK. The constructor registers the SDK
 * with the app id and file-provider authority read from ShareManager, so both must be set before
 * ShareManager.registerXhsChannels creates an instance. share handles only ImageExtra: it writes
 * an in-memory bitmap to a PNG file, posts a ShareEvent on EventBus, then passes a note with
 * title, content and that file to the SDK.
 */
package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.common.log.Logger2;
import com.tencent.share.ShareEvent;
import com.tencent.share.core.ImageExtra;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.WGXShareChannel;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.log.IShareLogger;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;

public class XhsShare implements ShareHandler {
    private static final String TAG = XhsShare.class.getSimpleName();

    public XhsShare() {
        XhsShareGlobalConfig config = new XhsShareGlobalConfig();
        config.setEnableLog(true);
        config.setFileProviderAuthority(ShareManager.fileProviderAuthority);
        // Routes SDK log calls to Logger2 under TAG plus the SDK's tag; verbose and debug join
        // them directly, the other levels with an underscore, so SDK tag "Net" gives "XhsShareNet"
        // or "XhsShare_Net".
        config.setShareLogger(new IShareLogger() {
            @Override
            public void v(String s, String s1) {
                Logger2.v(TAG + "" + s, s1);
            }

            @Override
            public void d(String s, String s1) {
                Logger2.d(TAG + "" + s, s1);
            }

            @Override
            public void i(String s, String s1) {
                Logger2.i(TAG + "_" + s, s1);
            }

            @Override
            public void w(String s, String s1, Throwable throwable) {
                Logger2.w(TAG + "_" + s, s1);
            }

            @Override
            public void e(String s, String s1, Throwable throwable) {
                Logger2.e(TAG + "_" + s, s1);
            }
        });
        // Asks the SDK to clear its share cache once a share completes.
        config.setClearCacheWhenShareComplete(true);

        // Registration uses the application context, so it can run before any activity exists.
        XhsShareSdk.registerApp(Utils.getApp().getApplicationContext(), ShareManager.xhsAppId, config, new XhsShareRegisterCallback() {
            @Override
            public void onSuccess() {
                Logger2.i(TAG, "");
            }

            @Override
            public void onError(int errorCode, String errorMessage, Exception exception) {
                Logger2.i(TAG, "onError: 注册失败！errorCode: $errorCode errorMessage: $errorMessage exception: $exception");
            }
        });
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isInstalled(Context context) {
        return XhsShareSdkTools.isXhsInstalled(context);
    }

    @Override
    public void share(Activity activity, WGXShareChannel channel, ShareData shareData) {
        // Any other extra, including the text extra from the link dialog, is ignored.
        if (shareData.extra instanceof ImageExtra) {
            ImageExtra imageExtra = (ImageExtra) shareData.extra;
            // The note references images by file, so the bitmap is written to the cache dir first
            if (imageExtra.bitmap != null
                    && ImageUtils.compressByQuality(imageExtra.bitmap, 10 * 1024 * 1024L, false) != null) {
                // The millisecond timestamp keeps file names distinct across shares made at
                // different moments.
                String fileName = "" + System.currentTimeMillis() + ".png";
                File file = new File(activity.getExternalCacheDir(), fileName);
                // On success the caller's ImageExtra is changed to point at the new file; if
                // saving fails, any path it already had is used.
                if (ImageUtils.save(imageExtra.bitmap, file, Bitmap.CompressFormat.PNG)) {
                    imageExtra.path = file.getAbsolutePath();
                }
            }
            // Without a saved bitmap or a given path, the share stops here and no event is posted.
            if (ObjectUtils.isEmpty(imageExtra.path)) return;

            // The event is posted before the SDK is called, so listeners hear of the share
            // whatever the SDK does next.
            EventBus.getDefault().post(new ShareEvent(""));
            XhsNote xhsNote = new XhsNote();
            xhsNote.setTitle(shareData.title);
            xhsNote.setContent(shareData.content);

            XhsImageInfo imageInfo = new XhsImageInfo(Arrays.asList(
                    new XhsImageResourceBean(new File(imageExtra.path))));

            xhsNote.setImageInfo(imageInfo);

            XhsShareSdk.shareNote(activity, xhsNote);
        }
    }
}
