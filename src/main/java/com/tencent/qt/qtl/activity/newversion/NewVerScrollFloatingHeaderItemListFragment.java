/*
 * Item list fragment for one version tab that reacts to each data load. Every load toggles the
 * empty state. Only the first load also picks the layout manager from the tab type, expands the
 * hero item that matches the selected id from the arguments, and scrolls the list to that item
 * after layout. The arguments read here are the ones built in NewVerMainActivity.buildTabItems.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.legacy.ui.component.NewVerRecyclerView;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lol.info.version.R;
import com.tencent.qt.qtl.activity.newversion.item.HeroVersionItem;
import com.tencent.qt.qtl.activity.newversion.bean.BaseVersionBean;
import com.tencent.qt.qtl.activity.newversion.bean.HeroVersionBean;
import com.tencent.qt.qtl.activity.newversion.pojo.BaseVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.HeroVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;
import com.tencent.wgx.utils.toast.ToastUtil;

/**
 * 1)数据加载监听
 * 2)Item选中态
 * 3)上滚到指定Item
 */
public class NewVerScrollFloatingHeaderItemListFragment extends LOLItemListFragment
{
    /**
     * Set on the first onDataLoaded, so the layout manager, item decoration and selection are
     * applied once. Without it, each reload would add another decoration and scroll again.
     */
    private boolean layoutApplied;

    @Override
    protected void onDataLoaded(boolean refresh, VersionListResult result)
    {
        super.onDataLoaded(refresh, result);
        // Non-empty data hides the fragment's empty view; empty data shows error code 0.
        if(result.versionBeans.size() != 0) {
            View emptyView = rootView.findViewById(R.id.empty_container_view);
            emptyView.setVisibility(View.GONE);
        } else {
            if(!NetworkUtils.isConnected()) {
                ToastUtil.show("");
            }
            showEmptyError(0);
        }
        if(this.recyclerView instanceof View) {
            recyclerView.requestLayout();
        }

        if(layoutApplied) return;
        layoutApplied = true;


        TabCfg tabCfg = NewVerUtils.getTabCfg(extras);
        // The skin_gridview tab type gets a two-column grid; any other type, or a missing config,
        // gets a vertical list.
        if(tabCfg != null && "skin_gridview".equals(tabCfg.getTabType())) {
            if (recyclerView instanceof RecyclerView) {
                GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(mLayoutManager);

                final int space = com.blankj.utilcode.util.SizeUtils.dp2px(7.0F);
                final int edgeSpace = com.blankj.utilcode.util.SizeUtils.dp2px(12.0F);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Even positions form the left column and odd positions the right; outer
                        // edges get edgeSpace and the gap between columns is split in half. At
                        // density 3, space is 21 px and edgeSpace 36 px, so a left item gets 36
                        // left and 10 right and a right item 10 left and 36 right, a 20 px gap.
                        // NO_POSITION (-1) gives -1 % 2 = -1 in Java, so it gets no offset.
                        if (parent.getChildAdapterPosition(view) % 2 == 0) {
                            outRect.left = edgeSpace;
                            outRect.right = space / 2;
                        } else if(parent.getChildAdapterPosition(view) % 2 == 1) {
                            outRect.left = space / 2;
                            outRect.right = edgeSpace;
                        }
                    }
                });
            }

        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Without a selected id there is nothing to expand or scroll to.
        String selectedItemId = NewVerUtils.getSelectedItemId(extras, null);
        if(TextUtils.isEmpty(selectedItemId)) return;

        markSelectedItem(selectedItemId, getAdapter());

        int pos = findItemPosition(selectedItemId, getAdapter());
        int floatingHeaderHeight = NewVerUtils.getFloatingHeaderHeight(extras, 0);
        scrollToItem(pos, floatingHeaderHeight);
    }

    /**
     * Expands the hero item whose id matches and collapses every other hero item; rows of other
     * types are left unchanged.
     */
    private void markSelectedItem(String selectedItemId, final BaseBeanAdapter adapter)
    {
        if (TextUtils.isEmpty(selectedItemId)) return;
        if (adapter == null) return;

        for (int i = 0; i < adapter.getItemCount(); i++)
        {
            Object data = adapter.getBean(i);
            LegoItem item = adapter.getItem(i);
            if (data instanceof HeroVersionBean && item instanceof HeroVersionItem)
            {
                HeroVersionItemData heroVersionItemData = ((HeroVersionBean)data).data;
                HeroVersionItem heroVersionItem = (HeroVersionItem)item;
                heroVersionItem.setExpanded(selectedItemId.equals(heroVersionItemData.getItemId()));
            }
        }
    }

    /**
     * Returns the first adapter position whose bean has the given id, whether the bean is raw item
     * data or a bean wrapping it. Returns -1 when nothing matches or when the id or adapter is
     * missing.
     */
    private int findItemPosition(final String itemId, BaseBeanAdapter adapter)
    {
        if (TextUtils.isEmpty(itemId)) return -1;
        if (adapter == null) return -1;

        int foundPosition = -1;
        for (int i = 0; i < adapter.getItemCount(); i++)
        {
            Object beanData = adapter.getBean(i);
            if (beanData instanceof BaseVersionItemData)
            {
                BaseVersionItemData versionItemData = (BaseVersionItemData)beanData;
                if (itemId.equals(versionItemData.getItemId()))
                {
                    foundPosition = i;
                    break;
                }
            } else if (beanData instanceof BaseVersionBean) {
                BaseVersionBean<? extends BaseVersionItemData> skinVersionBean = (BaseVersionBean<? extends BaseVersionItemData>)beanData;
                if (itemId.equals(skinVersionBean.data.getItemId())) {
                    foundPosition = i;
                    break;
                }
            }
        }

        return foundPosition;
    }

    private void scrollToItem(final int position, final int tabHeight)
    {
        final int p = position;
        // Posted so the scroll runs after the new layout manager has laid out the items; a
        // position of -1 skips the scroll.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(p >= 0)
                    ((NewVerRecyclerView)recyclerView).scrollToPosition(p);
            }
        });
    }
}
