/*
 * A text-only feed card that reuses NormalInfoItem's binding, including the relation line, with
 * its own layout and a capped author-name width.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.widget.TextView;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;

public class PlainTextItem extends NormalInfoItem {

    public PlainTextItem(Context context, SimpleInfoEntity.PlainTextInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_text_only;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The 150dp cap is applied after the parent bind, so it overrides any width the base set.
        // Layouts without author_name skip it.
        TextView statView = holder.getView(R.id.author_name);
        if (statView != null) {
            statView.setMaxWidth(com.blankj.utilcode.util.SizeUtils.dp2px(150.0F));
        }

    }
}
