/*
 * Shows one entry of a tab config as a list cell. The adapter inflates the layout named by
 * getLayoutId, onBindViewHolder loads the entry's image_url into its image view, and onClick hands
 * scheme_url to the route manager.
 */
package com.tencent.wegamex.arch.lol.tabview.view.item;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.wegamex.arch.lol.tabview.R;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp;

/** An entry of a tab page's entry list (main_entry): its image; a tap opens its scheme_url. */
public class EntryItemCell extends BaseBeanItem<TabConfigRsp.EntryItemInfo> {

    public EntryItemCell(Context context, TabConfigRsp.EntryItemInfo bean) {
        super(context, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lol_tabview_entry_item;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        ImageView image = holder.findView(R.id.entry_image);
        // The image is looked up in the holder at each bind, so a recycled cell gets the current
        // bean's image.
        ImageLoader3.load(context, bean.image_url, image);
    }

    @Override
    public void onClick() {
        // The cell passes scheme_url through unchanged; the route manager decides what it opens.
        ActivityRouteManager.getInstance().jump(context, bean.scheme_url);
    }
}
