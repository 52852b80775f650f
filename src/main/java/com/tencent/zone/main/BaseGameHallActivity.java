/*
 * Hosts the game home screen: a row of configurable tab titles over per-tab fragments, with a
 * title bar and a search bar that follow the selected tab. Tab configuration comes from the
 * HomeTabDataSource built in createDataSource. Each tab's SimpleTabInfo extra holds a
 * ZoneConfig.TabInfo that drives title colors, icon sizes, dark mode, red points, click routing
 * and fragment arguments. Every GameTabViewHolder made by createTabAdapter is added to
 * darkModeSwitchListeners, so the activity can push dark-mode and badge changes to all created
 * holders. onCreate reads the intent, and onNewIntent reads it again to re-derive the default tab,
 * refresh zone extras, forward tab_update_scheme data and route a pending_intent. Tab selection
 * feeds MTA reports, a double-tap scroll-to-top event and, in the Val app, the remembered last
 * tab.
 */
package com.tencent.zone.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.data.DataSource;
import com.tencent.common.data.base.BaseDataSource;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.framework_observer.data.DataObserver;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.ActionViewModel;
import com.tencent.common.mvvm.DataSourceViewModel;
import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.zone.ZoneContext;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.info.InfoExposeReporter;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.MlolManager;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.mlol.zonemain.GameTitleBuilder;
import com.tencent.mlol.zonemain.GameTitleViewHolder;
import com.tencent.mlol.zonemain.ZoneTitleConfig;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.qt.qtl.account.AccountHistory;
import com.tencent.qt.qtl.activity.redpoint.RedPointViewHelper;
import com.tencent.qt.qtl.game_role.GameRoleManager;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.qt.qtl.mvvm.RefreshListView;
import com.tencent.qt.qtl.mvvm.table.hometab.HomeTabClickHandler;
import com.tencent.qt.qtl.mvvm.table.hometab.RefreshHomeTabsView;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder.SimpleTabInfo;
import com.tencent.qtl.module_account.account.data.AccountData;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.arch.lol.tabview.SimpleHomeTabActivity;
import com.tencent.wegamex.components.search.SearchBarView;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wegamex.tabview.TabInfo;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.IntentUtils;
import com.tencent.zone.main.data.HomeTabDataSource;
import com.tencent.zone.main.val_zone.GameZoneHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 首页-父容器 Activity
 */
public class BaseGameHallActivity extends SimpleHomeTabActivity {
    private View tabContent;
    private View tabTitleContent;
    private View titleBottomDivider;
    private TabExtensionInfo tabExtensionInfo;
    /**
     * Key for the tab to open first. updateDataSourceTab reads it from intent params and then from
     * scheme params. applyTabUpdateScheme and applyDefaultTabScheme compare its value with a tab's
     * config key.
     */
    public static final String PAGE_INDEX_TAG = "default_tab";
    public static final String KEY_TAB_DATA = "tab_data";//透传给首页tab的数据
    /**
     * Used as the ViewModelProvider key of the DataSourceViewModel that carries the title view's
     * visibility from setTitleVisible to the observer set up in onCreate.
     */
    public static final String KEY_HOME_TITLE_VIEW_VISIBLE = "key_home_title_view_visible";
    /**
     * ViewModelProvider key of the ActionViewModel whose values are passed to onHomeAction through
     * handleAction.
     */
    public static final String VM_KEY_HOME_ACTION = "vm_key_home_action";

    /**
     * 点击 tab 间隔时间，防止tab被频繁点击上报
     */
    private static final long CLICK_WITHIN_DURATION = 2 * 1000;
    /**
     * tab 切换间隔时间，防止tab被双击（切换）上报
     */
    private static final long SWITCH_WITHIN_DURATION = 500;

    /**
     * Tab title cell that extends the simple tab holder with config-driven colors, icon sizes,
     * dark-mode images, a red-point counter and an optional extension badge. It also intercepts
     * clicks on an already-selected tab so they can route to the tab's click intent. Its state
     * (tabInfo, selected, darkMode, extensionInfo) is combined in refreshExtension, which every
     * state change ends up calling.
     */
    protected static class GameTabViewHolder extends SimpleTabTitleViewHolder implements HomeTabClickHandler.ItemClickInterceptor, DarkModeListener {

