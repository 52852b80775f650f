/*
 * Applies a ZoneTitleConfig to the views gathered by a GameTitleBuilder, any of which may be null,
 * since each write checks for it. bind works in two steps. Visibility comes from the config's
 * flags on every call. Styling from the tab-bar info follows only when styling is enabled and the
 * info exists; otherwise the colours and images of the last styled bind stay. Right icons go
 * through a private horizontal RecyclerView adapter that replaces its whole list on each styled
 * bind. Download state is handled apart from bind and touches only the download container.
 */
package com.tencent.mlol.zonemain;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's title bar: the game's header (colour, background image, game icon), the zone switch, the
 * game download state and the icons on the right, each opening its scheme. Built from a GameTitleBuilder.
 */
public class GameTitleViewHolder {
    /**
     * Builder whose view fields this class reads; it is kept for the life of the holder.
     */
    private final GameTitleBuilder views;
    private final RightIconAdapter rightIcons = new RightIconAdapter();

    public GameTitleViewHolder(GameTitleBuilder views) {
        this.views = views;
        // The icon row is optional; without it setItems still fills the adapter, which just has no
        // list to show in.
        if (views.rightIconContainer != null) {
            views.rightIconContainer.setLayoutManager(
                    new LinearLayoutManager(views.context, LinearLayoutManager.HORIZONTAL, false));
            views.rightIconContainer.setAdapter(rightIcons);
        }
    }

    public void bind(ZoneTitleConfig config) {
        // Shared by the parts that depend only on the overall visible flag.
        int visibility = config.isVisible() ? View.VISIBLE : View.GONE;
        setVisibility(views.headerBg, visibility);
        setVisibility(views.headerFrontBgBottom, visibility);
        // Needs both flags: visible true with showTitle false gives GONE.
        setVisibility(views.gameHeader, config.isVisible() && config.isShowTitle() ? View.VISIBLE : View.GONE);
        setVisibility(views.navLeftButton, visibility);
        setVisibility(views.rightIconContainer, config.isVisible() && config.isShowRightIcons() ? View.VISIBLE : View.GONE);
        ZoneConfigManager.ZoneConfig.CommonInfo info = config.getTabBar();
        // Returns before styling, so a config without a tab bar or with styling off keeps the
        // previous look.
        if (!config.isStyleEnabled() || info == null) {
            return;
        }
        boolean dark = config.isDarkMode();
        if (views.headerBg != null) {
            // Transparent wins over the configured colour; an empty or bad colour string also ends
            // as transparent through parseColor.
            views.headerBg.setBackgroundColor(config.isTransparent() ? Color.TRANSPARENT : parseColor(info.getBackgroundColor()));
        }
        // A transparent bar passes null, which clears the bottom background image rather than
        // leaving the old one.
        loadImage(views.headerFrontBgBottom, config.isTransparent() ? null : info.getBackgroundImgUrl());
        loadImage(views.gameHeader, info.getGameIcon());
        if (views.zoneSwitchView != null) {
            // dark true gives setWhiteStyle(false).
            views.zoneSwitchView.setWhiteStyle(!dark); // the white look (dark words) is for a light bar
        }
        // With right icons off, null is passed, and the adapter empties its list.
        rightIcons.setItems(config.isShowRightIcons() ? info.getRightItems() : null, dark);
    }

    /** The download container at the top right shows while the game's download runs. */
    public void onDownloadStateChanged(String pkg, int state, int progress) {
        // Decided by progress: 1 to 99 shows the container, while 0 or 100 hides it.
        setVisibility(views.downloadContainer, progress > 0 && progress < 100 ? View.VISIBLE : View.GONE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Empty strings and strings Color.parseColor rejects both give transparent instead of
     * throwing.
     */
    private static int parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    private static void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // Clearing the drawable keeps a reused view from showing its old image when the new url is
        // empty.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
        } else {
            Glide.with(view).load(url).into(view);
        }
    }

    /**
     * Icons are plain square ImageViews; the list and the dark flag change only through setItems.
     */
    private static class RightIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ZoneConfigManager.ZoneConfig.RightItem> items = new ArrayList<>();
        private boolean dark;

        /**
         * Copies into its own list, so later changes to the caller's list don't reach the adapter
         * until the next call.
         */
        void setItems(List<ZoneConfigManager.ZoneConfig.RightItem> newItems, boolean dark) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            this.dark = dark;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView icon = new ImageView(parent.getContext());
            // Icons are squares as tall as the row; before the row is laid out its height is 0, so
            // WRAP_CONTENT is used.
            int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(icon) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ZoneConfigManager.ZoneConfig.RightItem item = items.get(position);
            ImageView icon = (ImageView) holder.itemView;
            // In dark mode the dark image is used when present; otherwise the normal image is
            // used.
            loadImage(icon, dark && !TextUtils.isEmpty(item.getDarkImageUrl()) ? item.getDarkImageUrl() : item.getImageUrl());
            icon.setContentDescription(item.getMark());
            icon.setOnClickListener(v -> {
                // An item with no intent does nothing on click.
                if (!TextUtils.isEmpty(item.getIntent())) {
                    ActivityRouteManager.getInstance().jump(v.getContext(), item.getIntent());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
