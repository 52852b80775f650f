/*
 * Lets React Native pick a local image, or take a photo, and upload it, answering through the
 * bridge object sent with the event. onHandleEventCallback maps "UploadFile" to request code 101
 * and "UploadAuthFile" to 102. startPicker stores the bridge and rnParam in soft references, asks
 * for storage permission and opens the Matisse picker. The picked path comes back through the
 * ActivityResultDispatcher listener registered in the constructor, and handleResult then chooses
 * an uploader by request code and starts the upload. Every answer goes through sendResult, which
 * then clears both references.
 */
package com.tencent.zm.rn.business.cases.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.result.ActivityResultDispatcher;
import com.tencent.container.page.result.ActivityResultListener;
import com.tencent.lol.permission.PermissionHelper;
import com.tencent.qt.qtl.rn.event.RnEventListener;
import com.tencent.wegamex.components.dialog.QTProgressDialog;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.zm.rn.business.R;
import com.tencent.zm.uploader.factory.ImageUploader;
import com.tencent.zm.uploader.factory.UploadListener;
import com.tencent.zm.uploader.factory.UploaderFactory;
import com.tencent.zm.uploader.factory.UploaderResult;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import net.mischneider.d;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地上传图片入口
 */

public class UploadFileCase implements RnEventListener {

    private static final String EVENT_UPLOAD_FILE = "UploadFile";
    private static final String EVENT_UPLOAD_FILE_EXIST_XS = "UploadAuthFile";
    /**
     * Shared by handleResult and the upload callback: it is dismissed before a new result is
     * handled and again when the upload finishes.
     */
    private QTProgressDialog progressDialog;
    /**
     * Holds the bridge object passed to onHandleEventCallback, despite the field name. sendResult
     * reads and then clears it.
     */
    private SoftReference<d> activityRef;
    /**
     * Holds the rnParam map of the latest event, despite the field name. handleResult needs it for
     * request code 102.
     */
    private SoftReference<ReadableMap> bridgeRef;