        /**
         * Looks up the optional badge views. The attach listener binds the red-point observer only
         * while the cell is on screen and detaches it when the cell leaves, so recycled or
         * scrolled-off cells stop receiving updates.
         */
        public GameTabViewHolder(View itemView) {
            super(itemView);
            extensionContainer = itemView.findViewById(R.id.fl_extension_container);
            extensionLogo = itemView.findViewById(R.id.iv_extension_logo);
            extensionMark = itemView.findViewById(R.id.tv_extension_mark);
            extensionLogoContainer = itemView.findViewById(R.id.cv_extension_logo_container);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    updateRedPoint();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    unbindRedPoint();
                }
            });
        }

        /**
         * One observer instance per holder, so unbindRedPoint can remove exactly the object that
         * updateRedPoint added.
         */
        private DataObserver redPointObserver = new DataObserver() {
            @Override
            public void onDataChanged(Object event) {
                onRedPointChanged(event);
            }
        };

        /**
         * bindTab can run before the view is attached. In that case this returns early and the
         * attach listener repeats the call later.
         */
        private void updateRedPoint() {
            if (!itemView.isAttachedToWindow()) {
                return;
            }
            // A tab without config or without a red_point_tag gets no observer. Unbinding first
            // keeps a rebound cell from observing the previous tab's red point as well.
            String redPointTag = tabInfo != null ? tabInfo.getRed_point_tag() : "";
            unbindRedPoint();
            if (!TextUtils.isEmpty(redPointTag) && RedPointManager.getInstance().getRedPoint(redPointTag) != null) {
                redPointHandle = RedPointManager.getInstance().getRedPoint(redPointTag);
                redPointHandle.addObserver(redPointObserver);
            }
        }

        /**
         * The config flags are nullable Integers. Only an explicit 1 turns the mode on, and null
         * or any other value counts as off.
         */
        private boolean isRedDot() {
            return (null != tabInfo && null != tabInfo.is_red_dot()) && tabInfo.is_red_dot() == 1;
        }

        private boolean isRedNumber() {
            return (null != tabInfo && null != tabInfo.is_red_number()) && tabInfo.is_red_number() == 1;
        }

        private RedPoint redPointHandle;
        private ZoneConfigManager.ZoneConfig.TabInfo tabInfo;

        /**
         * Callback that receives the config key of a clicked tab, or null when the tab has no
         * config.
         */
        public interface TabKeyListener {
            void onClick(String tabKey);
        }

        private TabKeyListener tabKeyListener;

        public void setTabKeyListener(TabKeyListener tabKeyListener) {
            this.tabKeyListener = tabKeyListener;
        }

        /**
         * tabInfo is cleared before the new extra is read, so a recycled holder whose new data has
         * no ZoneConfig.TabInfo does not keep the previous tab's config. Red points are rebound
         * for the new tag before the visuals are refreshed.
         */
        @Override
        protected void bindTab(SimpleTabTitleViewHolder.SimpleTabInfo data, int position) {
            super.bindTab(data, position);
            tabInfo = null;
            if (data != null && data.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
                tabInfo = (ZoneConfigManager.ZoneConfig.TabInfo) data.getExtra();
            }

            updateRedPoint();

            if (null != tabInfo) {
                refreshExtension();

                if (!TextUtils.isEmpty(tabInfo.getKey())) {
                    itemView.setTag(tabInfo.getKey());
                }
            }
        }

        /**
         * Marks a visible badge as seen first, then tells the key listener about every click. Only
         * a click on the already-selected tab that has a click intent is consumed and routed, and
         * only when more than 1000 ms have passed since the last routed click. For example, with
         * routes at t=0 and a second tap at t=600, the second tap returns false and no second jump
         * happens. Any other click returns false.
         */
        @Override
        public boolean onItemClick(View v) {
            markExtensionClicked();
            String clickUrl = tabInfo != null ? tabInfo.getClickIntent() : null;
            String tabKey = tabInfo != null ? tabInfo.getKey() : null;
            if (null != tabKeyListener) {
                tabKeyListener.onClick(tabKey);
            }
            if (!TextUtils.isEmpty(clickUrl) && selected) {
                final long interval = System.currentTimeMillis() - lastExtensionClickTime;
                if (interval > 1000L) {
                    lastExtensionClickTime = System.currentTimeMillis();
                    ActivityRouteManager.getInstance().jump(v.getContext(), clickUrl);
                    // The click intent's algo value goes to the expose reporter only when a jump
                    // was actually made.
                    InfoExposeReporter.report(tabInfo.getClickIntentAlgo(),null,true);
                    return true;
                }
            }
            return false;
        }

        /**
         * Dark styling applies when this flag is set by the activity or when DarkModeUtils reports
         * global dark mode; either one is enough.
         */
        private boolean darkMode;
        private boolean selected;
        private View extensionContainer;
        private ImageView extensionLogo;
        private TextView extensionMark;
        private CardView extensionLogoContainer;

        public void setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
        }

        /**
         * Called from the activity when the selected tab's dark-mode setting flips, so every
         * registered cell restyles at once.
         */
        @Override
        public void onDarkModeChanged(boolean darkMode) {
            this.darkMode = darkMode;
            refreshExtension();
        }

        private TabExtensionInfo extensionInfo;

        public void setExtensionInfo(TabExtensionInfo extensionInfo) {
            this.extensionInfo = extensionInfo;
        }

        /**
         * Called from setTabExtensionInfo. A badge meant for another tab is hidden by the tab-key
         * check in refreshExtension.
         */
        @Override
        public void onExtensionChanged(TabExtensionInfo extensionInfo) {
            this.extensionInfo = extensionInfo;
            refreshExtension();
        }

        /**
         * Keeps the selection and rebuilds all visuals, because color, icon size, title text and
         * badge visibility all depend on it.
         */
        @Override
        public void onSelectedChanged(boolean selected) {
            this.selected = selected;
            refreshExtension();
        }

        /**
         * Time of the last routed click in onItemClick, used for its 1000 ms throttle. It starts
         * at 0, so the first click always passes.
         */
        private long lastExtensionClickTime;

        /**
         * The base selection styling runs first, and the config-driven values below then override
         * it. Selected tabs use the highlight size, title and color; others use the normal ones.
         * Both the cell and the badge get a 0xFF1A1A1A background in dark mode.
         */
        private void refreshExtension() {
            super.onSelectedChanged(selected);
            if (null != tabInfo && null != itemView) {
                setTitleColor(getTitleColorString());
                if (selected) {
                    setImageSize(tabInfo.getHighLightImageWidth(), tabInfo.getHighLightImageHeight());
                } else {
                    setImageSize(tabInfo.getNormalImageWidth(), tabInfo.getNormalImageHeight());
                }

                titleTextView.setText(selected ? tabInfo.getHighLightTitle() : tabInfo.getNormalTitle());

                boolean isDarkMode = darkMode || DarkModeUtils.isDarkMode();
                if (isDarkMode) {
                    itemView.setBackgroundColor(0xFF1A1A1A);
                } else {
                    itemView.setBackgroundResource(R.color.transparent);
                }
                if (extensionContainer != null) {
                    // The badge shows only on an unselected tab whose key matches
                    // extensionInfo.tab, with a valid extension that has not been seen yet and all
                    // badge views present. Otherwise it is hidden and styling stops here.
                    if (selected || extensionInfo == null
                            || !TextUtils.equals(extensionInfo.tab, tabInfo.getKey())
                            || !extensionInfo.isValid()
                            || isExtensionClicked()
                            || extensionLogo == null
                            || extensionMark == null
                            || extensionLogoContainer == null) {
                        extensionContainer.setVisibility(View.GONE);
                        return;
                    }

                    extensionContainer.setVisibility(View.VISIBLE);
                    if (isDarkMode) {
                        extensionContainer.setBackgroundColor(0xFF1A1A1A);
                    } else {
                        extensionContainer.setBackgroundResource(R.color.white);
                    }
                    if (!TextUtils.isEmpty(extensionInfo.image_url)) {
                        ImageLoader3.load(extensionLogo.getContext(), extensionInfo.image_url, extensionLogo, R.drawable.default_l_light);
                    }

                    // is_circle must be exactly the string "1" to get the 18 dp corner radius; any
                    // other value, including null, gives square corners.
                    if (TextUtils.equals(extensionInfo.is_circle, "1")) {
                        extensionLogoContainer.setRadius(ConvertUtils.dp2px(18.0F));
                    } else {
                        extensionLogoContainer.setRadius(0);
                    }

                    // The trimmed text decides visibility, so whitespace-only text hides the mark,
                    // but the untrimmed text is what gets displayed.
                    String markText = (extensionInfo.mark != null && extensionInfo.mark.text != null) ? extensionInfo.mark.text.trim() : null;
                    if (TextUtils.isEmpty(markText)) {
                        extensionMark.setVisibility(View.GONE);
                        return;
                    }

                    extensionMark.setText(extensionInfo.mark.text);
                    // Both gradient colors must parse. If either is missing or invalid, the
                    // default badge drawable is used.
                    Drawable bgDrawable = parseGradientDrawable(extensionInfo.mark.text_bg_color_start, extensionInfo.mark.text_bg_color_end);
                    if (bgDrawable != null) {
                        extensionMark.setBackground(bgDrawable);
                    } else {
                        extensionMark.setBackgroundResource(R.drawable.info_item_common_entrance_badge_bg);
                    }
                    // A text color that ColorUtils cannot parse falls back to white, the same as a
                    // missing color.
                    if (!TextUtils.isEmpty(extensionInfo.mark.text_color)) {
                        try {
                            extensionMark.setTextColor(ColorUtils.string2Int(extensionInfo.mark.text_color));
                        } catch (Exception e) {
                            e.printStackTrace();
                            extensionMark.setTextColor(Color.WHITE);
                        }
                    } else {
                        extensionMark.setTextColor(Color.WHITE);
                    }
                    extensionMark.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Seen state lives in CacheManager under "zone_tab_extension_<tab>_<id>". For example, tab
         * "news" with id "7" uses "zone_tab_extension_news_7", so a new extension id on the same
         * tab shows again. Without extension info the result is false.
         */
        private boolean isExtensionClicked() {
            if (extensionInfo != null) {
                return CacheManager.getInstance().get(String.format("zone_tab_extension_%s_%s", extensionInfo.tab, extensionInfo.id), false);
            }
            return false;
        }

        /**
         * Returns null rather than throwing when either color is empty or Color.parseColor rejects
         * it, so callers can fall back to a default background.
         */
        public static Drawable parseGradientDrawable(String start, String end) {
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                return null;
            }

            try {
                return createGradientBackground(Color.parseColor(start), Color.parseColor(end));
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
            return null;
        }

        /**
         * Draws a top-left to bottom-right gradient. GradientDrawable reads the radii as x/y pairs
         * for top-left, top-right, bottom-right and bottom-left, so this gives a 7.5 dp top-left
         * corner, 8 dp right corners and a square bottom-left corner.
         */
        private static Drawable createGradientBackground(int startColor, int endColor) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{startColor, endColor});
            final int radius1 = ConvertUtils.dp2px(7.5f);
            final int radius2 = ConvertUtils.dp2px(8.0f);
            gradientDrawable.setCornerRadii(new float[]{radius1, radius1, radius2, radius2, radius2, radius2, 0, 0});

            return gradientDrawable;
        }

        /**
         * Records the badge as seen only when it is visible, so clicks on cells without a shown
         * badge write nothing. The cache key matches the one isExtensionClicked reads.
         */
        private void markExtensionClicked() {
            if (extensionInfo != null && extensionContainer != null && extensionContainer.getVisibility() == View.VISIBLE) {
                String key = String.format("zone_tab_extension_%s_%s", extensionInfo.tab, extensionInfo.id);
                Logger2.info("GameTabViewHolder", "markExtensionClick key:" + key);
                CacheManager.getInstance().put(key, true, 2);
            }
        }

        /**
         * In dark mode the config's dark icon for the current state wins when it is non-empty.
         * Otherwise the base class picks the image.
         */
        @Override
        protected String getTitleImageUrl(boolean isHighLight) {
            boolean isDarkMode = darkMode || DarkModeUtils.isDarkMode();
            if (isDarkMode && tabInfo != null) {
                if (!isHighLight && !TextUtils.isEmpty(tabInfo.getDarkModeNormalImage())) {
                    return tabInfo.getDarkModeNormalImage();
                } else if (isHighLight && !TextUtils.isEmpty(tabInfo.getDarkModeHighLightImage())) {
                    return tabInfo.getDarkModeHighLightImage();
                }
            }

            return super.getTitleImageUrl(isHighLight);
        }

        /**
         * Selected tabs use the highlight color for the current mode. Unselected dark tabs fall
         * back to "#ffffff" when no dark normal color is set. An empty result leaves the current
         * text color unchanged, because setTitleColor skips empty strings.
         */
        private String getTitleColorString() {
            if (tabInfo == null) {
                return "";
            }

            boolean isDarkMode = darkMode || DarkModeUtils.isDarkMode();
            if (selected) {
                return isDarkMode ? tabInfo.getDarkModeHighLightTitleColorString() : tabInfo.getHighLightTitleColorString();
            } else {
                return !isDarkMode ? tabInfo.getNormalTitleColorString() : (TextUtils.isEmpty(tabInfo.getDarkModeNormalTitleColorString()) ? "#ffffff" : tabInfo.getDarkModeNormalTitleColorString());
            }
        }

        /**
         * Invalid color strings are logged and ignored, so the previous color stays.
         */
        private void setTitleColor(String colorString) {
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    titleTextView.setTextColor(Color.parseColor(colorString));
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            }
        }

        /**
         * Sizes from the config are in dp. A zero or negative width or height keeps the icon's
         * current size.
         */
        private void setImageSize(int width, int height) {
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ConvertUtils.dp2px(width);
                    layoutParams.height = ConvertUtils.dp2px(height);
                }
            }
        }

        /**
         * Observer callbacks are moved onto the main executor before any view is touched.
         */
        private void onRedPointChanged(Object event) {
            ThreadManager.getInstance().getMainExecutor().execute(() -> handleRedPoint(event));
        }

        /**
         * Only Integer events carry a count; other event types are ignored.
         */
        private void handleRedPoint(Object event) {
            if (event instanceof Integer) {
                updateRedPointView((Integer) event);
            }
        }

        /**
         * A missing count is 0. A positive count on a red-dot tab becomes -1, and a negative count
         * on a red-number tab becomes 0. For example, 5 unread with is_red_dot=1 becomes -1; if
         * is_red_number is also 1, the second check turns it into 0.
         */
        private void updateRedPointView(Integer unRead) {
            int count = unRead != null ? unRead : 0;
            if (count > 0 && isRedDot()) {
                count = -1;
            }
            if (count < 0 && isRedNumber()) {
                count = 0;
            }
            RedPointViewHelper.showCount(findViewById(R.id.observable_redpoints), count);
        }

        /**
         * Removes this holder's observer from the bound red point and from the "chat_unread_msg"
         * point. redPointHandle is kept and is replaced on the next successful bind.
         */
        private void unbindRedPoint() {
            if (redPointHandle != null) {
                redPointHandle.removeObserver(redPointObserver);
            }
            RedPointManager.getInstance().getRedPoint("chat_unread_msg").removeObserver(redPointObserver);
        }
    }

    /**
     * The last tab reported as selected. onSaveInstanceState stores its tag so hideRestoredTab can
     * find the matching fragment.
     */
    private SimpleTabTitleViewHolder.SimpleTabInfo selectedTabInfo;

    /**
     * Created in onCreate. Zone, title and tab-bar updates and the resume state go to it.
     */
    private SearchBarController searchBarController;
    /**
     * Assigned in createDataSource. refreshZoneIntent and updateDataSourceTab update it only when
     * it is a HomeTabDataSource.
     */
    protected DataSource<DataEvent, DataResult.Result<RefreshHomeTabsView.TabsContent>> tabDataSource;

    /**
     * 自定义 tab item
     */
    @Override
    protected RefreshListView.ItemType<SimpleTabInfo> createTabAdapter() {
        // Every tab cell is a GameTabViewHolder subclass built from game_home_tab_item. The cell
        // reports selection to the activity, sends the MTA tab event and, in the Val app, sizes
        // itself to a fifth of the shorter screen side.
        return new RefreshListView.ItemType<SimpleTabInfo>(null, R.layout.game_home_tab_item, "default") {
            @Override
            public MvvmViewHolder<SimpleTabInfo> createViewHolder(LayoutInflater inflater, ViewGroup parent, Object extra, RecyclerView.RecycledViewPool viewPool) {
                GameTabViewHolder viewHolder = new GameTabViewHolder(inflate(inflater, parent)) {
                    // Reports event 61001 when a different tab becomes selected or the same tab is
                    // selected again after CLICK_WITHIN_DURATION. For example, selecting tab A at
                    // t=0 reports; reselecting A at t=1500 does not; at t=2500 it reports again.
                    // lastTabTag and lastTabClickTime change only when a report is sent.
                    @Override
                    public void onSelectedChanged(boolean selected) {
                        super.onSelectedChanged(selected);
                        BaseGameHallActivity.this.onTabSelected(getTabInfo(), selected);

                        if (selected && getTabInfo() != null) {
                            String newTabTag = getTabInfo().getTag();
                            if (!TextUtils.equals(newTabTag, BaseGameHallActivity.this.lastTabTag) || (System.currentTimeMillis() - BaseGameHallActivity.this.lastTabClickTime) > CLICK_WITHIN_DURATION) {
                                Properties props = new Properties();
                                props.put("gameId", "" + BaseGameHallActivity.this.getZoneId());
                                props.put("tabName", "" + getTabInfo().getTitle());
                                MtaHelper.traceEvent("61001", 3100, props);

                                BaseGameHallActivity.this.lastTabTag = newTabTag;
                                BaseGameHallActivity.this.lastTabClickTime = System.currentTimeMillis();
                            }
                        }
                    }

                    @Override
                    protected int getDefaultIconRes() {
                        return R.drawable.default_home_tab_icon;
                    }

                    @Override
                    protected void bindTab(SimpleTabTitleViewHolder.SimpleTabInfo data, int position) {
                        super.bindTab(data, position);
                        if (AppConfig2.isValApp() && itemView != null) {
                            // The width is one fifth of the smaller of ScreenUtils.getScreenWidth() and ScreenUtils.getScreenHeight(), e.g. 1080
                            // gives 216. The item at position 2 is pushed right by one full tab
                            // width. Every other position gets a zero margin, so recycled holders
                            // lose the offset.
                            int tabWidth = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) / 5;
                            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.width = tabWidth;

                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(position == 2 ? tabWidth : 0);
                                }
                            }
                        }
                    }
                };
                // New holders start from the activity's current dark mode and extension info.
                // Registering them in darkModeSwitchListeners lets later changes reach them
                // through the listener loops.
                viewHolder.setDarkMode(BaseGameHallActivity.this.darkMode);
                viewHolder.setExtensionInfo(BaseGameHallActivity.this.tabExtensionInfo);
                BaseGameHallActivity.this.darkModeSwitchListeners.add(viewHolder);

                BaseGameHallActivity.this.onTabViewHolderCreated(viewHolder);

                return viewHolder;
            }
        };
    }

    /**
     * Hook for subclasses to configure each new tab holder, for example by setting a
     * TabKeyListener. It does nothing here.
     */
    protected void onTabViewHolderCreated(GameTabViewHolder viewHolder) {

    }

    /**
     * Stores the info so holders created later start with it, then pushes it to every registered
     * holder. Calls after the activity is destroyed are ignored.
     */
    public void setTabExtensionInfo(TabExtensionInfo tabExtensionInfo) {
        if (isDestroyed()) {
            return;
        }
        this.tabExtensionInfo = tabExtensionInfo;
        if (ObjectUtils.isNotEmpty(darkModeSwitchListeners)) {
            for (DarkModeListener listener : darkModeSwitchListeners) {
                if (listener != null) {
                    listener.onExtensionChanged(tabExtensionInfo);
                }
            }
        }
    }

    /**
     * tabDataSource must be assigned before updateDataSourceTab runs, because that method only
     * sets the default key on a HomeTabDataSource.
     */
    @Override
    protected DataSource<DataEvent, DataResult.Result<RefreshHomeTabsView.TabsContent>> createDataSource() {
        tabDataSource = new HomeTabDataSource(getZoneId());
        updateDataSourceTab();
        return tabDataSource;
    }

    /**
     * The default tab key is chosen in order: in the Val app the remembered last tab from
     * GameZoneHolder, then the intent's default_tab param, then the default_tab scheme param. When
     * one of the first two supplies a key, the default_tab extra is blanked so the same request is
     * not read again later. For example, a remembered "news" blanks the extra and becomes the
     * default key.
     */
    private void updateDataSourceTab() {
        Intent intent = getIntent();
        if (intent != null) {
            String tabKey;
            if (AppConfig2.isValApp()) {
                tabKey = GameZoneHolder.INSTANCE.getLastTabKey();
            } else {
                tabKey = null;
            }

            if (TextUtils.isEmpty(tabKey)) {
                tabKey = getParam(PAGE_INDEX_TAG, "");
            }

            if (TextUtils.isEmpty(tabKey)) {
                tabKey = getSchemeParam(PAGE_INDEX_TAG, "");
            } else {
                intent.putExtra(PAGE_INDEX_TAG, "");
            }

            if (tabDataSource instanceof HomeTabDataSource) {
                ((HomeTabDataSource) tabDataSource).setDefaultTabKey(tabKey);
            }
        }
    }

    /**
     * Page trace stops before the intent changes, so the ending event carries the previous zone
     * id. setIntent must come before the re-derivation steps because they all read getIntent.
     * Cached tab pages are cleared only when the zone id changed, and the tabs are then reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        stopPageTrace();
        String oldZone = getZoneId();

        super.onNewIntent(intent);
        setIntent(intent);
        updateDataSourceTab();

        refreshZoneIntent();
        applyDefaultTabScheme();

        startPageTrace();
        dispatchPendingIntent();
        if (!TextUtils.equals(oldZone, getZoneId())) tabPagerHelper.clear();
        reloadTabs();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game_home_tab;
    }

    /**
     * Writes zone extras into the intent during preparation. searchBarController and tabDataSource
     * may not exist yet here, and refreshZoneIntent checks for both.
     */
    @Override
    protected void onPrepareIntent() {
        super.onPrepareIntent();
        refreshZoneIntent();
    }

    /**
     * Sets up the views, search bar, optional game title holder and the two view models, then
     * routes any pending intent. Registering with EventCenter enables onFullScreenEvent until
     * onDestroy unregisters.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        if (findViewById(R.id.nav_status_bar) != null) {
            //保证状态栏的显示
            BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.nav_status_bar));
        }
        getTitleView().setTitleVisibility(View.GONE);
        applyDefaultTabScheme();
        tabTitleContent = findViewById(R.id.tab_title_content);
        tabContent = findViewById(R.id.tab_content);
        titleBottomDivider = findViewById(R.id.title_bottom_divider);
        searchBarController = SearchBarController.create((SearchBarView) findViewById(R.id.title_searchbar), null);
        searchBarController.setZone(getZoneId());


        if (findViewById(R.id.qt_content) != null) {
            //构建游戏标题栏
            GameTitleBuilder gameTitleBuilder = new GameTitleBuilder(this)
                    .setHeaderFrontBgBottom((ImageView) findViewById(R.id.headerfront_bg_bottom))
                    .setHeaderBg(findViewById(R.id.header_bg))
                    .setGameHeader((ImageView) findViewById(R.id.tabs_game_header))
                    .setDownloadContainer((FrameLayout) findViewById(R.id.home_right_top_download_container))
                    .setRightIconContainer((RecyclerView) findViewById(R.id.right_icon_container));
            gameTitleVh = ServiceLocator.getService(IZoneMainUiService.class).getGameTitleVh(gameTitleBuilder);
        }

        View titleView = findViewById(R.id.home_title_view);
        // The data source turns a DataEvent into a visibility flag. A null event or any payload
        // other than Boolean.FALSE means visible, so only an explicit false from setTitleVisible
        // hides home_title_view.
        titleVisibleData = new ViewModelProvider(this).get(KEY_HOME_TITLE_VIEW_VISIBLE, DataSourceViewModel.class);
        titleVisibleData.setDataSource(new BaseDataSource() {
            @Override
            public void onRequest(Object param) {
                handleEvent((DataEvent) param);
            }

            @Override
            protected Object createResult() {
                return createEmptyResult();
            }

            protected DataResult.Result<Boolean> createEmptyResult() {
                return new DataResult.Result<>();
            }

            public void handleEvent(DataEvent dataEvent) {
                final boolean visible = dataEvent == null || !Boolean.FALSE.equals(dataEvent.getPayload());
                postResult(new DataResult.Result<Boolean>(true, visible));
            }
        });
        // Each posted result updates the title view on the activity's lifecycle, so updates stop
        // when the activity is destroyed.
        titleVisibleData.getData().observe(this, visible -> updateTitleVisibility(titleView, visible));

        homeActionData = new ViewModelProvider(this).get(VM_KEY_HOME_ACTION, ActionViewModel.class);
        homeActionData.getData().observe(this, this::handleAction);

        dispatchPendingIntent();

        EventCenter.getInstance().register(this);
    }

    /**
     * Only Boolean.FALSE hides the view; null and true both show it.
     */
    private static void updateTitleVisibility(View titleView, Boolean visible){
        titleView.setVisibility(Boolean.FALSE.equals(visible) ? View.GONE : View.VISIBLE);
    }

    private void handleAction(Object extra) {
        onHomeAction(extra);
    }

    /**
     * Hook for subclasses to react to values posted to the home action view model. It does nothing
     * here.
     */
    protected void onHomeAction(Object extra){

    }

    /**
     * An empty zone id counts as the default "plat" zone too.
     */
    protected boolean isDefaultZone() {
        return TextUtils.equals(getZoneId(), "plat") || TextUtils.isEmpty(getZoneId());
    }

    /**
     * 分发首页携带的 pending_intent，处理后重置 intent 的 extras
     */
    private void dispatchPendingIntent() {
        // Routes the Intent stored under "pending_intent". Nothing happens when it is missing or
        // has no data URI. A push-click intent is dropped when no uuid is available or its uin
        // belongs to no authorized account. A push_notify URI whose path contains daoju_gif and
        // that has a uuid parameter is also dropped. A successful jump records launch metrics. The
        // finally block runs on every path, including the early returns and exceptions.
        try {
            Bundle extras = IntentUtils.getExtras(getIntent());
            if (extras == null) {
                extras = new Bundle();
            }
            Logger2.debug("BaseGameHallActivity", "wx msg parseMainPagePendingIntent " + extras);
            Intent pendingIntent = (Intent) extras.get("pending_intent");
            Logger2.info("BaseGameHallActivity", "wx msg dispatchMainPagePendingIntent :" + pendingIntent);
            if (pendingIntent == null) {
                return;
            }
            Uri data = pendingIntent.getData();
            if (data == null) {
                return;
            }
            String uri = data.toString();
            Logger2.info("BaseGameHallActivity", "uri :" + uri);
            if (pendingIntent.getBooleanExtra("from_push_click", false)) {
                String uuid = AppContext.getUuid();
                Logger2.info("BaseGameHallActivity", "LastAuthorizedAccount uuid:" + uuid);
                if (uuid == null) {
                    return;
                }
                if (isAccountChanged(AccountHistory.INSTANCE.getAuthorizedAccounts(), data.toString())) {
                    return;
                }
            }
            if ("push_notify".equals(data.getHost()) && data.getPath() != null
                    && data.getPath().contains("daoju_gif") && ObjectUtils.isNotEmpty(data.getQueryParameter("uuid"))) {
                return;
            }
            if (ActivityRouteManager.getInstance().jump(this, uri, pendingIntent.getExtras())) {
                MonitorFacade.getLaunchMetric().onMainZoneDispatch();
                MlolManager.onSchemeLaunched();
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        } finally {
            getIntent().putExtras(new Bundle());
        }
    }

    /**
     * Returns true only when the URL has a non-empty uin that matches no authorized account. For
     * example, uin=123 with accounts [456] gives true and the push is dropped. A URL without uin,
     * or one that fails to parse, gives false.
     */
    private static boolean isAccountChanged(List<AccountData> accounts, String url) {
        try {
            String uin = Uri.parse(url).getQueryParameter("uin");
            Logger2.info("BaseGameHallActivity", "LastAuthorizedAccount :" + accounts);
            if (!TextUtils.isEmpty(uin)) {
                if (!ObjectUtils.isEmpty(accounts)) {
                    for (AccountData account : accounts) {
                        if (account != null && TextUtils.equals(account.getUin(), uin)) {
                            return false;
                        }
                    }
                }
                Logger2.warn("BaseGameHallActivity", "Account changed !");
                return true;
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return false;
    }

    /**
     * Publishes the zone as intent extras. hide_game_lable is true for any non-empty zone other
     * than "plat". String concatenation turns a null favorite zone into the text "null". The same
     * zone is then pushed to the search bar and the tab data source when they exist.
     */
    protected void refreshZoneIntent() {
        Intent intent = getIntent();
        final String zoneId = String.valueOf(getZoneId());
        intent.putExtra("ZONE", zoneId);
        intent.putExtra("FAV_ZONE", GameRoleManager.INSTANCE.getFavoriteZone() + "");
        intent.putExtra("hide_game_lable", !TextUtils.isEmpty(zoneId) && !TextUtils.equals(zoneId, "plat"));

        if (searchBarController != null) {
            searchBarController.setZone(getZoneId());
        }
        if (tabDataSource instanceof HomeTabDataSource) {
            ((HomeTabDataSource) tabDataSource).setZoneId(getZoneId());
        }
    }

    /**
     * Base value for the zone. Subclasses can override this protected method, and every
     * zone-dependent step in this class reads it.
     */
    protected String getZoneId() {
        return "plat";
    }

    /**
     * The new tab's config decides dark mode, and listeners are notified only when the value
     * changes. Reselecting the same tab within SWITCH_WITHIN_DURATION while its fragment exists
     * publishes mlol_scroll_top. For example, taps at t=0 and t=300 trigger it; a third tap at
     * t=900 does not, because the gap is measured from the previous tap.
     */
    @Override
    protected void onTabChanged(TabInfo oldInfo, TabInfo newInfo) {
        super.onTabChanged(oldInfo, newInfo);

        boolean darkMode = false;
        if (newInfo instanceof SimpleTabTitleViewHolder.SimpleTabInfo) {
            SimpleTabTitleViewHolder.SimpleTabInfo simpleInfo = (SimpleTabTitleViewHolder.SimpleTabInfo) newInfo;
            darkMode = simpleInfo.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo && ((ZoneConfigManager.ZoneConfig.TabInfo) simpleInfo.getExtra()).isDarkMode();
        }
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode;
            if (ObjectUtils.isNotEmpty(darkModeSwitchListeners)) {
                for (DarkModeListener listener : darkModeSwitchListeners) {
                    if (listener != null) {
                        listener.onDarkModeChanged(darkMode);
                    }
                }
            }
        }

        if (null != oldInfo && oldInfo == newInfo && newInfo != null) {
            long switchDuration = System.currentTimeMillis() - lastTabSwitchTime;
            if (switchDuration < SWITCH_WITHIN_DURATION && getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(newInfo.getTag()) != null) {
                //tab双击 发滚动到头部的通知
                EventCenter.getInstance().publish("mlol_scroll_top");
            }
        }
        // Updated on every tab change, so the double-tap window always starts at the latest
        // change.
        lastTabSwitchTime = System.currentTimeMillis();
    }

    /**
     * False until the first non-empty tab list has been published, which decides between immediate
     * and delayed publishing.
     */
    private boolean contentNotified;

    /**
     * Keeps the content for findTabInfoByKey. When it has tabs, collects every ZoneConfig.TabInfo
     * extra and publishes them on home_tab_config_info_update with this activity's hash code, so
     * subscribers can tell which home instance sent the list. Empty or null content publishes
     * nothing.
     */
    @Override
    public void onContentChanged(RefreshHomeTabsView.TabsContent info) {
        super.onContentChanged(info);
        this.contentInfo = info;
        if (info != null && ObjectUtils.isNotEmpty(info.tabs)) {
            MonitorFacade.getLaunchMetric().onMainZoneTabDone();

            final List<ZoneConfigManager.ZoneConfig.TabInfo> tabInfos = new ArrayList<>();
            for (Object item : info.tabs) {
                if (item instanceof SimpleTabInfo) {
                    final SimpleTabInfo tabInfo = (SimpleTabInfo) item;
                    if (tabInfo.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
                        tabInfos.add((ZoneConfigManager.ZoneConfig.TabInfo) tabInfo.getExtra());
                    }
                }
            }

            if (contentNotified) {
                //首次直接上报，后续延迟100ms再上报
                ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, Object> map = new HashMap<>();
                        map.put("contextHash", BaseGameHallActivity.this.hashCode());
                        map.put("tabInfos", tabInfos);
                        EventCenter.getInstance().publish("home_tab_config_info_update", map);
                    }
                }, 100L);
            } else {
                contentNotified = true;

                final Map<String, Object> map = new HashMap<>();
                map.put("contextHash", BaseGameHallActivity.this.hashCode());
                map.put("tabInfos", tabInfos);
                EventCenter.getInstance().publish("home_tab_config_info_update", map);
            }
        }
    }

    private RefreshHomeTabsView.TabsContent contentInfo;


    /**
     * Fills the fragment's arguments with the zone, home_page_show "1" and, for config-backed
     * tabs, the key, scheme URL, normal title and the whole config as JSON. Null config values
     * become the text "null" through concatenation. A fragment for the tab named by default_tab
     * also gets the tab_update_scheme data.
     */
    @Override
    protected Fragment prepareTabFragment(TabInfo tabInfo, Fragment tabFragment) {
        if (tabInfo != null) {
            Bundle args = tabFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            if (!TextUtils.isEmpty(getZoneId())) {
                args.putString("zone", this.getZoneId());
            }
            args.putString("home_page_show", "1");

            if (tabInfo instanceof SimpleTabTitleViewHolder.SimpleTabInfo) {
                SimpleTabInfo simpleTabInfo = (SimpleTabInfo) tabInfo;
                if (simpleTabInfo.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
                    args.putString("tab_key", "" + ((ZoneConfigManager.ZoneConfig.TabInfo) simpleTabInfo.getExtra()).getKey());
                    args.putString("tab_home_url", "" + ((ZoneConfigManager.ZoneConfig.TabInfo) simpleTabInfo.getExtra()).getSchemeurl());
                    args.putString("tab_home_title", "" + ((ZoneConfigManager.ZoneConfig.TabInfo) simpleTabInfo.getExtra()).getNormalTitle());
                    args.putString("style_config", GsonUtils.toJson(simpleTabInfo.getExtra()));

                    applyTabUpdateScheme(tabInfo, tabFragment);
                }
            }
            tabFragment.setArguments(args);
        }
        return super.prepareTabFragment(tabInfo, tabFragment);
    }

    /**
     * Runs for each selection change reported by a holder. Only a selection updates the title bar.
     * In the Val app it also stores the tab key and title in GameZoneHolder, which
     * updateDataSourceTab reads to reopen this tab.
     */
    @Override
    protected void onTabSelected(SimpleTabInfo tab, boolean selected) {
        super.onTabSelected(tab, selected);
        if (selected && tab != null) {
            selectedTabInfo = tab;
            updateTitleBar(tab);
            if (AppConfig2.isValApp() && tab.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
                String key = ((ZoneConfigManager.ZoneConfig.TabInfo) tab.getExtra()).getKey();
                String title = ((ZoneConfigManager.ZoneConfig.TabInfo) tab.getExtra()).getNormalTitle();
                GameZoneHolder.INSTANCE.setLastTabKey(key);
                GameZoneHolder.INSTANCE.setLastTabTitle(title);
            }
        }
    }

    /**
     * Tabs without config or without a tab bar hide the title and clear the search bar. Otherwise
     * visibility follows hiddenPublicTitle. A registered host sets the defaults for bgInTabbar and
     * updateByChild, and the titleBgIncludeTabbar and titleUpdateByChild query parameters override
     * them. For example, a registered host with titleBgIncludeTabbar=false gives false. When
     * updateByChild is true, the game title holder is not rebound here.
     */
    protected void updateTitleBar(SimpleTabInfo item) {
        if (item.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo && null != ((ZoneConfigManager.ZoneConfig.TabInfo) item.getExtra()).getTabBar()) {
            boolean bgInTabbar = false;
            boolean updateByChild = false;

            final ZoneConfigManager.ZoneConfig.TabInfo tabInfo = (ZoneConfigManager.ZoneConfig.TabInfo) item.getExtra();
            boolean visibility = !tabInfo.hiddenPublicTitle();

            String tabUrl = getTabSchemeUrl(item);
            if (!TextUtils.isEmpty(tabUrl)) {
                try {
                    final Uri tabUri = Uri.parse(tabUrl);
                    bgInTabbar = tabUri != null && bgIncludeTabbarHosts.contains(tabUri.getHost());
                    // getBooleanQueryParameter returns the default passed in when the parameter is
                    // absent, so the host-based value stands unless the URL states otherwise.
                    bgInTabbar = tabUri.getBooleanQueryParameter("titleBgIncludeTabbar", bgInTabbar);
                    updateByChild = tabUri != null && titleUpdateByChildHosts.contains(tabUri.getHost());
                    updateByChild = tabUri.getBooleanQueryParameter("titleUpdateByChild", updateByChild);
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            }

            //设置默认的bar render
            ZoneConfigManager.ZoneConfig.CommonInfo commonInfo = tabInfo.getTabBar();
            setTitleVisible(visibility);

            if (gameTitleVh != null && !updateByChild) {
                final ZoneTitleConfig gameTitle = new ZoneTitleConfig(commonInfo);
                gameTitle.setVisible(visibility);
                gameTitle.setBgIncludeTabbar(bgInTabbar);
                gameTitle.setDefaultZone(isDefaultZone());
                gameTitleVh.bind(gameTitle);
            }

            if (visibility) {
                if (item != null && item.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo && null != ((ZoneConfigManager.ZoneConfig.TabInfo) item.getExtra()).getTabBar()) {
                    ZoneConfigManager.ZoneConfig.CommonInfo searchBarInfo = ((ZoneConfigManager.ZoneConfig.TabInfo) item.getExtra()).getTabBar();
                    searchBarController.setTitle(item.getTitle());
                    searchBarController.setTabBar(item.getTitle(), searchBarInfo);
                } else {
                    searchBarController.setTabBar(null, null);
                }

            } else {
                searchBarController.setTabBar(null, null);
            }
        } else {
            setTitleVisible(false);
            searchBarController.setTabBar(null, null);
        }
    }

    /**
     * Created in onCreate only when the layout has qt_content, so it can be null, and
     * updateTitleBar checks for that.
     */
    protected GameTitleViewHolder gameTitleVh;

    DataSourceViewModel<Boolean, Boolean> titleVisibleData;
    ActionViewModel homeActionData;

    /**
     * Goes through the view model instead of setting the view directly, so the change reaches the
     * title view through the observer registered in onCreate.
     */
    private void setTitleVisible(boolean visible){
        titleVisibleData.query(new DataEvent(DataEvent.REFRESH,visible));
    }

    /**
     * Only the fragment whose config key equals the scheme's default_tab receives
     * tab_update_scheme. An empty default_tab skips this entirely.
     */
    private void applyTabUpdateScheme(TabInfo tabInfo, Fragment tabFragment) {
        if (tabInfo == null || tabFragment == null) {
            return;
        }

        final String defaultScheme = getSchemeParam(PAGE_INDEX_TAG, "");
        if (!TextUtils.isEmpty(defaultScheme) && tabInfo instanceof SimpleTabInfo) {
            SimpleTabInfo simpleTabInfo = (SimpleTabInfo) tabInfo;
            if (simpleTabInfo.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
                if (TextUtils.equals(((ZoneConfigManager.ZoneConfig.TabInfo) simpleTabInfo.getExtra()).getKey(), defaultScheme)) {
                    String scheme = getSchemeParam("tab_update_scheme", "");
                    applyTabData(tabFragment, scheme);
                }
            }
        }
    }

    /**
     * Handles tab_update_scheme for fragments that already exist, as on a new intent. A fragment
     * matches only if its tab_key equals default_tab and its stored title and URL still equal the
     * current config for that key. When contentInfo has no such tab, nothing matches and
     * applyTabData does nothing.
     */
    private void applyDefaultTabScheme() {
        final String defaultScheme = getSchemeParam(PAGE_INDEX_TAG, "");
        final String scheme = getSchemeParam("tab_update_scheme", "");
        if (TextUtils.isEmpty(defaultScheme) || TextUtils.isEmpty(scheme)) {
            return;
        }
        Fragment targetFragment = null;
        if (!ObjectUtils.isEmpty(getSupportFragmentManager().getFragments())) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getArguments() != null
                        && TextUtils.equals(defaultScheme, fragment.getArguments().getString("tab_key"))) {

                    Bundle arguments = fragment.getArguments();
                    ZoneConfigManager.ZoneConfig.TabInfo tabInfo = findTabInfoByKey(defaultScheme);
                    if (tabInfo != null) {
                        if (TextUtils.equals(tabInfo.getNormalTitle(), arguments.getString("tab_home_title"))
                                && TextUtils.equals(tabInfo.getSchemeurl(), arguments.getString("tab_home_url"))) {
                            targetFragment = fragment;
                            break;
                        }
                    }
                }
            }
        }

        applyTabData(targetFragment, scheme);
    }

    /**
     * Returns the first config in the current content whose key equals tabKey. An empty key or
     * missing content returns null.
     */
    private ZoneConfigManager.ZoneConfig.TabInfo findTabInfoByKey(String tabKey) {
        if (!TextUtils.isEmpty(tabKey) && contentInfo != null && ObjectUtils.isNotEmpty(contentInfo.tabs)) {
            for (Object item : contentInfo.tabs) {
                if (item instanceof SimpleTabInfo) {
                    final SimpleTabInfo tabInfo = (SimpleTabInfo) item;
                    if (tabInfo.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo && TextUtils.equals(tabKey, ((ZoneConfigManager.ZoneConfig.TabInfo) tabInfo.getExtra()).getKey())) {
                        final ZoneConfigManager.ZoneConfig.TabInfo rtn = ((ZoneConfigManager.ZoneConfig.TabInfo) tabInfo.getExtra());
                        if (TextUtils.equals(rtn.getKey(), tabKey)) {
                            return rtn;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * HomeWrapFragment receives the data through setTabData. Other fragments get it under
     * KEY_TAB_DATA in their arguments. A null fragment or empty data does nothing.
     */
    private void applyTabData(Fragment fragment, String tabData) {
        if (fragment != null && !TextUtils.isEmpty(tabData)) {
            if (fragment instanceof HomeWrapFragment) {
                ((HomeWrapFragment) fragment).setTabData(tabData);
            } else {
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putString(KEY_TAB_DATA, tabData);
                fragment.setArguments(arguments);
            }
        }
    }

    /**
     * When android_disable_save_instance is on, which is the default, nothing is saved. Otherwise
     * the base class gets a fresh empty Bundle instead of outState, so outState holds only
     * last_tab_tag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (AppConfig.getValue("android_disable_save_instance", true)) {
            return;
        }
        super.onSaveInstanceState(new Bundle());

        if (selectedTabInfo != null && !TextUtils.isEmpty(selectedTabInfo.getTag())) {
            outState.putString("last_tab_tag", selectedTabInfo.getTag());
        }
    }

    /**
     * After restore, the fragment for the saved last tab is hidden with commitAllowingStateLoss.
     * Commit errors are logged at debug level and do not stop creation.
     */
    @Override
    protected void hideRestoredTab(Bundle savedInstanceState) {
        super.hideRestoredTab(savedInstanceState);
        if (savedInstanceState != null) {
            String lastTabTag = savedInstanceState.getString("last_tab_tag");

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (!TextUtils.isEmpty(lastTabTag) && supportFragmentManager != null) {
                Fragment lastTabFragment = supportFragmentManager.findFragmentByTag(lastTabTag);
                FragmentTransaction hideTabTransaction = supportFragmentManager.beginTransaction();
                if (lastTabFragment != null && hideTabTransaction != null) {
                    try {
                        hideTabTransaction.hide(lastTabFragment);
                        hideTabTransaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                        Logger2.debug("BaseGameHallActivity", "prepareForCreate commit err", e);
                    }
                }
            }
        }
    }

    /**
     * Uses the config's scheme URL and falls back to the tab's own URI when that is empty. It
     * returns null when the tab is null.
     */
    private String getTabSchemeUrl(SimpleTabInfo tabInfo) {
        String url = null;

        if (tabInfo != null && tabInfo.getExtra() instanceof ZoneConfigManager.ZoneConfig.TabInfo) {
            url = ((ZoneConfigManager.ZoneConfig.TabInfo) tabInfo.getExtra()).getSchemeurl();
        }

        if (TextUtils.isEmpty(url)) {
            url = tabInfo != null ? tabInfo.getUri() : url;
        }

        return url;
    }

    /**
     * Holders added by createTabAdapter. setTabExtensionInfo and onTabChanged loop over it and
     * skip null entries.
     */
    public List<DarkModeListener> darkModeSwitchListeners = new ArrayList<>();
    protected boolean darkMode = false;

    /**
     * lastTabClickTime and lastTabTag throttle the 61001 report; lastTabSwitchTime times the
     * double-tap check in onTabChanged.
     */
    private long lastTabClickTime;
    private long lastTabSwitchTime;
    private String lastTabTag;
    /**
     * Pairs 61000 start and end events, so repeated starts or stops send nothing until the
     * opposite call.
     */
    private boolean traceStarted;

    /**
     * 开始页面时长统计
     */
    @Override
    protected void startPageTrace() {
        super.startPageTrace();

        if (!traceStarted) {
            Properties props = new Properties();
            props.put("gameId", "" + getZoneId());
            MtaHelper.traceEventStart("61000", 3100, props);
            traceStarted = true;
        }
    }

    @Override
    protected void stopPageTrace() {
        super.stopPageTrace();

        if (traceStarted) {
            Properties props = new Properties();
            props.put("gameId", "" + getZoneId());
            MtaHelper.traceEventEnd("61000", 3100, props);

            traceStarted = false;
        }
    }

    private boolean fullScreenEnabled;
    private Runnable fullScreenExitTask;

    /**
     * Accepts only events whose "tag" is this exact activity instance, with a Boolean
     * "enableFullScreen" and a Runnable "exitTask". Events that fail any check change nothing.
     */
    @TopicSubscribe(topic = "event_full_screen_state_update")
    public void onFullScreenEvent(Map object) {
        if (isDestroyed() || object == null) {
            return;
        }

        final Object zoneViewHash = object.get("tag");
        final Object enableFullScreen = object.get("enableFullScreen");
        final Object newExitTask = object.get("exitTask");
        if (zoneViewHash == this && enableFullScreen instanceof Boolean && newExitTask instanceof Runnable) {
            fullScreenEnabled = (boolean) enableFullScreen;
            fullScreenExitTask = (Runnable) newExitTask;
        }
    }

    /**
     * Badge data for one tab. tab must equal the tab's config key, and tab plus id form the
     * seen-state cache key.
     */
    public static class TabExtensionInfo {
        public String is_circle;
        public String tab;
        public String id;
        public String image_url;
        public Mark mark;

        /**
         * A badge needs tab, id and image_url. mark and is_circle are optional.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(tab) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(image_url);
        }

        public static class Mark {
            public String text, text_color, text_bg_color_start, text_bg_color_end;
        }
    }

    /**
     * Implemented by GameTabViewHolder and called through darkModeSwitchListeners.
     */
    interface DarkModeListener {
        void onDarkModeChanged(boolean darkMode);

        void onExtensionChanged(TabExtensionInfo tabExtensionInfo);
    }

    /**
     * In full screen, Back runs the exit task once and clears it, so the next Back goes to the
     * base handling.
     */
    @Override
    public void onBackPressed() {
        if (fullScreenEnabled && fullScreenExitTask != null) {
            fullScreenExitTask.run();
            fullScreenExitTask = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static registries, one per process. Entries made through the add methods below apply to
     * every instance and are never removed.
     */
    private static List<String> bgIncludeTabbarHosts = new ArrayList<>();
    private static List<String> titleUpdateByChildHosts = new ArrayList<>();

    /**
     * Ignores empty hosts and duplicates. Registered hosts make updateTitleBar default bgInTabbar
     * to true.
     */
    public static void addtitleBgIncludeTabbarHost(String host) {
        if (!TextUtils.isEmpty(host) && !bgIncludeTabbarHosts.contains(host)) {
            bgIncludeTabbarHosts.add(host);
        }
    }

    /**
     * 登记标题由子页面更新的 host 或类名
     *
     * @param host or clazz name
     */
    public static void addtitleUpdateByChildHostOrClazzs(String host) {
        // Ignores empty values and duplicates. Values are compared with the tab URL's host in
        // updateTitleBar.
        if (!TextUtils.isEmpty(host) && !titleUpdateByChildHosts.contains(host)) {
            titleUpdateByChildHosts.add(host);
        }
    }

    /**
     * Starts at -1, which matches no Configuration orientation value.
     */
    int orientation = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig);
    }

    /**
     * Portrait shows the tab titles and divider and gives the tab content a 60 dp bottom margin.
     * Any other orientation hides both and removes the margin. Nothing happens before onCreate has
     * found the views or after destroy.
     */
    private void updateLayoutForOrientation(Configuration newConfig) {
        if (tabTitleContent == null || titleBottomDivider == null) {
            return;
        }

        int currentOrientation = newConfig != null ? newConfig.orientation : -1;

        if (currentOrientation != orientation && !isDestroyed()) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                tabTitleContent.setVisibility(View.VISIBLE);
                titleBottomDivider.setVisibility(View.VISIBLE);
                if (tabContent.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) tabContent.getLayoutParams()).bottomMargin = ConvertUtils.dp2px(60.0F);
                }
            } else {
                tabTitleContent.setVisibility(View.GONE);
                if (tabContent.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) tabContent.getLayoutParams()).bottomMargin = 0;
                }
                titleBottomDivider.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Publishes this screen's zone as the current zone and as the "$ZONE$" placeholder value each
     * time it comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZoneContext.setCurrentZone(String.valueOf(getZoneId()));
        UrlEncoder.putPlaceholder("$ZONE$", String.valueOf(getZoneId()));
        searchBarController.setResumed(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        searchBarController.setResumed(false);
    }

    /**
     * Every touch is copied to the current tab fragment when it implements TouchEventReceiver,
     * before normal dispatch. The receiver's return value does not affect dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != tabPagerHelper && tabPagerHelper.getCurrentFragment() instanceof TouchEventReceiver) {
            ((TouchEventReceiver) tabPagerHelper.getCurrentFragment()).onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Balances the EventCenter register call in onCreate, which stops onFullScreenEvent
     * deliveries.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }
}
