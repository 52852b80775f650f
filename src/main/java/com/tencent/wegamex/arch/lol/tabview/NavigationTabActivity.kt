/*
 * Full-screen activity that loads its own layout, applies dark mode with a light status bar, and
 * makes the top-left image button close the screen with a back-arrow image.
 */
package com.tencent.wegamex.arch.lol.tabview

import android.view.View
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.container.page.activity.title.QTImageButton
import com.tencent.wgx.utils.DarkModeUtils

class NavigationTabActivity : FragmentUriActivity() {

    override fun getLayoutId(): Int {
        return R.layout.lol_tabview_activity_navigation_tab
    }

    override fun onCreate() {
        super.onCreate()
        DarkModeUtils.setDarkMode(this, needSetStatusBarLightMode())

        val topBarButtonLeft = this.findViewById<QTImageButton>(R.id.nav_left_button)
        // The null check lets a layout without nav_left_button skip the back-button setup instead
        // of crashing.
        if (topBarButtonLeft != null) {
            topBarButtonLeft.setOnClickListener { finish() }
            topBarButtonLeft.setImage(R.drawable.nav_back_btn_whitebg_selector)
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun needSetStatusBarLightMode(): Boolean {
        return true
    }
}
