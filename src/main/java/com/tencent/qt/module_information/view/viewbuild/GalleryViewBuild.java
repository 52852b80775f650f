/*
 * Full gallery card. Like the 302 variant, it builds a GalleryVh with the list's lifecycle owner,
 * subscribes to page exposure and forwards its on/off state to the holder. It differs in passing
 * true for both holder flags and painting the item with a fixed colour.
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
import com.tencent.lego.adapter.core.LegoViewHolder;

public class GalleryViewBuild extends BaseSimpleViewBuild<SimpleInfoEntity.GalleryInfoEntity> implements LegoListView.LifecycleOwnerAware {
    /**
     * Set through setLifecycleOwner and read once, when createViewHolder builds the GalleryVh.
     */
    LifecycleOwner lifecycleOwner;

    public GalleryViewBuild(Context context, SimpleInfoEntity.GalleryInfoEntity bean) {
        super(context, bean);
    }

    @Override
    public void onAttachAdapter() {
        super.onAttachAdapter();
        subscribe("page_expose");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_gallery;
    }

    @Override
    protected MvvmViewHolder<SimpleInfoEntity.GalleryInfoEntity> createViewHolder(View view) {
        return new GalleryVh<>(view, lifecycleOwner, true, true);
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
        // Only Boolean.TRUE marks the page exposed; any other value, including null, clears it.
        if (viewHolder instanceof GalleryVh
                && TextUtils.equals(action, "page_expose")) {
            ((GalleryVh)viewHolder).setPageExposed(Boolean.TRUE.equals(param));
        }
    }

    @Override
    public void onBindViewHolder(LegoViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Runs after the base bind, so this fixed colour replaces whatever applyBackground chose
        // from the bean.
        viewHolder.itemView.setBackgroundResource(R.color.C59);
    }

    @Override
    protected boolean usesPageExpose() {
        return true;
    }
}
