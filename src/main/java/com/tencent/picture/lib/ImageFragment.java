/*
 * Hosts an image-only grid in a three-column recycler, loaded from the device's first album, and
 * links it to a selected-media strip and a parent selector fragment. The view-creation step builds
 * the grid and then starts an asynchronous album query. Its callback filters the results, fills
 * the adapter and reports the count to the parent. Item taps go through the base fragment's
 * confirmSelect and preview flow, and selection changes come back through onSelectedChange to
 * refresh the grid. setSelectAdapter must run before the first successful selection, because
 * onSelected scrolls the strip it supplies.
 */
package com.tencent.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.icreate.utils.AppEnvUtils;
import com.tencent.picture.lib.adapter.ImageGridAdapter;
import com.tencent.picture.lib.adapter.PictureImageGridAdapter;
import com.tencent.picture.lib.adapter.TemplateSelectedMediaAdapter;
import com.tencent.picture.lib.basic.FragmentInjectManager;
import com.tencent.picture.lib.basic.PictureCommonFragment;
import com.tencent.picture.lib.config.PictureMimeType;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.config.SelectMimeType;
import com.tencent.mlol.base.ui.decoration.ItemSpaceDecoration;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.LocalMediaFolder;
import com.tencent.picture.lib.interfaces.OnQueryAllAlbumListener;
import com.tencent.picture.lib.loader.LocalMediaLoader;
import com.tencent.picture.lib.magical.BuildRecycleItemViewParams;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.picture.lib.utils.ActivityCompatHelper;
import com.tencent.picture.lib.utils.DensityUtil;
import com.tencent.picture.lib.utils.DoubleUtils;
import com.tencent.picture.lib.widget.RecyclerPreloadView;
import com.tencent.qtl_aicreate.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends PictureCommonFragment {
    /**
     * Set as the root view's tag in onViewCreated so the view can be told apart from other picker
     * pages.
     */
    public final static String TAG = ImageFragment.class.getSimpleName();
    private static final int SPAN_COUNT = 3;
    private RecyclerPreloadView mRecycler;
    private Context mContext;
    private ImageGridAdapter imageAdapter;
    private RecyclerView rvSelectedMediaList;
    /**
     * Accumulates the filtered album items; onStartPreview uses its size and onSelectedChange
     * looks up items by position in it.
     */
    private ArrayList<LocalMedia> imageListData = new ArrayList<>();
    /**
     * Set only by the one-argument constructor; the album callback and onSelectedChange call it
     * unguarded.
     */
    private PictureSelectorFragment pictureSelectorFragment;
    private TemplateSelectedMediaAdapter templateSelectedMediaAdapter;

    public ImageFragment() {
    }

    public ImageFragment(PictureSelectorFragment pictureSelectorFragment) {
        this.pictureSelectorFragment = pictureSelectorFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setTag(TAG);
        // The tag is set before the base class handles the view, and both init steps need
        // mContext, which is read only after that.
        super.onViewCreated(view, savedInstanceState);
        this.mContext = getContext();
        initRecyclerView(view);
        initImageData();
    }

    private void initRecyclerView(View view) {
        mRecycler = view.findViewById(R.id.recycler);
        mRecycler.addItemDecoration(new ItemSpaceDecoration(SPAN_COUNT,
                DensityUtil.dip2px(mContext, 1), false));
        mRecycler.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        RecyclerView.ItemAnimator animator = mRecycler.getItemAnimator();
        // Change animations are turned off and the animator removed, so per-item notifications
        // redraw the cell in place instead of cross-fading.
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            mRecycler.setItemAnimator(null);
        }
        imageAdapter = new ImageGridAdapter(mContext);
        mRecycler.setAdapter(imageAdapter);
        addRecyclerAction();
    }

    private void addRecyclerAction() {
        imageAdapter.setOnItemClickListener(new PictureImageGridAdapter.OnItemClickListener() {
            @Override
            public void openCameraClick() {

            }

            @Override
            public void onItemClick(View v, int position, LocalMedia localMedia) {
                // single selection mode with direct return
                if (config.selectionMode == 1 && config.isDirectReturnSingle) {
                    SelectedManager.clearSelectResult();
                    int checkVideo = confirmSelect(localMedia, false);
                    if (checkVideo == 0) {
                        dispatchTransformResult();
                    }
                } else {
                    // Debounces repeated taps so a double tap cannot push two preview fragments.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    onStartPreview(position, false);
                }
            }

            @Override
            public int onSelected(View maskView, int position, LocalMedia media) {
                boolean isChecked = maskView.isSelected();
                int checkedTips;
                // For reselect scenes and for any image, the cell is treated as unchecked, so
                // confirmSelect always adds the item again instead of toggling it off.
                if (PickerHelper.isReelect(media, config)
                        || PictureMimeType.isHasImage(media.getMimeType())) {
                    isChecked = false;
                }
                checkedTips = confirmSelect(media, isChecked);
                // Zero means the selection was accepted, so the strip scrolls to its newest entry,
                // for example position 3 when it holds four items, and the cell plays the modal-in
                // animation.
                if (checkedTips == 0) {
                    rvSelectedMediaList.smoothScrollToPosition(templateSelectedMediaAdapter.getItemCount() - 1);
                    maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ps_anim_modal_in));
                }
                return checkedTips;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void initImageData() {
        // Forces image-only loading for this query; chooseMode is saved first and restored in the
        // callback, while the GIF, WebP, BMP flags and the add-icon background stay changed.
        PictureSelectionConfig.getInstance().isGif = true;
        int temChooseMode = PictureSelectionConfig.getInstance().chooseMode;
        PictureSelectionConfig.getInstance().chooseMode = SelectMimeType.ofImage();
        PictureSelectionConfig.getInstance().isWebp = AppEnvUtils.INSTANCE.isZW();
        PictureSelectionConfig.getInstance().isBmp = AppEnvUtils.INSTANCE.isZW();
        PictureSelectionConfig.selectorStyle.getSelectMainStyle().setSelectImageBackground(R.drawable.aic_ic_add);
        LocalMediaLoader loader = new LocalMediaLoader(mContext, PictureSelectionConfig.getInstance());
        loader.loadAllAlbum(new OnQueryAllAlbumListener<LocalMediaFolder>() {
            @Override
            public void onComplete(List<LocalMediaFolder> list) {
                PictureSelectionConfig.getInstance().chooseMode = temChooseMode;
                if (list != null) {
                    // Only the first folder returned is shown, and an empty or null list leaves
                    // the grid and the parent's status untouched.
                    if (list.size() > 0) {
                        List<LocalMedia> imageList = list.get(0).getData();
                        for (LocalMedia localMedia : imageList) {
                            if (localMedia == null) {
                                continue;
                            }
                            int height = localMedia.getHeight();
                            int width = localMedia.getWidth();
                            // Entries with a zero width or height are left out, for example a
                            // 0x1080 record, so the grid never lays out a cell with no known size.
                            if (height == 0 || width == 0) {
                                continue;
                            }
                            imageListData.add(localMedia);
                        }
                        imageAdapter.setData(imageListData);
                        // The parent is told the adapter's size after filtering, not the raw album
                        // count.
                        pictureSelectorFragment.showDataStatus(getAdapterDataSize());
                    }
                }
            }
        });
    }

    @Override
    public boolean changeWonderfulTips(boolean isShow) {
        // This page has no tips or cloud covers, so these hooks return fixed values.
        return false;
    }

    @Override
    public String getCloudCoverUrl(String name) {
        return "";
    }

    private void onStartPreview(int position, boolean isBottomPreview) {
        // Does nothing if a preview fragment is already shown, so repeated calls cannot stack
        // previews.
        if (ActivityCompatHelper.checkFragmentNonExits(getActivity(), PictureSelectorPreviewFragment.TAG)) {
            ArrayList<LocalMedia> selectedResult;
            int size;
            long currentBucketId = 0L;
            // A bottom preview pages through the current selection; otherwise it pages through a
            // copy of the whole grid, with the count taken from imageListData and the bucket from
            // the current folder, or 0 when none is set.
            if (isBottomPreview) {
                selectedResult = new ArrayList<>(SelectedManager.getSelectedResult());
                size = selectedResult.size();
            } else {
                selectedResult = new ArrayList<>(imageAdapter.getData());
                size = imageListData.size();
                LocalMediaFolder folder = SelectedManager.getCurrentLocalMediaFolder();
                if (folder != null) {
                    currentBucketId = folder.getBucketId();
                }
            }
            // Zoom-in previews capture the visible cells' positions first, offset by the
            // status-bar height unless the preview is full screen.
            if (!isBottomPreview && config.isPreviewZoomEffect) {
                BuildRecycleItemViewParams.generateViewParams(mRecycler,
                        config.isPreviewFullScreenMode ? 0 : DensityUtil.getStatusBarHeight(getContext()));
            }
            // A registered global interceptor takes over the preview entirely; only without one is
            // the built-in preview fragment created and added to the activity.
            if (PictureSelectionConfig.onPreviewInterceptListener != null) {
                PictureSelectionConfig.onPreviewInterceptListener.onPreview(getContext(), position, size,
                        mPage, currentBucketId, "图片",false, selectedResult, isBottomPreview);
            } else {
                if (ActivityCompatHelper.checkFragmentNonExits(getActivity(), PictureSelectorPreviewFragment.TAG)) {
                    PictureSelectorPreviewFragment previewFragment = PictureSelectorPreviewFragment.newInstance();
                    previewFragment.setSinglePreView(false);
                    previewFragment.setInternalPreviewData(
                            isBottomPreview, "图片", false, position, size, mPage, currentBucketId, selectedResult, templateSelectedMediaAdapter);
                    FragmentInjectManager.injectFragment(
                            getActivity(), PictureSelectorPreviewFragment.TAG, previewFragment);
                }
            }
        }
    }

    @Override
    public void onSelectedChange(boolean isAddRemove, LocalMedia currentMedia) {
        // When the parent's strategy asks for it, the changed cell is refreshed now and the whole
        // grid is redrawn 135 ms later; otherwise only that cell is refreshed.
        if (pictureSelectorFragment.checkNotifyStrategy(isAddRemove)) {
            imageAdapter.notifyItemPositionChanged(currentMedia.position);
            mRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                }
            }, 135);
        } else {
            imageAdapter.notifyItemPositionChanged(currentMedia.position);
        }
        // For an image, the grid item at the same position has its count raised or lowered when
        // its id matches the item's fatherId, for example from 2 to 3 on an add.
        if (PictureMimeType.isHasImage(currentMedia.getMimeType())) {
            // The bounds check skips items whose position lies outside the loaded list, such as -1
            // or an index past its end.
            if (currentMedia.position >= 0 && imageListData.size() > currentMedia.position) {
                LocalMedia media = imageListData.get(currentMedia.position);
                if (media.getId() == currentMedia.fatherId) {
                    media.setNum(isAddRemove ? media.getNum() + 1 : media.getNum() - 1);
                    imageAdapter.notifyItemPositionChanged(media.position);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // a restored state finishes the hosting activity
        if (null != savedInstanceState) {
            Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * Supplies the selected-media strip and its adapter; onSelected and the built-in preview both
     * depend on them.
     */
    public void setSelectAdapter(RecyclerView rvSelectedMediaList, TemplateSelectedMediaAdapter templateSelectedMediaAdapter){
        this.rvSelectedMediaList = rvSelectedMediaList;
        this.templateSelectedMediaAdapter = templateSelectedMediaAdapter;
    }

    @Override
    protected TemplateSelectedMediaAdapter getSelectAdapter() {
        return templateSelectedMediaAdapter;
    }

    /**
     * Safe to call before the view exists; the adapter is created only in onViewCreated.
     */
    public void setAdapterNotify() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 while the adapter or its data is not yet set, so callers can use it at any point
     * in the lifecycle.
     */
    public int getAdapterDataSize(){
        if (imageAdapter == null) {
            return 0;
        }
        List<LocalMedia> localMedias = imageAdapter.getData();
        if (localMedias == null) {
            return 0;
        }
        return localMedias.size();
    }
}
