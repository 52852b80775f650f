package com.tencent.qt.module_information.view.vh;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Holder of a gallery card: its title and the entries of the gallery. It follows the page's
 * exposure, so only a shown page reports the gallery as exposed.
 */
public class GalleryVh<T extends SimpleInfoEntity.GalleryInfoEntity> extends SimpleCardVh<T> {

    private final LifecycleOwner lifecycleOwner;
    private final boolean showHeader;
    private final boolean autoScroll;
    private boolean pageExposed;

    public GalleryVh(View itemView, LifecycleOwner lifecycleOwner, boolean showHeader, boolean autoScroll) {
        super(itemView);
        this.lifecycleOwner = lifecycleOwner;
        this.showHeader = showHeader;
        this.autoScroll = autoScroll;
    }

    public void setPageExposed(boolean pageExposed) {
        this.pageExposed = pageExposed;
    }

    @Override
    public void onExpose(Object data) {
        if (pageExposed) {
            super.onExpose(data);
        }
    }

    @Override
    protected void onBindData(T data, int position) {
        super.onBindData(data, position);
        View title = findView(com.tencent.qt.module_information.R.id.title_container);
        if (title != null) {
            title.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        }
    }
}
