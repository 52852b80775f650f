/*
 * Tab view with a plain battle-style look: each constructor hides the indicator and clears the
 * background. If the tab info implements TabWidthProvider, its width is stored and applied to the
 * layout params whenever the background updates. Otherwise, it falls back to fixed theme colors
 * when no custom background color is set.
 */
package com.tencent.game.common.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ColorUtils;
import com.tencent.game.common.R;
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup;
import com.viewpagerindicator.TabPageIndicator;

public class BattleStyleTabVewGroup extends SimpleTabViewGroup {
    private int tabWidth;

    public BattleStyleTabVewGroup(Context context) {
        super(context);

        initStyle();
    }

    public BattleStyleTabVewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        initStyle();
    }

    public BattleStyleTabVewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initStyle();
    }

    private void initStyle() {
        if(indicatorView != null) {
            indicatorView.setVisibility(GONE);
        }

        setBackgroundResource(R.color.transparent);
    }

    @Override
    public void setTabInfo(int position, TabPageIndicator.c tabInfo) {
        // The width is stored before delegating, so it is in place for the next updateBackground.
        if(tabInfo instanceof TabWidthProvider) {
            tabWidth = ((TabWidthProvider) tabInfo).getTabWidth();
        }
        super.setTabInfo(position, tabInfo);
    }

    @Override
    protected void updateBackground() {
        int bg = isSelected() ? selectedBgColor : normalBgColor;
        // A color value of 0 counts as unset and falls back to C7 when selected or to the
        // background color otherwise.
        setBackgroundColor(bg == 0 ? ColorUtils.getColor(isSelected() ? R.color.C7 : R.color.background) : bg);

        // Applied only for a positive width with existing layout params; the params are changed in
        // place without a new layout request.
        if(tabWidth > 0 && getLayoutParams() != null) {
            getLayoutParams().width = tabWidth;
        }
    }

    @Override
    public int getContentMargin() {
        return 0;
    }

    public interface TabWidthProvider {
        int getTabWidth();
    }
}
