/*
 * Binds a tab's title and icon and chooses the icon again whenever the bound tab or the selected
 * flag changes: bindTab and onSelectedChanged both end in loadIcon, which reads tabInfo and
 * selected. Subclasses can change the url choice and the fallback drawable through
 * getTitleImageUrl and getDefaultIconRes. SimpleTabInfo adds icon urls and an opaque extra to
 * TabInfo.
 */
package com.tencent.qt.qtl.mvvm.table.hometab;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.wegamex.tabview.TabInfo;

/**
 * One tab of a home tab bar: its title and icon. The icon is the tab's selected icon while the tab
 * is selected, its normal icon otherwise, or the default icon when it has none.
 */
public class SimpleTabTitleViewHolder extends MvvmViewHolder<SimpleTabTitleViewHolder.SimpleTabInfo> {

    protected TextView titleTextView;
    protected ImageView iconView;
    private SimpleTabInfo tabInfo;
    /**
     * Kept apart from tabInfo, so a rebind keeps the last selected value until onSelectedChanged
     * runs. RefreshHomeTabsView calls that method right after bindData.
     */
    private boolean selected;

    public SimpleTabTitleViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.tab_title);
        iconView = itemView.findViewById(R.id.tab_icon);
    }

    @Override
    protected void onBindData(SimpleTabInfo data, int position) {
        bindTab(data, position);
    }

    protected void bindTab(SimpleTabInfo data, int position) {
        tabInfo = data;
        // Views are looked up by id and may be absent from a layout, so each one is null-checked
        // before use.
        if (titleTextView != null) {
            titleTextView.setText(data != null ? data.getTitle() : null);
        }
        loadIcon();
    }

    public SimpleTabInfo getTabInfo() {
        return tabInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void onSelectedChanged(boolean selected) {
        this.selected = selected;
        itemView.setSelected(selected);
        loadIcon();
    }

    protected String getTitleImageUrl(boolean isHighLight) {
        if (tabInfo == null) {
            return null;
        }
        // Example: a selected tab whose selected icon url is empty falls back to getIconUrl. An
        // unselected tab always uses getIconUrl.
        if (isHighLight && !TextUtils.isEmpty(tabInfo.getSelectedIconUrl())) {
            return tabInfo.getSelectedIconUrl();
        }
        return tabInfo.getIconUrl();
    }

    protected int getDefaultIconRes() {
        // 0 means no default. loadIcon then leaves the image unchanged when there is no url, and
        // passes 0 to the loader as its placeholder.
        return 0;
    }

    private void loadIcon() {
        if (iconView == null) {
            return;
        }
        String url = getTitleImageUrl(selected);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader3.load(iconView.getContext(), url, iconView, getDefaultIconRes());
        } else if (getDefaultIconRes() != 0) {
            iconView.setImageResource(getDefaultIconRes());
        }
    }

    /** A tab of the bar: the page it opens (class or uri), its title, icons and the config it came from. */
    public static class SimpleTabInfo extends TabInfo {
        private final String iconUrl;
        private final Object extra;
        private String selectedIconUrl;

        public SimpleTabInfo(String clazz, String title, String iconUrl, String uri, int iconRes, Object extra, String extraData) {
            // selectedIconUrl is not a constructor argument. It stays null, which gives the normal
            // icon, until setSelectedIconUrl is called.
            super(clazz, uri, null, title, null);
            this.iconUrl = iconUrl;
            this.extra = extra;
            setExtraData(extraData);
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public Object getExtra() {
            return extra;
        }

        public String getSelectedIconUrl() {
            return selectedIconUrl;
        }

        public void setSelectedIconUrl(String selectedIconUrl) {
            this.selectedIconUrl = selectedIconUrl;
        }
    }
}
