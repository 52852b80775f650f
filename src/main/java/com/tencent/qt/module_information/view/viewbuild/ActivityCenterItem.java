/*
 * Binds activity-center entries by giving each inflated row view to an ActivityCenterViewHolder.
 * Layout, binding and lifecycle come from BaseSimpleViewBuild, and only the holder choice is made
 * here.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

public class ActivityCenterItem extends BaseSimpleViewBuild<SimpleInfoEntity.ActivityCenterInfoEntity> {

    public ActivityCenterItem(Context context, SimpleInfoEntity.ActivityCenterInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    protected com.tencent.qt.qtl.mvvm.MvvmViewHolder<SimpleInfoEntity.ActivityCenterInfoEntity> createViewHolder(View view) {
        return new com.tencent.qt.module_information.view.vh.ActivityCenterViewHolder(view);
    }

}
