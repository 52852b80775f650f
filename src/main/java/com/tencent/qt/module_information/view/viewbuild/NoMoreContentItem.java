/*
 * Renders the end-of-feed tip row, reusing the last-read-position layout. Its text comes from the
 * adapter's context data, and so does whether tapping it runs the base click.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.qt.module_information.R;

public class NoMoreContentItem extends BaseBeanItem<BaseInfoEntity.NomoreContentEntity> {

    public NoMoreContentItem(Context context, BaseInfoEntity.NomoreContentEntity nomoreContentEntity) {
        super(context, nomoreContentEntity);
    }

    @Override
    public void onClick() {
        Object flag = getContextData("disableNoMoreTipsRefresh");
        // Only the String "1" disables the click. Any other value, a non-String or a missing key
        // lets super.onClick run.
        boolean disabled = (flag instanceof String) && TextUtils.equals(((String) flag), "1");
        if (disabled) {
            return;
        }
        super.onClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_last_read_position;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // If the tip view is not a TextView, no text is set at all, not even the default.
        if (holder.getView(R.id.tip) instanceof TextView) {
            Object object = getContextData("noMoreTips");
            if (object instanceof String) {
                String text = (String) object;
                // A non-empty noMoreTips string replaces the default text. The early return stops
                // the fallback from overwriting it.
                if (!TextUtils.isEmpty(text)) {
                    ((TextView) holder.getView(R.id.tip)).setText(text);
                    return;
                }
            }
            ((TextView) holder.getView(R.id.tip)).setText("没有更多内容啦，点击刷新");
        }
    }
}
