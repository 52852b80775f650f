/*
 * A full-page view of one media item from a list the caller hands in, with a mark that picks or
 * drops it in the shared selection. Callers set the list, index, total count and strip adapter
 * through setInternalPreviewData, and optionally the single-preview flag and the highlight page,
 * before the view is built. onViewCreated reads these fields once. A tap on the mark goes through
 * the base page's confirmSelect, which updates SelectedManager's list, the strip and every picker
 * page. The mark is then re-read from that list. A tap on the picture pops the back stack.
 */
package com.tencent.picture.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.picture.lib.adapter.TemplateSelectedMediaAdapter;
import com.tencent.picture.lib.basic.PictureCommonFragment;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.qtl_aicreate.R;

import java.util.ArrayList;

/** Shows one media of the grid large, with its place in the album and a mark to pick it. */
public class PictureSelectorPreviewFragment extends PictureCommonFragment {
    public static final String TAG = PictureSelectorPreviewFragment.class.getSimpleName();

    /**
     * Starts empty, so if no data was ever set, the range check in onViewCreated returns before
     * any view is bound.
     */
    private ArrayList<LocalMedia> data = new ArrayList<>();
    private int position;
    private int totalNum;
    private boolean isSinglePreview;
    private TemplateSelectedMediaAdapter selectAdapter;
    private WonderfulMomentFragment wonderfulFragment;

    public static PictureSelectorPreviewFragment newInstance() {
        return new PictureSelectorPreviewFragment();
    }

    public void setSinglePreView(boolean isSinglePreview) {
        this.isSinglePreview = isSinglePreview;
    }

    /** The highlight page the previewed video came from, which knows its cloud cover. */
    public void setWonderfulFragment(WonderfulMomentFragment wonderfulFragment) {
        this.wonderfulFragment = wonderfulFragment;
    }

    /**
     * Must run before the view is created, because onViewCreated reads these fields only once. The
     * list and the adapter are held by reference, not copied.
     */
    public void setInternalPreviewData(boolean isBottomPreview, String currentAlbumName, boolean isShowCamera,
                                       int position, int totalNum, int page, long currentBucketId,
                                       ArrayList<LocalMedia> data, TemplateSelectedMediaAdapter selectAdapter) {
        this.mPage = page;
        this.position = position;
        this.totalNum = totalNum;
        this.data = data;
        this.selectAdapter = selectAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An index outside the list, which is every index when the list is empty, leaves the
        // layout blank and without listeners.
        if (position < 0 || position >= data.size()) {
            return;
        }
        LocalMedia media = data.get(position);
        ImageView ivPreview = view.findViewById(R.id.iv_preview);
        if (PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadImage(requireContext(), media.getRealPath(), ivPreview);
        }
        ivPreview.setOnClickListener(v -> getParentFragmentManager().popBackStack());
        TextView tvIndex = view.findViewById(R.id.tv_preview_index);
        // The counter is one-based: position 0 with totalNum 12 reads "1/12". In single preview it
        // stays blank.
        tvIndex.setText(isSinglePreview ? "" : (position + 1) + "/" + totalNum);
        TextView tvSelect = view.findViewById(R.id.tv_check);
        tvSelect.setSelected(SelectedManager.getSelectedResult().contains(media));
        tvSelect.setOnClickListener(v -> {
            if (wonderfulFragment != null) {
                // Runs on both pick and drop, before confirmSelect, so a picked media already
                // carries the highlight page's cover when it enters the shared selection.
                media.cloudCoverUrl = wonderfulFragment.getCloudCoverUrl(media.getRealPath());
            }
            // The mark's current state sets the direction: selected means drop, unselected means
            // pick. On SELECT_MAX the mark is left as it was.
            if (confirmSelect(media, tvSelect.isSelected()) == SELECT_OK) {
                // Re-read from the shared list rather than toggled. A drop of a media that was not
                // in the list, or a repeated pick, therefore still shows the true state.
                tvSelect.setSelected(SelectedManager.getSelectedResult().contains(media));
            }
        });
    }

    @Override
    protected TemplateSelectedMediaAdapter getSelectAdapter() {
        return selectAdapter;
    }
}
