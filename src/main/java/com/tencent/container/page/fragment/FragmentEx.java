package com.tencent.container.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.container.mvvm.AppViewModelScope;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.container.page.slice.base.SliceGroup;

/**
 * The base of the app's fragment pages: parameters from arguments and the opening uri, the content
 * view from {@link #onCreateContentView}, slices, and visibility callbacks (resumed, not hidden,
 * visible hint).
 */
public class FragmentEx extends Fragment {
    /** The argument holding the uri that opened the page. */
    public static final String KEY_SCHEME = "key_scheme";

    /** NONE: the page reports no page view of its own. */
    public enum MtaMode {
        PAGE, NONE
    }

    /** Told when a page shows or hides. */
    public interface VisibilityListener {
        void onShow(boolean firstShow);

        void onHide(boolean firstHide);
    }

    protected final String TAG = getClass().getSimpleName();
    private MtaMode mtaMode = MtaMode.PAGE;
    private boolean pageVisible;
    private boolean pageDestroyed;
    private final SliceGroup slices = new SliceGroup(this);

    public void setMtaMode(MtaMode mtaMode) {
        this.mtaMode = mtaMode;
    }

    public <T> T getParam(String key, T defaultValue) {
        return PageParamsHelper.getParam(this, key, defaultValue);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageDestroyed = false;
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    /** The page's view; none by default. */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Adds a slice; it follows this fragment's lifecycle. */
    public void addSlice(BaseSlice slice) {
        slices.add(slice);
    }

    public <T extends BaseSlice> T getSlice(Class<T> cls) {
        return slices.get(cls);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slices.onCreate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slices.onViewCreated(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        slices.onStart();
    }

    @Override
    public void onStop() {
        slices.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        slices.onDestroy();
        super.onDestroy();
    }

    public <T extends ViewModel> T getViewModel(Class<T> cls) {
        return new ViewModelProvider(this).get(cls);
    }

    /** The app-wide instance, shared with every page and data source. */
    public <T extends ViewModel> T getSessionScopeViewModel(Class<T> cls) {
        return new ViewModelProvider(AppViewModelScope.getOwner()).get(cls);
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    /** True once the view is destroyed, or while the fragment is not attached. */
    public boolean isPageDestroyed() {
        return pageDestroyed || !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    public boolean isDestroyed() {
        return isPageDestroyed();
    }

    protected void onPageVisible() {
    }

    /** Whether the page's container offers its pull-to-refresh gesture; off unless a page turns it on. */
    public boolean enablePullRefresh() {
        return false;
    }

    /** Whether the page's content sits in a NestedScrollView (bottom detection, over-scroll mode). */
    public boolean useNestedScroll() {
        return false;
    }

    /** Whether the page is the selected one of its tab bar: its tab is chosen and it is not hidden. */
    public boolean isTabSelected() {
        return getUserVisibleHint() && !isHidden();
    }

    protected void onPageInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        slices.onResume();
        updatePageVisible();
    }

    @Override
    public void onPause() {
        slices.onPause();
        super.onPause();
        updatePageVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageVisible();
    }

    @Override
    public void onDestroyView() {
        pageDestroyed = true;
        slices.onDestroyView();
        super.onDestroyView();
    }

    private void updatePageVisible() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        if (visible) {
            onPageVisible();
        } else {
            onPageInvisible();
        }
    }
}
