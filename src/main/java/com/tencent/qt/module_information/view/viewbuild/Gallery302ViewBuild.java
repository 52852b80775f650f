/*
 * Gallery card that builds a GalleryVh with the list's lifecycle owner. Besides list exposure, it
 * subscribes to page exposure and passes the on/off state to the holder.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.vh.GalleryVh;
import com.tencent.qt.qtl.mvvm.LegoListView;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class Gallery302ViewBuild extends BaseSimpleViewBuild<SimpleInfoEntity.GalleryInfoEntity302> implements LegoListView.LifecycleOwnerAware {
    /**
     * Supplied through setLifecycleOwner and passed to GalleryVh when the holder is created; if it
     * has not been set by then, null is passed.
     */
    LifecycleOwner lifecycleOwner;

    public Gallery302ViewBuild(Context context, SimpleInfoEntity.GalleryInfoEntity302 bean) {
        super(context, bean);
    }

    @Override
    public void onAttachAdapter() {
        super.onAttachAdapter();
        subscribe("page_expose");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_gallery_302;
    }

    @Override
    protected MvvmViewHolder<SimpleInfoEntity.GalleryInfoEntity302> createViewHolder(View view) {
        return new GalleryVh<>(view, lifecycleOwner, true, false);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    @Override
    public void onBridge(Object sender, String action, Object param) {
        super.onBridge(sender, action, param);
        if (!isHolderBound()) {
            return;
        }
        // Only an exact Boolean.TRUE marks the page exposed; any other param, including null, sets
        // it to false.
        if (viewHolder instanceof GalleryVh
                && TextUtils.equals(action, "page_expose")) {
            ((GalleryVh)viewHolder).setPageExposed(Boolean.TRUE.equals(param));
        }
    }

    @Override
    protected boolean usesPageExpose() {
        return true;
    }
}
