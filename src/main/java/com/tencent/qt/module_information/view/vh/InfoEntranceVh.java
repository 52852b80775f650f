/*
 * Shows a horizontal row of entrance shortcuts (icon, name, optional badge) built from the
 * entity's body. The header row is always hidden, and the whole card is gone when the body is
 * empty unless keepVisible is set. Each bind sorts a copy of the entries by priority and gives
 * every entry the same showPriority: the priority of the first entry that can show a badge. Child
 * holders jump to their entry's intent on click and post an event when the click marks a badge.
 * Each registered InfoEntranceVh then recomputes showPriority and refreshes the badges of its
 * visible children. Event registration follows the window attach state.
 */
package com.tencent.qt.module_information.view.vh;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.data.entity.CommEntranceItemEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.qtl.mvvm.BaseListAdapter;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoEntranceVh<T extends SimpleInfoEntity.CommonEntranceInfoEntity> extends BaseInfoListVh<T, CommEntranceItemEntity> {

    /**
     * Maps an entry's iconKey to a bundled placeholder; used only by child holders created with
     * useIconMap set to true.
     */
    private final static Map<String, Integer> iconResMap = new HashMap<>();
    /**
     * When true, onBindData no longer toggles itemView visibility by item count.
     */
    private boolean keepVisible = false;
    static {
        iconResMap.put("lgame", R.drawable.info_entrance_400_mlol);
        iconResMap.put("jgame", R.drawable.info_entrance_400_jk);
        iconResMap.put("lol", R.drawable.info_entrance_400_lol);
        iconResMap.put("tft", R.drawable.info_entrance_400_tft);
        iconResMap.put("egame", R.drawable.info_entrance_400_egame);
    }

    protected LayoutInflater inflater;
    /**
     * Raw body list from the last bind, kept for onMarkBadgeView to check membership and recompute
     * priorities.
     */
    private List<CommEntranceItemEntity> items2;
    /**
     * Guards against double registration: the constructor registers if the view is already
     * attached, and the listener registers only on a later attach.
     */
    private boolean attached;

    public InfoEntranceVh(View itemView) {
        super(itemView);
        this.inflater = LayoutInflater.from(itemView.getContext());
        setupLayout();
    }

    protected void setupLayout() {
        findViewById(R.id.title_container).setVisibility(View.GONE);
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null && recyclerView.getLayoutParams() != null) {
            // With margin layout params, the list is 54dp tall with a 3dp bottom margin.
            // Otherwise, the 3dp goes into bottom padding and the height becomes 57dp to make room
            // for it. Horizontal padding is 6dp on each side in both cases.
            int paddingHor54 = com.blankj.utilcode.util.SizeUtils.dp2px(6.0F);
            if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                recyclerView.getLayoutParams().height = com.blankj.utilcode.util.SizeUtils.dp2px(54.0F);
                recyclerView.setPadding(paddingHor54, 0, paddingHor54, 0);
                ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(3.0F);
            } else {
                recyclerView.getLayoutParams().height = com.blankj.utilcode.util.SizeUtils.dp2px(57.0F);
                recyclerView.setPadding(paddingHor54, 0, paddingHor54, com.blankj.utilcode.util.SizeUtils.dp2px(3.0F));
            }
        }
        if (findViewById(R.id.bottom_divider) != null) {
            findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        }
        // A listener added after the view is in a window gets no callback for that attach, so
        // registration happens here directly.
        if (itemView.isAttachedToWindow()) {
            EventCenter.getInstance().register(this);
            attached = true;
        }
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!attached) {
                    attached = true;
                    EventCenter.getInstance().register(InfoEntranceVh.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (attached) {
                    attached = false;
                    EventCenter.getInstance().unregister(InfoEntranceVh.this);
                }
            }
        });
    }

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }

    @Override
    protected void onBindData(T entity, int pos) {
        int count = 0;
        if (entity != null && entity.feedNews != null) {
            // Stored and prioritised before super.onBindData, so showPriority is already set when
            // the list is bound.
            count = entity.feedNews.body != null ? entity.feedNews.body.size() : 0;
            items2 = entity.feedNews.body;
            assignShowPriority();
        }
        super.onBindData(entity, pos);
        if (!keepVisible) {
            // count stays 0 when the entity or feedNews is null, so missing data also hides the
            // card.
            itemView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean shouldHideHeader(T entity) {
        // The entrance row never shows a header, whatever the data.
        return true;
    }

    public static class EntranceChildVh extends MvvmViewHolder<CommEntranceItemEntity> {
        private BaseListAdapter adapter;
        private boolean useIconMap;
        private int tintColor = 0;

        private View clickDelegate;

        private int itemWidth;
        private TextView badgeView;
        private CommEntranceItemEntity currentItem;
        private View iconContainer;

        /**
         * The useIconMap constructors tag the view with this holder and pass 0 for parentWidth and
         * tintColor; the four-argument constructor alone does not tag the view.
         */
        EntranceChildVh(View view, boolean useIconMap, BaseListAdapter adapter) {
            this(view, adapter, 0, 0);
            this.useIconMap = useIconMap;
            view.setTag(R.id.tag_feed_entrance_child_vh, this);
        }

        EntranceChildVh(View view, BaseListAdapter adapter) {
            this(view, false, adapter);
        }

        EntranceChildVh(View view,
                        BaseListAdapter adapter,
                        int parentWidth,
                        int tintColor) {
            super(view);
            this.adapter = adapter;
            int windowWidth = Math.min(com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), com.blankj.utilcode.util.ScreenUtils.getScreenHeight());
            Logger2.info("InnerEntranceVh", "set screenWidth:" + windowWidth);
            // With parentWidth 0, the row width is the shorter screen side minus 12dp; for
            // example, a 1080 px short side at 3x density gives 1080 - 36 = 1044 px.
            this.itemWidth = parentWidth > 0 ? parentWidth : (windowWidth - com.blankj.utilcode.util.SizeUtils.dp2px(12f));
            this.tintColor = tintColor;
            this.clickDelegate = findViewById(R.id.v_entrance_click_delegate);
            this.badgeView = (TextView) findViewById(R.id.tv_icon_badge);
            this.iconContainer = findViewById(R.id.fl_icon_container);
        }

        public void applyExpandProgress(float expandProgress) {
            // The icon scales linearly from 27/39 (about 0.69) at progress 0 to 1 at progress 1;
            // for example, 0.5 gives 33/39, about 0.85.
            float iconProgress = (expandProgress * 12 + 27) / 39f;
            if (iconContainer != null) {
                iconContainer.setPivotY(0);
                iconContainer.setScaleX(iconProgress);
                iconContainer.setScaleY(iconProgress);
            } else {
                findViewById(R.id.icon).setPivotY(0);
                findViewById(R.id.icon).setScaleX(iconProgress);
                findViewById(R.id.icon).setScaleY(iconProgress);
            }
            findViewById(R.id.name).setPivotY(0);
            // The name scales from 8/9 to 1 and starts 12dp higher, sliding down into place as
            // progress reaches 1.
            findViewById(R.id.name).setScaleY((expandProgress + 8) / 9f);
            findViewById(R.id.name).setScaleX((expandProgress + 8) / 9f);
            findViewById(R.id.name).setTranslationY(-com.blankj.utilcode.util.SizeUtils.dp2px(12.0F) * (1 - expandProgress));

            if (clickDelegate != null) {
                clickDelegate.setPivotY(0);
                // The click area's height scales from half at 0 to full at 1, anchored at its top.
                clickDelegate.setScaleY((1 + expandProgress) / 2f);
            }
        }

        @Override
        protected void onBindData(CommEntranceItemEntity item, int position) {
            currentItem = item;
            if (item != null) {
                ((TextView) findViewById(R.id.name)).setText(item.name);
                // A non-zero tintColor wins; otherwise the colour follows the item's dark mode,
                // white or C8.
                int tColor = tintColor == 0
                        ? (item.isDarkMode() ? itemView.getResources().getColor(R.color.white)
                        : itemView.getResources().getColor(R.color.C8)) : tintColor;
                if (tColor != 0) {
                    ((TextView) findViewById(R.id.name)).setTextColor(tColor);
                }
                // Falls back to default_l_light when the icon map is off or has no entry for
                // iconKey.
                Integer iconRes = useIconMap && iconResMap.get(item.iconKey) != null ?
                        iconResMap.get(item.iconKey) : R.drawable.default_l_light;
                InformationManager.loadImage(item.getIconUrl(), (ImageView) findViewById(R.id.icon), iconRes != null ? iconRes : R.drawable.default_l_light);

                View targetView = clickDelegate != null ? clickDelegate : itemView;

                targetView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        InfoExposeReporter.report(item, true);
                        ActivityRouteManager.getInstance().jump(v.getContext(), item.intent);
                        // The badge event is posted only when markBadgeClick returns true; it
                        // reaches onMarkBadgeView of each registered holder.
                        if (item.markBadgeClick()) {
                            EventCenter.getInstance().post("event_mark_entrance_badge", item);
                        }

                        MonitorFacade.getFeatureMetric().spanStart("game_page_launch");
                    }
                });

                refreshBadge();
            }

            updateItemWidth();
        }

        public void refreshBadge() {
            if (badgeView != null && currentItem != null) {
                // The badge is shown only when its text is non-empty and isCurrentShowBadge
                // returns true.
                if (!TextUtils.isEmpty(currentItem.badge) && currentItem.isCurrentShowBadge()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText(currentItem.badge);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }
        }

        private void updateItemWidth() {
            int childCount = adapter.getItemCount();
            if (childCount > 0) {
                // Up to six children share the width evenly; with more, the divisor caps at 6.2.
                // For example, 1044 px over 3 items gives 348 px each, and over 10 items gives 168
                // px each.
                float labelCount = Math.min(childCount, 6.2f);
                ViewGroup.LayoutParams itemLp = itemView.getLayoutParams();
                // A width that would truncate to 0 is skipped, leaving the layout width as it was.
                if (itemLp != null && ((int) (itemWidth / labelCount)) > 0) {
                    itemLp.width = (int) (itemWidth / labelCount);
                }
            }
        }
    }

    private void assignShowPriority() {
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(items2)) {
            // Sorting a copy leaves the display order of items2 unchanged, but the entities are
            // shared, so the showPriority written here is seen by bound children.
            List<CommEntranceItemEntity> temp = new ArrayList<>(items2);
            Collections.sort(temp, (e1, e2) -> comparePriority(e1, e2));
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(temp)) {
                // If no entry can show a badge, every entry gets showPriority -1.
                int priority = -1;
                for (CommEntranceItemEntity item : temp) {
                    if (item != null && item.canShowBadge()) {
                        priority = item.priority;
                        break;
                    }
                }
                for (CommEntranceItemEntity item : temp) {
                    if (item != null) {
                        item.showPriority = priority;
                    }
                }
            }
        }
    }

    private static int comparePriority(CommEntranceItemEntity e1, CommEntranceItemEntity e2) {
        int p1 = e1 != null ? e1.priority : 0;
        int p2 = e2 != null ? e2.priority : 0;
        // Ascending by priority, with null entries counting as 0; for example, priorities 3, 1, 2
        // sort to 1, 2, 3, so the lowest number is checked first.
        return p1 - p2;
    }

    @Override
    protected MvvmViewHolder<CommEntranceItemEntity> onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Children are created without the icon map and without a tint.
        return new EntranceChildVh(inflater.inflate(R.layout.item_info_entrance_child, parent, false),
                getListAdapter());
    }

    @TopicSubscribe(topic = "event_mark_entrance_badge")
    public void onMarkBadgeView(CommEntranceItemEntity item) {
        // Every registered holder receives the topic, so events for entries this card does not
        // hold are ignored.
        if (item != null && items2 != null && items2.contains(item)) {
            assignShowPriority();
            RecyclerView recyclerView = getRecyclerView();
            // Only attached child views are refreshed here; others pick up the badge state when
            // they next bind, since bind calls refreshBadge.
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = recyclerView.getChildAt(i);
                    if (view == null) {
                        continue;
                    }

                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder instanceof EntranceChildVh) {
                        ((EntranceChildVh) holder).refreshBadge();
                    }
                }
            }
        }
    }
}
