/*
 * Opens a media gallery picker configured from the launching intent, then sends the picked media
 * to a follow-up screen chosen by the entry scene and by the media-type value the picker returns.
 * initData reads the extras and, when creating from a template, takes select counts, slot
 * durations, tags and asset type from the template's slots. initPicker restores earlier picks from
 * a shared static list and starts the picker with a result callback. The callback checks the first
 * item, copies the results into shared static lists and dispatches on the UI thread. finish
 * returns every collected real path as the activity result, and onDestroy clears the shared picker
 * state.
 */
package com.tencent.qtl_aicreate.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.icreate.detect.bean.DetectResultWrapper;
import com.tencent.icreate.render.model.TagInfo;
import com.tencent.icreate.utils.AppEnvUtils;
import com.tencent.common.log.Logger;
import com.tencent.icreate.utils.Reporter;
import com.tencent.icreate.utils.StringUtils;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.picture.lib.PickerConstants;
import com.tencent.picture.lib.PickersFromScenes;
import com.tencent.picture.lib.SelectMediaType;
import com.tencent.picture.lib.WonderfulHelper;
import com.tencent.picture.lib.basic.PictureSelector;
import com.tencent.picture.lib.config.PictureMimeType;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.config.SelectMimeType;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.tencent.picture.lib.style.BottomNavBarStyle;
import com.tencent.picture.lib.style.PictureSelectorStyle;
import com.tencent.picture.lib.style.PictureWindowAnimationStyle;
import com.tencent.picture.lib.style.SelectMainStyle;
import com.tencent.qtl_aicreate.AiCreateConstants;
import com.tencent.qtl_aicreate.R;
import com.tencent.qtl_aicreate.api.QTLAiCreate;
import com.tencent.qtl_aicreate.base.QTLBaseActivity;
import com.tencent.qtl_aicreate.common.DownloadVideoActivity;
import com.tencent.qtl_aicreate.detect.AicKdaDetectActivity;
import com.tencent.qtl_aicreate.home.model.SlotInfo;
import com.tencent.qtl_aicreate.home.model.TemplateCardEntity;
import com.tencent.qtl_aicreate.publish.PublishHelper;
import com.tencent.qtl_aicreate.publish.model.PublishConstant;
import com.tencent.qtl_aicreate.template.edit.TemplateEditActivity;
import com.tencent.qtl_aicreate.template.model.VideoPartInfo;
import com.tencent.qtl_aicreate.template.recommend.TemplateRecommendActivity;
import com.tencent.qtl_aicreate.utils.DataBuilder;
import com.tencent.videocut.model.MediaClip;
import com.tencent.videocut.model.MediaModel;
import com.tencent.videocut.model.ResourceModel;
import com.tencent.videocut.utils.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AicPickerActivity extends QTLBaseActivity {
    private static final String TAG = "AicPickerActivity";
    /**
     * Entry scene from extra "aic_picker_scenes" (default 2); it decides media type, title bar
     * status, select icons and where results are routed.
     */
    private int fromScenes;
    private static final int ALBUM_SPAN_COUNT = 3;
    private TemplateCardEntity templateData;
    /**
     * Static, so it is shared by every instance and kept until setResultListener replaces it; only
     * scene 7 and showError read it.
     */
    private static AlbumListener albumListener;
    /**
     * Passed to the picker as the maximum video count; stays 1 unless template creation sets it to
     * the slot count.
     */
    private int needSelectNum = 1;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private String templateName = "";
    /**
     * One duration per template slot, in slot order; empty outside template creation.
     */
    private ArrayList<Integer> templateDurationList = new ArrayList<>();
    private String templateId = "";
    private ArrayList<String> templateTagList = new ArrayList<>();
    /**
     * Only 2 selects images in getTemplateType; 1 and any other value select video.
     */
    private int assetType = 1;
    /**
     * Stays -1 unless a template sets it; 166 or 329 changes the title bar status in scenes 0 and
     * 2.
     */
    private int gameBiz = -1;
    /**
     * Collects the real path of every delivered result item and is never cleared here, so a second
     * delivery appends to the first; finish returns it.
     */
    private ArrayList<String> realPathList = new ArrayList<>();
    private String musicId = "";

    private PictureWindowAnimationStyle animationStyle;

    @Override
    protected void onConsumeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aic_activity_picker);
        // initData must run first because every picker option in initPicker reads the fields it
        // sets.
        initData();
        initPicker();
    }

    private void initData() {
        fromScenes = getIntent().getIntExtra("aic_picker_scenes", 2);
        templateData = getIntent().getParcelableExtra("aic_key_template_data");
        maxSelectNum = getIntent().getIntExtra("aic_max_select_count", 9);
        minSelectNum = getIntent().getIntExtra("aic_min_select_count", 0);
        musicId = getIntent().getStringExtra("aic_music_id");
        // Resets the shared picker config and re-show flag so a previous picker session does not
        // carry over.
        PickerConstants.INSTANCE.setSaveConfig(null);
        PickerConstants.INSTANCE.setSHOW_PICKER_AGAIN(false);
        // Only template creation with a slot list overrides the counts: with 4 slots need and max
        // both become 4, replacing the "aic_max_select_count" extra.
        if (PickersFromScenes.isTemplateCreate(fromScenes) && templateData != null
            && templateData.getSlotInfoList() != null) {
            needSelectNum = templateData.getSlotInfoList().size();
            maxSelectNum = templateData.getSlotInfoList().size();
            for (SlotInfo slotInfo : templateData.getSlotInfoList()) {
                templateDurationList.add(slotInfo.getDuration());
            }
            templateName = templateData.getName();
            templateId = templateData.getId();
            gameBiz = templateData.getBiz();
            if (templateData.getTagInfo() != null) {
                for (TagInfo tagInfo : templateData.getTagInfo()) {
                    templateTagList.add(tagInfo.getTag());
                }
            }
            assetType = templateData.getAssetType();
        }
        animationStyle = new PictureWindowAnimationStyle();
        animationStyle.setActivityEnterAnimation(R.anim.ps_anim_up_in);
        // An exit animation of 0 means no exit animation resource is used.
        animationStyle.setActivityExitAnimation(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only matters if it carries the close flag, which finishes the activity;
        // getIntent is not updated, so other extras in it are ignored.
        isCloseSDKIntent(intent);
    }

    private void initPicker() {
        // A close-flagged launch finishes at once and never opens the gallery.
        if (isCloseSDKIntent(getIntent())) return;
        Logger.e(TAG, "PUBLISH_IMAGE_SELECT_AGAIN==" + AiCreateConstants.PUBLISH_IMAGE_SELECT_AGAIN.size());
        ArrayList<LocalMedia> nowSelect = new ArrayList<>();
        Logger.e(TAG, "first nowSelect==" + nowSelect.size());

        // Each incoming path is matched by real path against the stored list; the first match is
        // used and unmatched paths are dropped. Example: paths [a, c] against stored [a, b, c]
        // give a preselection of [a, c].
        ArrayList<String> mSelectedData = getIntent()
            .getStringArrayListExtra("aic_picker_select_data_list");
        if (mSelectedData != null && !mSelectedData.isEmpty()) {
            for (String s : mSelectedData) {
                for (LocalMedia localMedia : AiCreateConstants.PUBLISH_IMAGE_SELECT_AGAIN) {
                    if (s.equals(localMedia.getRealPath())) {
                        nowSelect.add(localMedia);
                        break;
                    }
                }
            }
        }
        Logger.e(TAG, "nowSelect = " + nowSelect.size());

        // 进入相册
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        bottomStyle(selectorStyle);
        selectorStyle.setWindowAnimationStyle(animationStyle);
        // GIFs are shown only in scene 7.
        boolean isGif = fromScenes == 7;
        // Media type comes from getMediaType, nowSelect is pre-checked, and the result reaches
        // MeOnResultCallbackListener.
        PictureSelector.create(this).openGallery(getMediaType())
            .setQueryOnlyMimeType(PictureMimeType.ofTavCutSupportGif())
            .setSelectorUIStyle(selectorStyle)
            .setTemplateDurationList(templateDurationList)
            .setTemplateTagList(templateTagList)
            .setTemplateName(templateName)
            .setTemplateId(templateId)
            .setGameBiz(gameBiz)
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
            .setSelectionMode(2)// 多选 or 单选
            .setLanguage(-1)// 语言
            .isDisplayTimeAxis(false)
            .isOnlyObtainSandboxDir(false)
            .isPageStrategy(true)// 是否开启分页策略
            .isOriginalControl(false)// 是否开启原图功能
            .isDisplayCamera(false)// 是否显示拍照按钮
            .isFastSlidingSelect(true)// 是否开启滑动选择，单选模式下无效
            .isWithSelectVideoImage(true)// 图片和视频是否可以同选,只针对多选模式
            .isSelectVideoWithImage(true)
            .isPreviewFullScreenMode(true)// 预览图片和视频是否是全屏模式
            .isPreviewZoomEffect(true)// 图片预览和选择勾选样式是否需要缩放效果
            .isPreviewImage(true)// 是否可预览图片
            .isPreviewVideo(true)// 是否可预览视频
            .isPreviewAudio(false) // 是否可播放音频
            .isGif(isGif)// 是否展示gif图
            .setSelectorUIStyle(setSelectorStyle())
            .isMaxSelectEnabledMask(false)// 等于最大选择数量时，后面的item是否启用蒙层效果
            .isDirectReturnSingle(false) //多选最后一张图片是否直接返回结果
            .setMaxSelectNum(maxSelectNum) // 最大选择数量
            .setMaxVideoSelectNum(needSelectNum) // 视频最大选择数量
            .setMinSelectNum(minSelectNum) // 最小选择数量
            .setImageSpanCount(ALBUM_SPAN_COUNT)// 每行显示个数
            .setFromScenes(fromScenes)
            .setTitleBarStatus(getTitleBarStatus())
            .setBottomItemMove(getBottomItemMove())
            .setRecyclerAnimationMode(1)
            .setSelectedData(nowSelect)
            .forResult(new MeOnResultCallbackListener());
    }

    /**
     * True only in scene 7.
     */
    private boolean getBottomItemMove() {
        boolean bottomItemMove = false;
        if (fromScenes == 7) {
            bottomItemMove = true;
        }
        return bottomItemMove;
    }

    /**
     * Builds a second style whose select-number style is on only in the multiple-select scenes.
     */
    private PictureSelectorStyle setSelectorStyle() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(isMultipleType());
        selectMainStyle.setSelectBackground(getSelectBackground());
        selectMainStyle.setSelectImageBackground(getImageSelectBackground());
        selectorStyle.setSelectMainStyle(selectMainStyle);
        return selectorStyle;
    }

    /**
     * Multiple-select scenes get the add icon; the others get a checkbox selector picked by the
     * AppEnvUtils isQTL flag.
     */
    private int getSelectBackground() {
        if (isMultipleType()) {
            return R.drawable.aic_ic_add;
        }
        return AppEnvUtils.INSTANCE.isQTL() ? R.drawable.ps_checkbox_selector : R.drawable.zw_checkbox_selector;
    }

    /**
     * Scene 6 is the only case that gets the checkbox here; every other scene outside 0, 4 and 7
     * also falls through to the add icon.
     */
    private int getImageSelectBackground() {
        if (isMultipleType()) {
            return R.drawable.aic_ic_add;
        } else if (fromScenes == 6) {
            return AppEnvUtils.INSTANCE.isQTL() ? R.drawable.ps_checkbox_selector : R.drawable.zw_checkbox_selector;
        }
        return R.drawable.aic_ic_add;
    }

    /**
     * Scenes 0, 4 and 7.
     */
    private boolean isMultipleType() {
        return fromScenes == 0
            || fromScenes == 4
            || fromScenes == 7;
    }

    /**
     * Scenes 3, 4, 6 and 7 give 0; scenes 0 and 2 give 3 for gameBiz 166 or 329 and 2 otherwise;
     * scene 5 gives 4; scene 1 and any other scene give 1.
     */
    private int getTitleBarStatus() {
        int titleBarStatus;
        if (fromScenes == 3
            || fromScenes == 4
            || fromScenes == 7
            || fromScenes == 6) {
            titleBarStatus = 0;
        } else if (fromScenes == 2 || fromScenes == 0) {
            if (gameBiz == 166 || gameBiz == 329) {
                titleBarStatus = 3;
            } else {
                titleBarStatus = 2;
            }
        } else if (fromScenes == 1) {
            titleBarStatus = 1;
        } else if (fromScenes == 5) {
            titleBarStatus = 4;
        } else {
            titleBarStatus = 1;
        }
        return titleBarStatus;
    }

    /**
     * Template creation follows the template's asset type, scene 7 picks images, and every other
     * scene picks video.
     */
    private int getMediaType() {
        int mediaType;
        if (PickersFromScenes.isTemplateCreate(fromScenes)) {
            mediaType = getTemplateType();
        } else if (fromScenes == 7) {
            mediaType = SelectMimeType.ofImage();
        } else {
            mediaType = SelectMimeType.ofVideo();
        }
        return mediaType;
    }

    /**
     * 根据模版类型定义
     */
    private int getTemplateType() {
        if (assetType == 2) {
            return SelectMimeType.ofImage();
        } else if (assetType == 1) {
            return SelectMimeType.ofVideo();
        } else {
            // 模版未知，默认展示视频
            return SelectMimeType.ofVideo();
        }
    }

    private class MeOnResultCallbackListener implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(ArrayList<LocalMedia> result, int mediaType) {
            analyticalSelectResults(result, mediaType);
        }

        /**
         * Cancelling finishes without new results; finish still returns paths if an earlier
         * delivery filled realPathList.
         */
        @Override
        public void onCancel() {
            finish();
            Logger.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * Returns false for every limit type.
     */
    private static class MeOnSelectLimitTipsListener implements OnSelectLimitTipsListener {

        @Override
        public boolean onSelectLimitTips(Context context, PictureSelectionConfig config, int limitType) {
            return false;
        }
    }

    private void bottomStyle(PictureSelectorStyle selectorStyle) {
        // 相册导航条样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        // Both the bar background and the preview-select text are black.
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(this, R.color.black));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.black));
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
    }

    /**
     * from_where is the picker's media-type argument; only the scene 2 branch reads it, with the
     * values 1, 2 and 3.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result, int from_where) {
        // from_where 决定选择结果的后续跳转
        if (result.isEmpty()) {
            ToastUtil.show("至少选择一个视频");
            return;
        }
        // Paths are recorded before validation, so finish returns them even when the checks below
        // reject the selection.
        for (LocalMedia media : result) {
            realPathList.add(media.getRealPath());
        }
        // Only the first item is checked (null, empty path, file missing); the other items are not
        // checked.
        LocalMedia media = result.get(0);
        if (media == null) {
            showError(this, "视频选择异常请重试");
            return;
        }
        String realPath = media.getRealPath();
        if (TextUtils.isEmpty(realPath)) {
            showError(this, "视频选择异常请重试");
            return;
        }
        if (!new File(realPath).exists()) {
            showError(this, "视频选择异常请重试");
            return;
        }

        // The shared list is replaced by the full result, and onDestroy clears it again.
        AiCreateConstants.PICKER_SELECT_MEDIA.clear();
        AiCreateConstants.PICKER_SELECT_MEDIA.addAll(result);

        checkListKey(media);
        // Posting to the UI thread lets startActivity and finish run on the main thread whatever
        // thread delivers the callback.
        runOnUiThread(
            () -> {
                if (fromScenes == 2) {
                    if (from_where == 1) {
                        Intent intent;
                        // A_GAME media opens DownloadVideoActivity with the item's cloud ids;
                        // other media is reported and sent to detection with the first item's
                        // path.
                        if (media.mediaType == SelectMediaType.A_GAME) {
                            intent = openAgameWonderful(media);
                        } else {
                            PublishConstant pc = PublishConstant.INSTANCE;
                            pc.setPageSource("fabu_shangchuan");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("sucai_source", WonderfulHelper.isWonderfulVideo(media) ? "jingcai_shike" : "bendi_photo");
                            Reporter.INSTANCE.reportAction("AI_identify_click", params);
                            intent = new Intent(AicPickerActivity.this, AicKdaDetectActivity.class);
                            intent.putExtra("from_type", "bendi_photo");
                            intent.putExtra("local_media_type", media.mediaType.ordinal());
                            intent.putExtra("aic_music_id", musicId);
                            intent.putExtra("kda_detect_video_path", realPath);
                        }
                        startActivity(intent);
                    } else if (from_where == 2) {
                        // Every result becomes a clip; null clips are skipped for the serialized
                        // detect results, but VideoPartInfo gets the whole clip list.
                        List<MediaClip> mediaClips = DataBuilder.mediaDataToMediaClip(result, false);
                        ArrayList<DetectResultWrapper> preciseResults = new ArrayList<>();
                        for (MediaClip mediaClip : mediaClips) {
                            if (mediaClip == null) continue;
                            preciseResults.add(getImageWrapper(mediaClip));
                        }
                        Intent intent = new Intent(AicPickerActivity.this, TemplateRecommendActivity.class);
                        intent.putExtra("aic_picker_real_path", realPath);
                        intent.putExtra("aic_music_id", musicId);
                        intent.putExtra("aic_template_precise_result", GsonUtils.INSTANCE.obj2Json(preciseResults));
                        intent.putExtra("aic_recommend_video_part_info", new VideoPartInfo(mediaClips));
                        intent.putExtra("from_type", "bendi_photo");
                        intent.putExtra("local_media_type", media.mediaType.ordinal());
                        startActivity(intent);
                    } else if (from_where == 3) {
                        // Saves the results for a later reopen, opens image publishing and closes
                        // the picker; in branches 1 and 2 the picker stays open.
                        storageMedia(result);
                        PublishHelper.INSTANCE.openImagePublish(AicPickerActivity.this, result);
                        finish();
                    }
                } else if (fromScenes == 1) {
                    // Scene 1 mirrors branch 1 of scene 2 for A_GAME, otherwise it opens
                    // recommendation with an empty precise result and a different from_type.
                    if (media.mediaType == SelectMediaType.A_GAME) {
                        startActivity(openAgameWonderful(media));
                    } else {
                        PublishConstant.INSTANCE.setPageSource("fabu_jingcai");
                        Intent preview = new Intent(AicPickerActivity.this, TemplateRecommendActivity.class);
                        preview.putExtra("aic_picker_real_path", realPath);
                        preview.putExtra("aic_music_id", musicId);
                        preview.putExtra("aic_template_precise_result", "");
                        preview.putExtra("aic_recommend_video_part_info", new VideoPartInfo(DataBuilder.mediaDataToMediaClip(result, false)));
                        preview.putExtra("from_type", "jingcai_shike");
                        preview.putExtra("local_media_type", media.mediaType.ordinal());
                        startActivity(preview);
                    }
                } else if (PickersFromScenes.isTemplateCreate(fromScenes)) {
                    // Slots are filled from the results before the model and template are passed
                    // to the editor.
                    MediaModel mediaModel = DataBuilder.buildMediaModel(result);
                    mediaModel = handleTemplateSlot(mediaModel, result);
                    Intent intent = new Intent(AicPickerActivity.this, TemplateEditActivity.class);
                    intent.putExtra("aic_key_media_model", (Parcelable) mediaModel);
                    intent.putExtra("aic_key_template_data", templateData);
                    startActivity(intent);
                } else if (fromScenes == 7) {
                    // With a listener, the callback gets all collected paths instead of opening
                    // publishing; either way the results are saved and the picker closes.
                    if (albumListener != null) {
                        albumListener.onResult(realPathList);
                    } else {
                        PublishHelper.INSTANCE.openImagePublish(this, result);
                    }
                    storageMedia(result);
                    finish();
                }
            }
        );
    }

    private void checkListKey(LocalMedia media) {
        // Appends "&listKey=" only when the shared string is non-empty and has no listKey yet, so
        // it is added at most once; the first item's media type chooses "agame" or "lgame".
        if (!AiCreateConstants.open_publish_common_data.contains("listKey") && !AiCreateConstants.open_publish_common_data.isEmpty()) {
            String listKey = QTLAiCreate.INSTANCE.getAppService().getListKey(
                media.mediaType == SelectMediaType.A_GAME ? "agame" : "lgame"
            );
            AiCreateConstants.open_publish_common_data += "&listKey=" + StringUtils.INSTANCE.encodeStr(listKey);
        }
    }

    private void storageMedia(ArrayList<LocalMedia> result) {
        // Replaces the list that initPicker matches against on the next open.
        AiCreateConstants.PUBLISH_IMAGE_SELECT_AGAIN.clear();
        AiCreateConstants.PUBLISH_IMAGE_SELECT_AGAIN.addAll(result);
    }

    private void showError(AicPickerActivity activity, String content) {
        ToastUtil.show(content);
        // The toast always shows, but only scene 7 with a listener delivers paths and closes;
        // otherwise the picker stays open for another try.
        if (fromScenes == 7 && AicPickerActivity.albumListener != null) {
            albumListener.onResult(realPathList);
            finish();
        }
    }

    private Intent openAgameWonderful(LocalMedia media) {
        // The intent carries cloud cover and vid from the media, the current biz, and the item's
        // role scene.
        Intent intent = new Intent(AicPickerActivity.this, DownloadVideoActivity.class);
        intent.putExtra("from_type", "bendi_photo");
        intent.putExtra("imageUrl", media.cloudCoverUrl);
        intent.putExtra("key_vid", media.cloudVid);
        intent.putExtra("aic_music_id", musicId);
        intent.putExtra("biz", QTLAiCreate.INSTANCE.getCurrentBiz());
        intent.putExtra("scene", media.roleScene);
        return intent;
    }

    private DetectResultWrapper getImageWrapper(MediaClip mediaClip) {
        ResourceModel model = mediaClip.resource;
        ArrayList keywords = new ArrayList<>();
        ArrayList pictures = new ArrayList<>();
        // Uses the clip's resource uuid and original path, or "" when absent, with empty keyword
        // and picture lists; null, 5_000 and 1 go to the constructor unchanged.
        return new DetectResultWrapper(model != null ? mediaClip.resource.uuid : "", keywords,
            model != null && model.orgRes != null ? mediaClip.resource.orgRes.path : "", pictures, null, 5_000, 1);
    }

    /**
     * Pairs slot i with clip i and result i up to the shortest list: 3 slots and 2 results update
     * slots 0 and 1 and leave slot 2. It changes templateData's slot objects, which are then
     * passed on with the model.
     */
    private MediaModel handleTemplateSlot(MediaModel mediaModel, ArrayList<LocalMedia> result) {
        List<SlotInfo> slotInfo = templateData.getSlotInfoList();
        List<MediaClip> mediaClips = mediaModel.mediaClips;
        if (slotInfo != null &&  !slotInfo.isEmpty()) {
            for (int i = 0; i < slotInfo.size(); i++) {
                if (i < mediaClips.size() && i < result.size()) {
                    slotInfo.get(i).setMediaType(result.get(i).mediaType);
                    MediaClip mediaClip = mediaClips.get(i);
                    if (mediaClip != null && mediaClip.resource != null) {
                        slotInfo.get(i).setSlotId(mediaClip.resource.uuid);
                    }
                }

            }
        }
        return mediaModel;
    }

    /**
     * The "tag_close_sdk" extra, false by default, finishes the activity when true and is returned
     * so callers can stop.
     */
    private boolean isCloseSDKIntent(Intent intent) {
        boolean isCloseSDKTag = intent.getBooleanExtra("tag_close_sdk", false);
        if (isCloseSDKTag) {
            finish();
        }
        return isCloseSDKTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 closes the picker; other request codes are ignored.
        if (requestCode == 999) {
            finish();
        }
    }

    @Override
    public void finish() {
        // A result is set only when paths were collected; the launching intent is reused as the
        // result data with the path list added.
        if (realPathList != null && !realPathList.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("aic_picker_result_media", realPathList);
            Intent intent = getIntent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.finish();
        // Zero resources turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PUBLISH_IMAGE_SELECT_AGAIN is not cleared here, so earlier picks survive for the next
        // open.
        AiCreateConstants.PICKER_SELECT_MEDIA.clear();
        PickerConstants.INSTANCE.clear();
    }

    /**
     * Must be set before launching scene 7 for the listener path; it remains set across later
     * launches.
     */
    public static void setResultListener(AlbumListener listener) {
        AicPickerActivity.albumListener = listener;
    }

    /**
     * Receives every real path collected by the activity, in delivery order.
     */
    public interface AlbumListener {
        void onResult(ArrayList<String> realPathList);
    }
}
