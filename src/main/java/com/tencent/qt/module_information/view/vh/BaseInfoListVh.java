/*
 * Base holder for an info card that shows an optional header row above a child list built from the
 * entity's body. onBindData sets the card background and derives a dark-mode flag from the feed's
 * pipe-separated content type, then calls the parent binding. convertToListData reads that flag to
 * push dark mode into child items and keeps the converted list in items. onExpose then reads items
 * to report exposures. Header text colours, the click jump and the arrow icon are set last, unless
 * shouldHideHeader returns true.
 */
package com.tencent.qt.module_information.view.vh;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.data.entity.DarkModeItem;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.qtl.mvvm.BaseListViewHolder;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseInfoListVh<Data extends SimpleInfoEntity<?>, Item> extends BaseListViewHolder<Data, Item> {

    /**
     * 标题相关，内包含图标和标题文本
     */
    private View titleContainer;
    TextView titleView;

    /**
     * 更多标签相关
     */
    TextView moreTagView;
    private ImageView moreTagArrow;
    /**
     * When true, onBindData leaves itemView's background untouched.
     */
    private boolean skipBackground;
    /**
     * Recomputed on every bind; read by convertToListData through isDarkMode.
     */
    private boolean darkMode;

    public BaseInfoListVh(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        moreTagView = (TextView) itemView.findViewById(R.id.more_tag);
        moreTagArrow = (ImageView) itemView.findViewById(R.id.more_tag_arrow);
        titleContainer = itemView.findViewById(R.id.title_container);

        // Turns on exposure callbacks, which arrive in onExpose below.
        setExposeEnabled(true);
    }

    /**
     * @param skipBackground 是否不需要设置item的背景，设置true会跳过设置背景的步骤
     */
    public void setSkipBackground(boolean skipBackground) {
        this.skipBackground = skipBackground;
    }

    /**
     * 外层数据是否为黑夜模式
     */
    protected boolean isDarkMode() {
        return darkMode;
    }

    @Override
    protected void onBindData(Data data, int pos) {
        // 未提供背景时使用默认背景
        int bgRes = data != null && data.backgroundRes != 0 ?
                data.backgroundRes : R.color.background;

        // Failures from setting the resource, such as an id that does not resolve, are logged
        // rather than thrown.
        if (!skipBackground) {
            try {
                itemView.setBackgroundResource(bgRes);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        List<String> contentTypes = null;
        if (data != null && data.feedBase != null && !TextUtils.isEmpty(data.feedBase.contentType)) {
            try {
                // For example, "video|darkMode" splits into two tokens and turns dark mode on;
                // matching is exact, so a token such as "darkModeX" does not.
                contentTypes = Arrays.asList(data.feedBase.contentType.split("\\|"));
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        darkMode = contentTypes != null && contentTypes.contains("darkMode");

        super.onBindData(data, pos);

        if (titleContainer == null) {
            return;
        }

        boolean hideHeader = shouldHideHeader(data);

        if (!hideHeader && data != null && data.feedNews != null && data.feedNews.header != null) {

            Resources resources = itemView.getContext().getResources();
            // This local shadows the field: header text turns white only when the data supplied
            // its own background and the content type includes darkMode. The default background
            // always gives C7 and C10.
            boolean darkMode = bgRes != R.color.background && this.darkMode;
            titleContainer.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.setText(data.feedNews.header.prefixText);
                titleView.setTextColor(resources
                        .getColor(darkMode ? R.color.white : R.color.C7));

                // A non-clickable title lets taps fall through to the container's listener.
                titleView.setClickable(false);
            }
            if (moreTagView != null) {
                moreTagView.setText(data.feedNews.header.suffixText);
                moreTagView.setTextColor(resources
                        .getColor(darkMode ? R.color.white : R.color.C10));
            }

            if (!TextUtils.isEmpty(data.feedNews.header.intent)) {
                titleContainer.setClickable(true);
                titleContainer.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // The intent is checked again at tap time, because the listener reads the
                        // entity when tapped, not when bound.
                        if (!TextUtils.isEmpty(data.feedNews.header.intent)) {
                            ActivityRouteManager.getInstance().jump(v.getContext(), data.feedNews.header.intent);
                            // Reports the header feed with true, as a click, unlike the false
                            // exposure reports in onExpose.
                            InfoExposeReporter.report(data.feedNews, true);
                        }
                    }
                });
            } else {
                // Holders are reused, so clearing the listener stops a card without an intent from
                // keeping the previous card's jump.
                titleContainer.setOnClickListener(null);
                titleContainer.setClickable(false);
            }

            if (moreTagArrow != null) {
                String arrowUrl = data.feedNews.header.getCompatAccessoryIcon();
                if (!TextUtils.isEmpty(arrowUrl)) {
                    InformationManager.loadImage(arrowUrl,
                            moreTagArrow,
                            R.drawable.arrow_right_light_blue_16x26);
                    moreTagArrow.setVisibility(View.VISIBLE);
                } else {
                    moreTagArrow.setVisibility(View.GONE);
                }
            }
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    protected boolean shouldHideHeader(Data data) {
        // The default shows the header; subclasses return true to always hide it.
        return false;
    }

    protected List<Item> items;

    @Override
    protected List<Item> convertToListData(@Nullable Data p) {
        // A missing entity or a body that is not a List gives a fresh empty list, so items is
        // non-null after every call.
        if (p != null && p.feedNews != null &&
                p.feedNews.body instanceof List) {
            //noinspection unchecked
            items = (List<Item>) p.feedNews.body;

            // 设置子item的黑暗模式
            if (!com.blankj.utilcode.util.ObjectUtils.isEmpty(items)) {
                boolean darkMode = isDarkMode();
                // Only true is pushed down; items are not switched back to light mode here when
                // the flag is off.
                if (darkMode) {
                    for (Item item : items) {
                        if (item instanceof DarkModeItem) {
                            ((DarkModeItem) item).setDarkMode(darkMode);
                        }
                    }
                }
            }
        } else {
            items = new ArrayList<>();
        }

        // Used only for the log line; "empty" marks a missing entity or feedBase.
        String layoutType = p == null || p.feedBase == null ? "empty" : p.feedBase.layoutType;

        Logger2.info("BaseInfoListVh", "convert2ListData type:" + layoutType
                + ", size:" + (items != null ? items.size() : 0));

        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every child uses the same single view type.
        return 0;
    }

    @Override
    protected void onExpose(int first, int start, int reason, int newItemCount) {
        super.onExpose(first, start, reason, newItemCount);

        // Each selected item is reported with false, marking an exposure rather than a click; any
        // exception while taking the sublist is logged and the report is skipped.
        if (!com.blankj.utilcode.util.ObjectUtils.isEmpty(items)) {
            try {
                List<Item> exposeItems = items.subList(reason, newItemCount + 1);
                if (com.blankj.utilcode.util.ObjectUtils.isEmpty(exposeItems)) {
                    return;
                }
                for (Item item : exposeItems) {
                    InfoExposeReporter.report(item, false);
                }
            } catch (Exception e) {
                Logger2.error("BaseInfoListVh", "onExpose", e);
            }
        }
    }
}
