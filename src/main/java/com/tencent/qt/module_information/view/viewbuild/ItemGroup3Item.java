/*
 * Fits a three-item group entity into the feed by supplying an ItemGroup3ViewHolder for the
 * inflated view. Layout and binding order are inherited from BaseSimpleViewBuild.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.view.vh.ItemGroup3ViewHolder;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class ItemGroup3Item extends BaseSimpleViewBuild<SimpleInfoEntity.ItemGroup3InfoEntity> {

    public ItemGroup3Item(Context context, SimpleInfoEntity.ItemGroup3InfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    /**
     * The base class calls this with the inflated row view, and every call builds a new holder.
     */
    @Override
    protected MvvmViewHolder<SimpleInfoEntity.ItemGroup3InfoEntity> createViewHolder(View view) {
        return new ItemGroup3ViewHolder(view);
    }
}
