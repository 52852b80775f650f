/*
 * Lazy-loading fragment base. onCreateView returns only a stub layout, and the content layout is
 * inflated into its ViewStub once the view exists, the fragment is user-visible and it is not
 * destroyed. Whichever comes last, view creation or a visibility change, triggers the load.
 * Subclasses give the layout id and receive onContentInflated and then onContentReady once per
 * view. onDestroyView resets the loader so a recreated view loads again.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.dslistframework.lol.R;

public abstract class SmartLoadFragment extends FragmentEx {

    private SmartLoadFragment.LoaderDelegate loader;

    public SmartLoadFragment() {
        this.loader = new DefaultLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loader.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loader.onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loader.reset();
    }

    protected abstract int getContentLayoutId();

    protected void onContentInflated(View contentRoot) {
        // 其他初始化工作可以在onContentInflated()方法里面做；但是重要的一些事情，推荐放到onContentReady()里面去。
    }

    protected void onContentReady() {
    }

    private interface LoaderDelegate {
        View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
        void onUserVisibleChanged(boolean isVisibleToUser);
        void reset();
    }

    private class DefaultLoader implements SmartLoadFragment.LoaderDelegate {

        private View stubView;

        /**
         * Set after loadContent even when no stub was found, so a failed inflate is not retried
         * until reset.
         */
        private boolean loaded;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            stubView = inflater.inflate(R.layout.layout_view_stub, container, false);
            tryLoad();
            return stubView;
        }

        @Override
        public void onUserVisibleChanged(boolean isVisibleToUser) {
            tryLoad();
        }

        @Override
        public void reset() {
            // Clearing both lets the next createView build and load a fresh stub.
            stubView = null;
            loaded = false;
        }

        private void tryLoad() {
            if (loaded) {
                // 内容已经加载，不需要再做什么了
                return;
            }
            if (stubView == null) {
                // 尚未创建stubView，不能加载
                return;
            }
            if (!getUserVisibleHint()) {
                // 不是用户能看得到的内容，不随意加载
                return;
            }
            if (isDestroyed()) {
                // Fragment不在正常状态，比如：销毁过程中什么的，甚至已经销毁了
                return;
            }
            // 下面是真正开始加载的过程了
            loadContent();
            loaded = true;
        }

        private void loadContent() {
            View contentRoot = inflateStub(getContentLayoutId());
            if (contentRoot != null) {
                onContentInflated(contentRoot);
                onContentReady();
            }
        }

        private View inflateStub(int layoutId) {
            // A ViewStub removes itself once inflated, so this lookup succeeds only once per stub
            // view.
            ViewStub stub = stubView.findViewById(R.id._view_stub_);
            if (stub != null) {
                stub.setLayoutResource(layoutId);
                return stub.inflate();
            }
            return null;
        }
    }
}
