/*
 * Builds one feed list cell for a dynamic entity and picks its view holder from the entity's
 * feedBase.layoutType. On bind it sets the entity's background to transparent before the base
 * class binds, and applyBackground is left empty, so no background is applied here. The same
 * layout type string is the item type. needFallback returns false only when
 * InformationManager.isBlockedCode accepts the type, and true otherwise, including for an empty
 * type.
 */
package com.tencent.qt.module_information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.lol.info.base.R;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.view.vh.DynamicD400ViewHolder;
import com.tencent.mlol.dynamicbusiness.view.DynamicUiViewHolder;
import com.tencent.qt.module_information.view.viewbuild.BaseSimpleViewBuild;
import com.tencent.qt.module_information.view.viewbuild.WaterFlowItem;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class DynamicInfoItem extends BaseSimpleViewBuild<SimpleInfoEntity.DynamicEntity> implements LegoItemFactory.ItemType, WaterFlowItem {

    public DynamicInfoItem(Context context, SimpleInfoEntity.DynamicEntity entity) {
        super(context, entity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_listitem_dynamic_item;
    }

    @Override
    protected void applyBackground(LegoViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
       // The null check guards only this write; the base class still receives the bind when bean
       // is null.
       if (bean != null){
           (bean).backgroundRes = R.color.transparent;
       }
       super.onBindViewHolder(holder, position);
    }

    @Override
    protected MvvmViewHolder<SimpleInfoEntity.DynamicEntity> createViewHolder(View rootView) {
        String feedBase = bean.feedBase.layoutType;
        MvvmViewHolder viewHolder = null;
        // The type "D-400" gets DynamicD400ViewHolder and any other non-empty type gets
        // DynamicUiViewHolder; an empty or null type returns null.
        if (!TextUtils.isEmpty(feedBase)) {
            if (TextUtils.equals(feedBase, "D-400")) {
                viewHolder = new DynamicD400ViewHolder(rootView, feedBase, 0, 0);
            } else {
                viewHolder = new DynamicUiViewHolder(rootView, feedBase, 0, 0);
            }
        }
        return viewHolder;
    }


    @Override
    public String getItemType() {
        // String.valueOf turns a null layout type into the text "null" instead of passing null on.
        return String.valueOf(bean.feedBase.layoutType);
    }

    @Override
    public boolean needFallback() {
        String feedBase = bean.feedBase.layoutType;
        if (TextUtils.isEmpty(feedBase)) {
            return true;
        }
        if (InformationManager.isBlockedCode(feedBase)) {
            return false;
        }
        return true;
    }
}
