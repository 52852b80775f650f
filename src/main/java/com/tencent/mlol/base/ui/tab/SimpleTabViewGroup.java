/*
 * Builds a tab from four stacked children (title, icon, bottom underline and red dot) and redraws
 * them in updateState whenever the selection or the style changes. applyStyle copies the adapter's
 * hooks for one position into fields, and updateState turns those fields into the colour, size,
 * typeface, underline visibility and icon for the current selected state. The red dot follows an
 * ObservableData count, which is observed only while the view is attached to a window.
 */
package com.tencent.mlol.base.ui.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.tencent.common.framework_observer.data.DataObserver;
import com.tencent.common.framework_observer.data.ObservableData;
import com.viewpagerindicator.TabPageIndicator;

/**
 * One tab of a tab strip: its title or icon, the underline shown while selected, and a red dot. Colours,
 * sizes, icons and badges come from the pager adapter when it is a {@link TabStyleProvider} or a
 * {@link TabBadgeProvider}.
 */
public class SimpleTabViewGroup extends FrameLayout {

    /** Styles of the tabs, by position; every hook has a neutral default (0, null, false). */
    public interface TabStyleProvider {
        /**
         * A 0 from a colour or size hook keeps the tab's own default, because applyStyle copies
         * only non-zero values.
         */
        default int getTabTextColor() { return 0; }
        /**
         * Falls back to getTabTextColor, so a provider that overrides only that hook still sets
         * the unselected colour.
         */
        default int getNormalTextColor() { return getTabTextColor(); }
        default int getSelectedTextColor() { return 0; }
        default int getIndicatorColor() { return 0; }
        /**
         * applyStyle reads this hook for the underline colour; it falls back to getIndicatorColor.
         */
        default int getCursorColor() { return getIndicatorColor(); }
        default int getTabBarBackgroundColor() { return 0; }
        default int getTabTextSize() { return 0; }
        default int getSelectedTabTextSize() { return 0; }
        default int getTabIconRes(int position) { return 0; }
        default int getSelectedTabIconRes(int position) { return 0; }
        default String getTabIconUrl(int position) { return null; }
        default String getSelectedTabIconUrl(int position) { return null; }
        default String getIcon(int position) { return null; }
        default String getReverseIcon(int position) { return null; }
        default String getBadgeUrl(int position) { return null; }
        default String getTabBadgeText(int position) { return null; }
        default Object getTabKey(int position) { return null; }
        default boolean isTabBold(int position) { return false; }
        default boolean isTabIconVisible(int position) { return false; }
        default boolean isTabDotVisible(int position) { return false; }
        default boolean isHot(int position) { return false; }
        default boolean isNew(int position) { return false; }
        default boolean isShowLine(int position) { return true; }
        default boolean isEmphasized(int position) { return false; }
        default boolean isScrollable(int position) { return true; }
        default int getTabWidth(int position) { return 0; }
        default int getTabLayout(int position) { return 0; }
        /**
         * A null result means no count to follow, since observeRedPoint ignores null.
         */
        default ObservableData<Integer> getRedPoint(int position) { return null; }
        default int getTabPaddingStart(int position) { return 0; }
        default int getTabPaddingEnd(int position) { return 0; }
        default int getTabIconWidth(int position) { return 0; }
        default int getTabIconHeight(int position) { return 0; }
        default boolean isTabTextVisible(int position) { return true; }
    }

    /** The red-point count a tab follows (a dot while it is not 0). */
    public interface TabBadgeProvider {
        /**
         * applyStyle reads this after TabStyleProvider.getRedPoint, so when the adapter is both, a
         * non-null result here replaces that one.
         */
        ObservableData<Integer> observeRedPoint(int index);
    }

    protected TextView titleView;
    protected ImageView iconView;
    private String iconUrl;
    private String selectedIconUrl;
    protected View indicatorView;
    protected View dotView;
    /**
     * Both start at 0, so updateBackground sets a transparent background until they are given a
     * colour.
     */
    protected int normalBgColor;
    protected int selectedBgColor;
    /**
     * Unselected and selected title colours in ARGB; the sizes below are in sp, because
     * updateState applies them with COMPLEX_UNIT_SP.
     */
    protected int normalTextColor = 0xff757e7f;
    protected int selectedTextColor = 0xff1c1c1c;
    protected int normalTextSize = 15;
    protected int selectedTextSize = 15;
    /**
     * Makes the title bold even while the tab is unselected; a selected title is bold regardless.
     */
    protected boolean bold;
    /**
     * The count currently followed; redPointObserver is registered on it only while the view is
     * attached.
     */
    private ObservableData<Integer> redPoint;
    private final DataObserver<Integer> redPointObserver = new DataObserver<Integer>() {
        @Override
        public void onDataChanged(Integer count) {
            // post runs the change on the view's UI thread whatever thread reports it; null or 0
            // hides the dot, and 3 shows it.
            post(() -> setDotVisible(count != null && count != 0));
        }
    };

    public SimpleTabViewGroup(Context context) {
        this(context, null);
    }

