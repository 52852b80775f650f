/*
 * A builder for one open of the picker. Each setter writes one field and returns this for
 * chaining, and forResult stores the result listener and adds the picker page. The values are
 * split between the config object given at construction, static fields of PictureSelectionConfig
 * (style, image engine, limit listener, result listener) and the shared SelectedManager list. The
 * static and shared values remain for every page and later open until something overwrites them.
 */
package com.tencent.picture.lib.basic;

import android.app.Activity;

import com.tencent.picture.lib.PictureSelectorFragment;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.engine.ImageEngine;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sets up one open of the picker; forResult shows it over the activity. */
public final class PictureSelectionModel {
    private final Activity activity;
    private final PictureSelectionConfig config;

    /**
     * Package-private, so only code in this package can create a builder and supply its config.
     */
    PictureSelectionModel(Activity activity, PictureSelectionConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public PictureSelectionModel setQueryOnlyMimeType(String... mimeTypes) {
        // Copies the varargs into a new mutable list; calling it with no arguments gives an empty
        // list.
        config.queryOnlyList = new ArrayList<>(Arrays.asList(mimeTypes));
        return this;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        // Static, so the style applies to every page and later open until replaced. With null, the
        // grid adapters fall back to their default mark drawable.
        PictureSelectionConfig.selectorStyle = style;
        return this;
    }

    public PictureSelectionModel setTemplateDurationList(ArrayList<Integer> durations) {
        // Stored by reference, not copied, so later changes to the caller's list show through.
        config.templateDurationList = durations;
        return this;
    }

    public PictureSelectionModel setTemplateTagList(ArrayList<String> tags) {
        config.templateTagList = tags;
        return this;
    }

    public PictureSelectionModel setTemplateName(String name) {
        config.templateName = name;
        return this;
    }

    public PictureSelectionModel setTemplateId(String templateId) {
        // reportCommon adds this to each report as template_id, but only when it is non-null and
        // non-empty.
        config.templateId = templateId;
        return this;
    }

    public PictureSelectionModel setGameBiz(int gameBiz) {
        config.gameBiz = gameBiz;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        // Static and shared: the grid, the strip and the preview each skip loading pictures while
        // it is null.
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setSelectLimitTipsListener(OnSelectLimitTipsListener listener) {
        // When this is unset, or the listener returns false, confirmSelect shows its own toast at
        // the limit.
        PictureSelectionConfig.onSelectLimitTipsListener = listener;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        config.language = language;
        return this;
    }

    public PictureSelectionModel isDisplayTimeAxis(boolean value) {
        config.isDisplayTimeAxis = value;
        return this;
    }

    public PictureSelectionModel isOnlyObtainSandboxDir(boolean value) {
        config.isOnlyObtainSandboxDir = value;
        return this;
    }

    public PictureSelectionModel isPageStrategy(boolean value) {
        config.isPageStrategy = value;
        return this;
    }

    public PictureSelectionModel isOriginalControl(boolean value) {
        config.isOriginalControl = value;
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean value) {
        config.isDisplayCamera = value;
        return this;
    }

    public PictureSelectionModel isFastSlidingSelect(boolean value) {
        config.isFastSlidingSelect = value;
        return this;
    }

    public PictureSelectionModel isWithSelectVideoImage(boolean value) {
        config.isWithVideoImage = value;
        return this;
    }

    public PictureSelectionModel isSelectVideoWithImage(boolean value) {
        config.isSelectVideoWithImage = value;
        return this;
    }

    public PictureSelectionModel isPreviewFullScreenMode(boolean value) {
        config.isPreviewFullScreenMode = value;
        return this;
    }

    public PictureSelectionModel isPreviewZoomEffect(boolean value) {
        config.isPreviewZoomEffect = value;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean value) {
        config.isEnablePreviewImage = value;
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean value) {
        config.isEnablePreviewVideo = value;
        return this;
    }

    public PictureSelectionModel isPreviewAudio(boolean value) {
        config.isEnablePreviewAudio = value;
        return this;
    }

    public PictureSelectionModel isGif(boolean value) {
        config.isGif = value;
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean value) {
        config.isMaxSelectEnabledMask = value;
        return this;
    }

    public PictureSelectionModel isDirectReturnSingle(boolean value) {
        config.isDirectReturnSingle = value;
        return this;
    }

    /**
     * confirmSelect refuses a pick once the selection already holds this many items, so a value of
     * 0 or less refuses every pick.
     */
    public PictureSelectionModel setMaxSelectNum(int num) {
        config.maxSelectNum = num;
        return this;
    }

    public PictureSelectionModel setMaxVideoSelectNum(int num) {
        config.maxVideoSelectNum = num;
        return this;
    }

    public PictureSelectionModel setMinSelectNum(int num) {
        config.minSelectNum = num;
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int count) {
        config.imageSpanCount = count;
        return this;
    }

    public PictureSelectionModel setFromScenes(int scenes) {
        config.pickerFromScenes = scenes;
        return this;
    }

    public PictureSelectionModel setTitleBarStatus(int status) {
        config.titleBarStatus = status;
        return this;
    }

    public PictureSelectionModel setBottomItemMove(boolean value) {
        config.isBottomItemMove = value;
        return this;
    }

    public PictureSelectionModel setRecyclerAnimationMode(int mode) {
        config.recyclerAnimationMode = mode;
        return this;
    }

    /** The media picked before, shown picked again. */
    public PictureSelectionModel setSelectedData(List<LocalMedia> selected) {
        // Clears the shared list first, so a null argument leaves nothing picked and repeated
        // calls do not pile up. The items are copied in, so the caller's list itself is not
        // changed by later picks.
        SelectedManager.clearSelectResult();
        if (selected != null) {
            SelectedManager.getSelectedResult().addAll(selected);
        }
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        // Static, so it receives onResult from dispatchTransformResult and onCancel from a back
        // press on any picker page until another open replaces it.
        PictureSelectionConfig.onResultCallListener = listener;
        // The page is added only if the activity is a FragmentActivity with no page under this tag
        // yet. The listener above is stored either way.
        FragmentInjectManager.injectFragment(activity, PictureSelectorFragment.TAG, PictureSelectorFragment.newInstance());
    }
}
