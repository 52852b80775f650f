/*
 * Builds the main page's slide menu: its account and settings rows jump by route to their pages,
 * and setMenuVisible refreshes the menu's red point from the red point manager when the menu is
 * shown.
 */
package com.tencent.zone.main.slide_menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.qt.qtl.activity.redpoint.RedPointViewHelper;
import com.tencent.zone.main.R;

/**
 * The slide menu of the main page: the account manager and the settings. Each time the menu
 * opens, its red point shows the count of the "homeSlideMenu" red point.
 */
public class SlideMenuFragment extends FragmentEx {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start6_fragment_slide_menu, container, false);
        view.findViewById(R.id.start6_slide_menu_account).setOnClickListener(v ->
                ActivityRouteManager.getInstance().jump(v.getContext(), "valpage://account_manager"));
        view.findViewById(R.id.start6_slide_menu_setting).setOnClickListener(v ->
                ActivityRouteManager.getInstance().jump(v.getContext(), "valpage://setting"));
        return view;
    }

    /**
     * Only showing acts, and only once the view exists; hiding leaves the last count on screen,
     * and a call before the view is created shows nothing until the next open.
     */
    public void setMenuVisible(boolean visible) {
        View view = getView();
        if (visible && view != null) {
            RedPoint redPoint = RedPointManager.getInstance().getRedPoint("homeSlideMenu");
            // A missing red point counts as 0.
            RedPointViewHelper.showCount(view.findViewById(R.id.start6_slide_menu_redpoint), redPoint != null ? redPoint.getCount() : 0);
        }
    }
}
