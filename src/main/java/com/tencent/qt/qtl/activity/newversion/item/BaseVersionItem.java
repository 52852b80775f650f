/*
 * Shared base for version-change list items bound to a BaseVersionBean: each bind fills the
 * total-change label and wires the share button. The label is shown only on the row at position 0.
 * The share click reads the tab config from the bean's extras, traces an MTA event and sends a
 * SHARE report with that tab. It then renders the whole item view as an image titled with the
 * version and tab names. Subclasses supply a layout containing total_count_view and share_view,
 * and call super.onBindViewHolder before binding their own views.
 */
package com.tencent.qt.qtl.activity.newversion.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.lol.info.version.R;
import com.tencent.qt.qtl.activity.newversion.NewVerReportHelper;
import com.tencent.qt.qtl.activity.newversion.NewVerUtils;
import com.tencent.qt.qtl.activity.newversion.bean.BaseVersionBean;
import com.tencent.qt.qtl.activity.newversion.pojo.BaseVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wgx.utils.click.SafeClickListener;

public abstract class BaseVersionItem<T extends BaseVersionBean<? extends BaseVersionItemData>> extends BaseBeanItem<T > {
    /**
     * Row index of the latest bind. It is not set here; subclasses assign it after calling
     * super.onBindViewHolder so their click handlers can read it later.
     */
    int position;

    public BaseVersionItem(Context context, T bean) {
        super(context, bean);
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView totalCountView = (TextView) holder.findView(R.id.total_count_view);
        // Only the first row shows the count, so position 3 hides the label. The text is still
        // built and set on every row.
        totalCountView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        CharSequence totalCount = formatChangeCount(bean.data.getTotalCount());
        totalCountView.setText(totalCount);

        holder.findView(R.id.share_view).setOnClickListener(new SafeClickListener(){
            @Override
            protected void onSafeClick(View v) {
                // Tab config and report source are looked up from bean.extras when the click
                // happens, not when the row is bound.
                TabCfg tabCfg = NewVerUtils.getTabCfg(bean.extras);
                SafeProperties props = new SafeProperties();
                props.put("tab_name", tabCfg.getTabName());
                MtaHelper.traceEvent("62030", 3100, props);
                NewVerReportHelper.report(NewVerReportHelper.ReportAction.SHARE, bean.data, tabCfg, NewVerUtils.getReportSource(bean.extras));
                // holder is cast to reach itemView. The title puts the version name before the tab
                // name, e.g. version "10.1" and tab "英雄" give "10.1新版本英雄".
                NewVerUtils.shareViewAsImage(((LegoViewHolder) holder).itemView, String.format("%s新版本%s", bean.data.getVersionName() , tabCfg.getTabName()));
            }
        });
    }

    // Builds the change-count label with the number highlighted.
    private CharSequence formatChangeCount(int totalCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("共改动");
        // start and end bracket only the "N个" part. For 12 the text is 共改动12个, and the C35 color
        // spans "12个" only.
        int start = builder.length();
        builder.append(String.format("%s个", totalCount));
        int end = builder.length();
        // INCLUSIVE_EXCLUSIVE means text inserted at start would take the color, while text
        // appended at end would not.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C35)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