    /**
     * Each instance adds one listener to the shared dispatcher, which forwards every activity
     * result in the app. The listener filters by result and request code.
     */
    public UploadFileCase() {
        ActivityResultDispatcher.getInstance().addListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // A resultCode of -1 is Activity.RESULT_OK, so a cancelled picker or a null Intent
                // is ignored and the bridge gets no answer.
                if (data != null && resultCode == -1) {
                    if (requestCode == 101 || requestCode == 102) {
                        handleResult(activity, data, requestCode);
                    }
                }
            }
        });
    }

    @Override
    public String[] eventNames() {
        return new String[]{
                EVENT_UPLOAD_FILE,
                EVENT_UPLOAD_FILE_EXIST_XS
        };
    }

    @Override
    public boolean onHandleEvent(View view, String eventName, ReadableMap readableMap) {
        return false;
    }

    @Override
    public boolean onHandleEventCallback(View view, String eventName, ReadableMap readableMap, d bridge) {
        Context context = view != null ? view.getContext() : null;
        // Without a live Activity, the event is still reported as handled, but no picker opens and
        // nothing is sent back.
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) return true;

        ReadableMap rnParam = null;
        if (readableMap != null) rnParam = readableMap.getMap("rnParam");

        // The request code chosen here travels through the picker and back into handleResult,
        // where it selects the uploader and the URL field.
        if (EVENT_UPLOAD_FILE.equals(eventName)) {
            startPicker((Activity) context, rnParam, bridge, 101);
        } else if (EVENT_UPLOAD_FILE_EXIST_XS.equals(eventName)) {
            startPicker((Activity) context, rnParam, bridge, 102);
        }
        return true;
    }

    /**
     * The references are stored before anything else so that a permission denial can still answer
     * this bridge. A second event before the first finishes overwrites them, and the first bridge
     * is never answered.
     */
    private void startPicker(final Activity activity, final ReadableMap rnParam, final d bridge, final int requestCode) {
        activityRef = new SoftReference<>(bridge);
        bridgeRef = new SoftReference<>(rnParam);
        if (activity == null) {
            sendResult(false, null);
            return;
        }

        // Storage permission must be granted before the picker opens. Camera permission is
        // requested separately through the picker hook, only when the user chooses to capture.
        PermissionHelper.INSTANCE.request(activity, "STORAGE", new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The capture strategy needs a FileProvider authority that matches this app's
                // package name plus ".fileProvider".
                String authority = Utils.getApp().getPackageName() + ".fileProvider";
                Matisse
                        .from(activity)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_ZM)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, authority, "Captures"))
                        .g(true)
                        // 拍照前申请相机权限
                        .a(new com.zhihu.matisse.c.a_2() {
                            @Override
                            public void a(PermissionUtils.SimpleCallback callback) {
                                PermissionHelper.INSTANCE.request(activity, "CAMERA", callback);
                            }
                        })
                        .forResult(requestCode);
            }

            @Override
            public void onDenied() {
                sendResult(false, null);
            }
        });
    }

    /**
     * Runs on the picker's activity result. It turns the first selected path into an upload
     * request whose parameters depend on requestCode, and any exception ends in a failure answer.
     */
    private void handleResult(Activity activity, Intent data, final int requestCode) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Only the first path is used, even if several images come back.
            List<String> list = Matisse.obtainPathResult(data);
            if (ObjectUtils.isEmpty(list)) {
                sendResult(false, null);
                return;
            }

            String localPath = list.get(0);
            if (ObjectUtils.isEmpty(list)) {
                sendResult(false, null);
                return;
            }

            Map<String, String> params = new HashMap<>();
            ImageUploader uploader = null;
            String cmd = null;
            // Code 101 uses the primary uploader with the fixed command "COMMON" and no extra
            // parameters. Code 102 uses the secondary uploader, and its command and fields come
            // from rnParam.
            if (requestCode == 101) {
                uploader = UploaderFactory.createPrimary();
                cmd = "COMMON";
            } else if (requestCode == 102) {
                // The soft reference may have been cleared, so a missing rnParam answers failure
                // instead of uploading without its fields.
                ReadableMap rnParam = bridgeRef != null ? bridgeRef.get() : null;
                if (rnParam == null) {
                    sendResult(false, null);
                    return;
                }
                uploader = UploaderFactory.createSecondary();

                cmd = rnParam.getString("cmd");
                String card_type = rnParam.getString("card_type");
                String area_id = rnParam.getString("");
                if (ObjectUtils.isEmpty(cmd) || ObjectUtils.isEmpty(card_type) || ObjectUtils.isEmpty(area_id)) {
                    sendResult(false, null);
                    return;
                }

                // ImageUtils.getSize returns width then height. For a 1080×1920 photo, "width" is
                // sent as "1080" and "height" as "1920".
                int[] widthHeight = ImageUtils.getSize(localPath);

                params.put("card_type", card_type);
                params.put("", area_id == null ? "" : area_id);
                params.put("width", String.valueOf(widthHeight[0]));
                params.put("height", String.valueOf(widthHeight[1]));
            }

            // Covers a request code other than 101 or 102, and an empty cmd from rnParam.
            if (uploader == null || ObjectUtils.isEmpty(cmd)) {
                sendResult(false, null);
                return;
            }

            if (activity != null) {
                progressDialog = QTProgressDialog.show(activity, "正在上传图片", false, null);
            }
            uploader.upload(cmd, localPath, params, new UploadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onResult(UploaderResult uploaderResult) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    String url = null;
                    if (uploaderResult != null && uploaderResult.code == 0) {
                        // The URL field depends on the flow: code 102 reads uploaderResult.url and
                        // code 101 reads cosUrl. A non-zero code leaves url null, which takes the
                        // failure branch.
                        url = requestCode == 102 ? uploaderResult.url : uploaderResult.cosUrl;
                    }
                    if (ObjectUtils.isEmpty(url)) {
                        // The server's msg is shown when present. Otherwise a generic toast is
                        // shown.
                        if (uploaderResult != null && ObjectUtils.isNotEmpty(uploaderResult.msg)) {
                            ToastUtil.show(uploaderResult.msg);
                        } else {
                            ToastUtil.show("");
                        }
                        sendResult(false, null);
                    } else {
                        ToastUtil.show("");
                        sendResult(true, uploaderResult);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while handling the result, such as an unreadable image size, answers
            // failure and is logged.
            sendResult(false, null);
            Logger2.exception(e);
        }
    }

    /**
     * On success it puts result 0 with url, cosUrl and photoId into a map for bridge.a. Otherwise
     * it puts result -1 with empty url and photoId into a map for bridge.b. Both references are
     * then cleared, so a later call finds no bridge and sends nothing.
     */
    private void sendResult(boolean success, UploaderResult uploaderResult) {
        d bridge = activityRef != null ? activityRef.get() : null;
        if (bridge != null) {
            WritableNativeMap map = new WritableNativeMap();
            if (success && uploaderResult != null) {
                map.putInt("result", 0);
                map.putString("url", uploaderResult.url);
                map.putString("cosUrl", uploaderResult.cosUrl); // cos地址
                map.putString("photoId", uploaderResult.cosUrl);
                bridge.a(map);
            } else {
                map.putInt("result", -1);
                map.putString("url", "");
                map.putString("photoId", "");
                bridge.b(map);
            }
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (bridgeRef != null) {
            bridgeRef.clear();
            bridgeRef = null;
        }
    }
}