    public SimpleTabViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The children are added as title, icon, underline and dot, so the dot draws on top;
     * updateState at the end applies the unselected look.
     */
    public SimpleTabViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        indicatorView = new View(context);
        // Starts in the selected text colour; applyStyle later sets the cursor colour, or this
        // colour again when the cursor colour is 0.
        indicatorView.setBackgroundColor(selectedTextColor);
        addView(indicatorView, new LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dotView = new View(context);
        dotView.setBackgroundColor(0xffff4040);
        dotView.setVisibility(GONE);
        addView(dotView, new LayoutParams(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Gravity.TOP | Gravity.END));
        // The same 10dp that getContentMargin reports.
        setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
        updateState();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Takes the style of the tab at position from the adapter. */
    public void applyStyle(Object adapter, int position) {
        // Fields change only for non-zero hook values, so values from an earlier call or the
        // defaults remain otherwise; bold is the exception and is overwritten on every call.
        if (adapter instanceof TabStyleProvider) {
            TabStyleProvider style = (TabStyleProvider) adapter;
            if (style.getNormalTextColor() != 0) normalTextColor = style.getNormalTextColor();
            if (style.getSelectedTextColor() != 0) selectedTextColor = style.getSelectedTextColor();
            if (style.getTabTextSize() != 0) normalTextSize = style.getTabTextSize();
            if (style.getSelectedTabTextSize() != 0) selectedTextSize = style.getSelectedTabTextSize();
            bold = style.isTabBold(position);
            int cursor = style.getCursorColor();
            // Reads selectedTextColor after it may have just been replaced above, so a 0 cursor
            // colour follows the provider's selected colour.
            indicatorView.setBackgroundColor(cursor != 0 ? cursor : selectedTextColor);
            // Sets only a minimum width; wrap_content text can still make the tab wider.
            if (style.getTabWidth(position) > 0) {
                setMinimumWidth(style.getTabWidth(position));
            }
            // Padding is replaced only when either side is positive, and then both sides are set:
            // start 20 and end 0 gives 20/0, dropping the constructor's 10dp end padding.
            if (style.getTabPaddingStart(position) > 0 || style.getTabPaddingEnd(position) > 0) {
                setPaddingRelative(style.getTabPaddingStart(position), 0, style.getTabPaddingEnd(position), 0);
            }
            boolean textVisible = style.isTabTextVisible(position);
            if (style.isTabIconVisible(position)) {
                iconUrl = style.getTabIconUrl(position);
                selectedIconUrl = style.getSelectedTabIconUrl(position);
                int width = style.getTabIconWidth(position);
                int height = style.getTabIconHeight(position);
                // A width or height of 0 or less falls back to 16dp.
                if (width <= 0) width = SizeUtils.dp2px(16);
                if (height <= 0) height = SizeUtils.dp2px(16);
                // The icon stands before the title, or alone in the middle when the title is hidden.
                iconView.setLayoutParams(new LayoutParams(width, height,
                        textVisible ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER));
                // With a 16dp icon the title is padded 20dp on the left, so its text starts after
                // the icon plus a 4dp gap.
                titleView.setPadding(textVisible ? width + SizeUtils.dp2px(4) : 0, 0, 0, 0);
                iconView.setVisibility(VISIBLE);
            }
            titleView.setVisibility(textVisible ? VISIBLE : GONE);
            // This can only turn the dot on; a false result leaves it as it was, and the red-point
            // count may change it later.
            if (style.isTabDotVisible(position)) {
                setDotVisible(true);
            }
            // The style's count is followed first; the TabBadgeProvider check below may switch to
            // another one.
            observeRedPoint(style.getRedPoint(position));
        }
        if (adapter instanceof TabBadgeProvider) {
            observeRedPoint(((TabBadgeProvider) adapter).observeRedPoint(position));
        }
        // Redraws with the new fields for the current selected state.
        updateState();
    }

    /**
     * Ignoring null and the current data stops repeated applyStyle calls from registering twice.
     * The old data loses its observer before the switch, and when the view is detached,
     * registration waits for onAttachedToWindow.
     */
    private void observeRedPoint(ObservableData<Integer> data) {
        if (data == null || data == redPoint) {
            return;
        }
        if (redPoint != null) {
            redPoint.removeObserver(redPointObserver);
        }
        redPoint = data;
        if (isAttachedToWindow()) {
            redPoint.addObserver(redPointObserver);
        }
    }

    public void setDotVisible(boolean visible) {
        dotView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The indicator's setCurrentItem selects tabs through here, so the title style and underline
     * follow the selection.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateState();
    }

    /** Takes the info of the tab at position from the indicator and redraws the tab. */
    public void setTabInfo(int position, TabPageIndicator.c tabInfo) {
        updateState();
    }

    /** The horizontal margin around the tab's content. */
    public int getContentMargin() {
        return SizeUtils.dp2px(10);
    }

    /**
     * Selected means selected colour and size, a bold face and a visible underline. INVISIBLE
     * rather than GONE still reserves the underline's space.
     */
    protected void updateState() {
        boolean selected = isSelected();
        titleView.setTextColor(selected ? selectedTextColor : normalTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : normalTextSize);
        titleView.setTypeface(selected || bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        indicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
        if (iconView.getVisibility() == VISIBLE) {
            // Reloads on every redraw: while selected, selectedIconUrl is used if it is not null,
            // otherwise iconUrl.
            Glide.with(getContext()).load(selected && selectedIconUrl != null ? selectedIconUrl : iconUrl).into(iconView);
        }
        updateBackground();
    }

    protected void updateBackground() {
        setBackgroundColor(isSelected() ? selectedBgColor : normalBgColor);
    }

    /**
     * Registration starts only once the view is in a window and is undone on detach, so the count
     * no longer reaches a tab that is off screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (redPoint != null) {
            redPoint.addObserver(redPointObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (redPoint != null) {
            redPoint.removeObserver(redPointObserver);
        }
        super.onDetachedFromWindow();
    }
}
