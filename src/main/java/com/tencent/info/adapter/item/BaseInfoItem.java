package com.tencent.info.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

/**
 * A feed card of the information lists. Cards whose binding lives in a view holder return it
 * from createViewHolder: it is made once per item view (kept on the view) and bound with the
 * card's bean. Cards also hear the list's "list_expose" event as onExpose.
 */
public abstract class BaseInfoItem<T> extends BaseBeanItem<T> {

    public BaseInfoItem(Context context, T bean) {
        super(context, bean);
    }

    /** The generic card layout: a title row over a list, a title and a picture. */
    @Override
    public int getLayoutId() {
        return R.layout.item_info_card;
    }

    /** The holder that binds this card's view; null when the card binds in onBindViewHolder. */
    protected MvvmViewHolder<T> createViewHolder(View view) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object tag = holder.itemView.getTag(R.id.tag_info_item_holder);
        MvvmViewHolder<T> viewHolder = tag instanceof MvvmViewHolder ? (MvvmViewHolder<T>) tag : null;
        if (viewHolder == null) {
            viewHolder = createViewHolder(holder.itemView);
            holder.itemView.setTag(R.id.tag_info_item_holder, viewHolder);
        }
        if (viewHolder != null) {
            bindHolder(viewHolder, position);
        }
    }

    protected void bindHolder(MvvmViewHolder<T> holder, int position) {
        holder.bindData(bean, position);
    }

    /** The scheme a tap on the card opens; null when the card names none. */
    public String getJumpScheme() {
        return null;
    }

    /** The list told its cards that they were shown (param: its expose data). */
    public void onExpose(Object param) {
    }

    @Override
    public void onBridge(Object sender, String key, Object param) {
        super.onBridge(sender, key, param);
        if (TextUtils.equals(key, "list_expose")) {
            onExpose(param);
        }
    }
}
