/*
 * Screen whose six buttons each send one command code to CodeVTeamManager.handleCommand through
 * the shared click listeners.
 */
package com.tencent.game.codev.impl.team

import android.widget.TextView
import com.tencent.container.page.activity.LolActivity
import com.tencent.game.codev.impl.R

class TestCodeVFloatingViewActivity : LolActivity() {
    override fun initTitle() {
        super.initTitle()
        // Adds a back button after the base title setup.
        enableBackBarButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_codev_floating_view
    }

    /**
     * Each id must exist in the layout, because a null from findViewById would throw on
     * setOnClickListener.
     */
    override fun onCreate() {
        super.onCreate()
        // The listeners are companion singletons, so the same instances are reused whenever this
        // screen is created again.
        findViewById<TextView>(R.id.show).setOnClickListener(ShowClickListener.instance)
        findViewById<TextView>(R.id.hide).setOnClickListener(HideClickListener.instance)
        findViewById<TextView>(R.id.start).setOnClickListener(StartClickListener.instance)
        findViewById<TextView>(R.id.reset).setOnClickListener(ResetClickListener.instance)
        findViewById<TextView>(R.id.vibrate).setOnClickListener(VibrateClickListener.instance)
        findViewById<TextView>(R.id.show_red_point).setOnClickListener(ShowRedPointClickListener.instance)
    }


}
