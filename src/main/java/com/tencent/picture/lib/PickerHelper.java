/*
 * Helper methods for the picker: building a LocalMedia from a file path or content URI, marking
 * detected clips, and deciding whether a tap may fill a template slot. buildLocalMedia reads the
 * id, MIME type, bucket, size, duration and folder name from the path and the file. checkTime
 * routes by config.pickerFromScenes to a check before or after slot placement, and both compare
 * slot and media durations. isReelect is the rule ImageFragment uses to treat a tapped item as
 * newly added.
 */
package com.tencent.picture.lib;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.tencent.picture.lib.adapter.TemplateSelectedMediaAdapter;
import com.tencent.picture.lib.config.PictureMimeType;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.entity.KdaItemData;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.MediaExtraInfo;
import com.tencent.picture.lib.entity.PickerTemplateItemData;
import com.tencent.picture.lib.utils.BitmapUtils;
import com.tencent.picture.lib.utils.MediaUtils;
import com.tencent.picture.lib.utils.PictureFileUtils;
import com.tencent.picture.lib.utils.SdkVersionUtils;
import com.tencent.picture.lib.utils.ValueOf;

import java.io.File;
import java.util.ArrayList;

/**
 * 扩展图片选择信息使用辅助类
 */
public class PickerHelper {

