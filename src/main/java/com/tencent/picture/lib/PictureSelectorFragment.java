/*
 * Picker page that picks its child content by config.chooseMode: an ImageFragment for images, a
 * WonderfulMomentFragment otherwise. Both get the horizontal selected-media strip through
 * setSelectAdapter. The picks themselves live in SelectedManager, which the strip, the complete
 * button and checkNotifyStrategy all read. When the page is rebuilt, the fragment factory set in
 * onCreate recreates an ImageFragment with this page as its argument. The highlight fragment is
 * found again by its tag and rewired.
 */
package com.tencent.picture.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.picture.lib.adapter.TemplateSelectedMediaAdapter;
import com.tencent.picture.lib.basic.PictureCommonFragment;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.config.SelectMimeType;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.qtl_aicreate.R;
import com.tencent.wgx.utils.toast.ToastUtil;

/**
 * The picker page: the image grid (or, for videos, the account's highlights) over the strip of
 * picked media, and the button that hands them back.
 */
public class PictureSelectorFragment extends PictureCommonFragment {
    /**
     * Class simple name, for callers that tag this page.
     */
    public static final String TAG = PictureSelectorFragment.class.getSimpleName();

    /**
     * Empty hint, toggled by showDataStatus from the child's callbacks.
     */
    private View tvDataEmpty;
    private TemplateSelectedMediaAdapter selectedAdapter;

    public static PictureSelectorFragment newInstance() {
        return new PictureSelectorFragment();
    }

    /**
     * The factory must be set before super.onCreate, which restores the child fragments; otherwise
     * ImageFragment would need a no-argument constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // a rebuilt page's image grid is restored with its page, as a new one is built
        getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                return ImageFragment.class.getName().equals(className) ? new ImageFragment(PictureSelectorFragment.this)
                        : super.instantiate(classLoader, className);
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRootViewKeyListener(view);
        tvDataEmpty = view.findViewById(R.id.tv_data_empty);
        RecyclerView rvSelected = view.findViewById(R.id.rv_selected_media);
        rvSelected.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        selectedAdapter = new TemplateSelectedMediaAdapter(getContext(), config.templateDurationList);
        selectedAdapter.setOnDeleteListener(media -> confirmSelect(media, true));
        // The strip starts from the current SelectedManager result, so picks made before this page
        // was built show at once.
        selectedAdapter.setSelectedData(SelectedManager.getSelectedResult());
        rvSelected.setAdapter(selectedAdapter);
        view.findViewById(R.id.tv_complete).setOnClickListener(v -> {
            // The minimum is at least 1: minSelectNum 0 still needs one pick; minSelectNum 3 with
            // 2 picked shows the toast and stays.
            if (SelectedManager.getSelectCount() < Math.max(1, config.minSelectNum)) {
                ToastUtil.show("请至少选择" + Math.max(1, config.minSelectNum) + "个");
                return;
            }
            dispatchTransformResult();
        });
        if (config.chooseMode == SelectMimeType.ofImage()) {
            // A rebuilt page already got its ImageFragment back through the factory, so no second
            // one is added.
            if (savedInstanceState != null) {
                return;
            }
            ImageFragment imageFragment = new ImageFragment(this);
            imageFragment.setSelectAdapter(rvSelected, selectedAdapter);
            // commitNow attaches the child within this call instead of on a later frame.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_picker_content, imageFragment, ImageFragment.TAG).commitNow();
        } else {
            // a rebuilt page gets its restored highlight list back, wired again
            WonderfulMomentFragment restored = (WonderfulMomentFragment) getChildFragmentManager()
                    .findFragmentByTag(WonderfulMomentFragment.TAG);
            WonderfulMomentFragment wonderfulFragment = restored != null ? restored : WonderfulMomentFragment.newInstance();
            wonderfulFragment.setSelectAdapter(rvSelected, selectedAdapter);
            wonderfulFragment.setChangeWonderfulListener(new WonderfulMomentFragment.OnChangeClickListener() {
                @Override
                public boolean onChangeClick(boolean isShow) {
                    // isShow true gives showDataStatus(0), which shows the empty hint; false hides
                    // it. The flag is returned unchanged.
                    showDataStatus(isShow ? 0 : 1);
                    return isShow;
                }

                @Override
                public void onTipsIconStatus(boolean isShow) {
                }

                @Override
                public void onLoadDataOk() {
                    // Loaded data hides the empty hint.
                    showDataStatus(1);
                }
            });
            // A restored fragment is already in the container; only a new one is added.
            if (restored == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_picker_content, wonderfulFragment, WonderfulMomentFragment.TAG).commitNow();
            }
        }
    }

    @Override
    protected TemplateSelectedMediaAdapter getSelectAdapter() {
        return selectedAdapter;
    }

    /** The empty hint shows while the grid has nothing. */
    public void showDataStatus(int size) {
        // Any size above 0 hides the hint; 0 or less shows it.
        tvDataEmpty.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Whether a pick change also changes other cells: the numbers of numbered marks after a drop,
     * or the masks once the limit is reached.
     */
    public boolean checkNotifyStrategy(boolean isAddRemove) {
        // True only when a selector style is set and it uses numbered marks.
        boolean numbered = PictureSelectionConfig.selectorStyle != null
                && PictureSelectionConfig.selectorStyle.getSelectMainStyle().isSelectNumberStyle();
        // && binds tighter than ||. A numbered style with isAddRemove false gives true. With the
        // mask on and maxSelectNum 9, 9 picks give true whatever the flag. Otherwise the result is
        // false.
        return numbered && !isAddRemove
                || config.isMaxSelectEnabledMask && SelectedManager.getSelectCount() >= config.maxSelectNum;
    }
}
