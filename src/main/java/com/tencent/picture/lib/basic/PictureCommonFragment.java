package com.tencent.picture.lib.basic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.picture.lib.PickerHelper;
import com.tencent.picture.lib.adapter.TemplateSelectedMediaAdapter;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The picker's pages: the open's config, picking and unpicking into the shared selection (every
 * page is told), and handing the selection back to the opener.
 */
public abstract class PictureCommonFragment extends Fragment {
    /** confirmSelect's answers: done, or the limit that stopped it. */
    public static final int SELECT_OK = 0;
    public static final int SELECT_MAX = 1;

    protected PictureSelectionConfig config;
    protected int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        config = PictureSelectionConfig.getInstance();
    }

    /**
     * Picks the media (isSelected false) or drops it (true). A pick over maxSelectNum is refused
     * with the opener's tip, or a toast. Re-select scenes may pick one item several times.
     */
    public int confirmSelect(LocalMedia media, boolean isSelected) {
        List<LocalMedia> selected = SelectedManager.getSelectedResult();
        if (isSelected) {
            if (!selected.remove(media)) {
                return SELECT_OK;
            }
            sendSelectedChange(false, media);
            return SELECT_OK;
        }
        if (selected.size() >= config.maxSelectNum) {
            if (PictureSelectionConfig.onSelectLimitTipsListener == null
                    || !PictureSelectionConfig.onSelectLimitTipsListener.onSelectLimitTips(getContext(), config, SELECT_MAX)) {
                ToastUtil.show("最多选择" + config.maxSelectNum + "个");
            }
            return SELECT_MAX;
        }
        if (!PickerHelper.isReelect(media, config) && selected.contains(media)) {
            return SELECT_OK;
        }
        media.fatherId = media.getId();
        selected.add(media);
        sendSelectedChange(true, media);
        return SELECT_OK;
    }

    /** Tells every picker page of the activity, this one included, and refreshes the strip. */
    private void sendSelectedChange(boolean isAddRemove, LocalMedia media) {
        TemplateSelectedMediaAdapter adapter = getSelectAdapter();
        if (adapter != null) {
            adapter.setSelectedData(SelectedManager.getSelectedResult());
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            onSelectedChange(isAddRemove, media);
            return;
        }
        for (Fragment fragment : allFragments(activity.getSupportFragmentManager().getFragments())) {
            if (fragment instanceof PictureCommonFragment) {
                ((PictureCommonFragment) fragment).onSelectedChange(isAddRemove, media);
            }
        }
    }

    private static List<Fragment> allFragments(List<Fragment> fragments) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : fragments) {
            all.add(fragment);
            if (fragment.isAdded()) {
                all.addAll(allFragments(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return all;
    }

    public void onSelectedChange(boolean isAddRemove, LocalMedia currentMedia) {
    }

    /** Hands the selection to the opener's result listener. */
    public void dispatchTransformResult() {
        if (PictureSelectionConfig.onResultCallListener != null) {
            PictureSelectionConfig.onResultCallListener.onResult(
                    new ArrayList<>(SelectedManager.getSelectedResult()), config.chooseMode);
        }
    }

    /** Back on the page's root view cancels the picker. */
    protected void setRootViewKeyListener(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (PictureSelectionConfig.onResultCallListener != null) {
                    PictureSelectionConfig.onResultCallListener.onCancel();
                }
                return true;
            }
            return false;
        });
    }

    /** The parameters every report of the picker carries: the template it picks for. */
    protected void reportCommon(HashMap<String, Object> params) {
        if (config.templateId != null && !config.templateId.isEmpty()) {
            params.put("template_id", config.templateId);
        }
    }

    protected LocalMedia buildLocalMedia(String path) {
        return PickerHelper.buildLocalMedia(getContext(), path, config);
    }

    /** The strip of picked media / template slots, when the page has one. */
    protected TemplateSelectedMediaAdapter getSelectAdapter() {
        return null;
    }

    public boolean changeWonderfulTips(boolean isShow) {
        return false;
    }

    public String getCloudCoverUrl(String realPath) {
        return "";
    }
}