    /**
     * 根据路径构建 LocalMedia
     */
    public static LocalMedia buildLocalMedia(Context context, String path, PictureSelectionConfig config) {
        String mimeType;
        long id;
        File file;
        long bucketId;

        // A content URI is resolved to a file to read its MIME type, and its id comes from the
        // URI. A plain path uses the current time as id and the configured camera output directory
        // for the bucket.
        if (PictureMimeType.isContent(path)) {
            Uri uri = Uri.parse(path);
            String path2 = PictureFileUtils.getPath(context, uri);
            file = new File(path2);
            mimeType = MediaUtils.getMimeTypeFromMediaUrl(file.getAbsolutePath());
            if (PictureFileUtils.isMediaDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId)) {
                    // Media document ids hold a type, a colon and a number, and only the part
                    // after the colon is parsed; an id with no colon or an empty id gives 0.
                    String[] split = documentId.split(":");
                    if (split.length > 1) {
                        id = ValueOf.toLong(split[1]);
                    } else {
                        id = 0;
                    }
                } else {
                    id = 0;
                }
            } else if (PictureFileUtils.isDownloadsDocument(uri)) {
                id = ValueOf.toLong(DocumentsContract.getDocumentId(uri));
            } else {
                // Other content URIs take their last path segment as id; with no slash,
                // lastIndexOf gives -1, the sum is 0, and the current time is used instead.
                int lastIndexOf = path.lastIndexOf("/") + 1;
                id = lastIndexOf > 0 ? ValueOf.toLong(path.substring(lastIndexOf)) : System.currentTimeMillis();
            }
            bucketId = PictureMimeType.isHasAudio(mimeType) ? MediaUtils.generateSoundsBucketId(context, file, "") : MediaUtils.generateCameraBucketId(context, file, "");
        } else {
            file = new File(path);
            mimeType = MediaUtils.getMimeTypeFromMediaUrl(file.getAbsolutePath());
            id = System.currentTimeMillis();
            bucketId = PictureMimeType.isHasAudio(mimeType) ? MediaUtils.generateSoundsBucketId(context, file, config.outPutCameraDir) : MediaUtils.generateCameraBucketId(context, file, config.outPutCameraDir);
        }

        // 图片按配置校正角度
        if (PictureMimeType.isHasImage(mimeType) && config.isCameraRotateImage) {
            BitmapUtils.rotateImage(context, path);
        }

        // 图片视频音频尺寸及时长提取
        MediaExtraInfo mediaExtraInfo;
        // Video and audio info is read from their own helpers, and any other MIME type is treated
        // as an image.
        if (PictureMimeType.isHasVideo(mimeType)) {
            mediaExtraInfo = MediaUtils.getVideoSize(context, path);
        } else if (PictureMimeType.isHasAudio(mimeType)) {
            mediaExtraInfo = MediaUtils.getAudioSize(context, path);
        } else {
            mediaExtraInfo = MediaUtils.getImageSize(context, path);
        }

        // 生成相册文件夹名
        String folderDirName = MediaUtils.generateCameraFolderName(file.getAbsolutePath());

        // Dates are in seconds from the file's last-modified time, for example 1700000000123 ms
        // gives 1700000000.
        LocalMedia media = LocalMedia.parseLocalMedia(id, path, file.getAbsolutePath(), file.getName(),
                folderDirName, mediaExtraInfo.getDuration(), config.chooseMode, mimeType,
                mediaExtraInfo.getWidth(), mediaExtraInfo.getHeight(),
                file.length(), bucketId, file.lastModified() / 1000,
                System.currentTimeMillis());

        // On Android Q and later the sandbox path is kept only for file paths; content URIs get
        // null.
        if (SdkVersionUtils.isQ()) {
            media.setSandboxPath(PictureMimeType.isContent(path) ? null : path);
        }
        return media;
    }

    /**
     * 设置检测片段的媒体数据
     */
    public static void setDetectMediaData(LocalMedia media, KdaItemData detectData) {
        //检测内容设置起始时间
        media.startPlayTimeMs = detectData.getBeginTime();
        // The clip's begin time doubles as the media id, so two clips from one video differ by
        // their start times.
        media.setId(detectData.getBeginTime());
        //检测内容设置终止时间
        media.endPlayTimeMs = detectData.getEndTime();
        media.mediaType = SelectMediaType.DETECT_PART;
    }

    /**
     * 检测选择的视频时长
     */
    public static boolean checkTime(TemplateSelectedMediaAdapter adapter, LocalMedia localMedia, PictureSelectionConfig config) {
        if (adapter == null) {
            return false;
        }
        // Scene 5 is checked against the current slot length before placement; other
        // template-create scenes check the next empty slot; any other scene, and a null adapter,
        // give false.
        if (config.pickerFromScenes == 5) {
            return beforeClickPlace(localMedia, config);
        }
        return PickersFromScenes.isTemplateCreate(config.pickerFromScenes) ? afterClickPlace(adapter,
                localMedia) : false;
    }

    /**
     * 占位前检测点击逻辑
     */
    private static boolean beforeClickPlace(LocalMedia localMedia, PictureSelectionConfig config) {
        //占位前
        return config.pickerFromScenes == 5 ?
                config.currentSlotDuration > localMedia.getDuration() : false;
    }

    /**
     * 占位后检测点击逻辑
     */
    private static boolean afterClickPlace(TemplateSelectedMediaAdapter adapter, LocalMedia localMedia) {
        ArrayList<PickerTemplateItemData> data = adapter.getAdapterData();
        int insertPosition = getInsertPosition(adapter);
        // With no slots, or an index past the end, the media is accepted with true.
        if (data.isEmpty() || data.size() <= insertPosition) {
            return true;
        }
        PickerTemplateItemData templateItemData = data.get(insertPosition);
        // True only when the slot is still empty, longer than the media and the media is a video;
        // for example an empty 8000 slot with a 6000 video passes.
        return templateItemData.videoRealPath == null && templateItemData.videoDuration > localMedia.getDuration() &&
                PictureMimeType.isHasVideo(localMedia.getMimeType());
    }

    /**
     * 获取插入时占位处的位置
     */
    public static int getInsertPosition(TemplateSelectedMediaAdapter adapter) {
        // Returns the first slot whose video path is still null; with no empty slot, or no slots,
        // it returns 0.
        ArrayList<PickerTemplateItemData> data = adapter.getAdapterData();
        for (int i = 0; i < data.size(); i++) {
            PickerTemplateItemData templateItemData = data.get(i);
            if (templateItemData.videoRealPath == null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 扩展标识重新选择
     */
    public static boolean isReelect(LocalMedia localMedia, PictureSelectionConfig config) {
        // Scene 7 treats every item as a reselect, scene 2 only images, and any template-create
        // scene every item; all other cases give false.
        if (config.pickerFromScenes == 7) {
            return true;
        }
        if (PictureMimeType.isHasImage(localMedia.getMimeType()) && config.pickerFromScenes == 2) {
            return true;
        }
        //模版页
        if (PickersFromScenes.isTemplateCreate(config.pickerFromScenes)) {
            return true;
        }
        return false;
    }

}
