/*
 * Lets the user pick one of two video auto-play modes, all networks or Wi-Fi only, shown as radio
 * rows in a list. Both the initial state and each click go through applyAutoPlayMode(). On create
 * it applies the cached mode without saving it. A click saves the mode to CacheManager and posts
 * EVENT_VIDEO_AUTO_PLAY_SWITCH_UPDATE through EventCenter. The cache key, event name and mode
 * values are public constants in the companion.
 */
package com.tencent.qtl.setting

import android.widget.ListView
import com.tencent.container.app.AppConfig2
import com.tencent.container.page.activity.LolActivity
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qtl.setting.preference.Preference
import com.tencent.qtl.setting.preference.PreferenceAdapter
import com.tencent.qtl.setting.preference.RadioPreference

class VideoNeTrafficSwitchActivity : LolActivity() {
    private var listView: ListView? = null
    private var adapter: PreferenceAdapter? = null

    /**
     * After each applyAutoPlayMode call, exactly one of these two rows is checked.
     */
    private var allNetPreference: RadioPreference? = null
    private var wifiOnlyPreference: RadioPreference? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_news_img_load
    }

    override fun initTitle() {
        super.initTitle()
        title = Companion.getTitle()
        enableBackBarButton()
    }

    override fun onCreate() {
        super.onCreate()

        adapter = PreferenceAdapter()

        listView = findViewById(android.R.id.list) as ListView?
        listView?.setAdapter(adapter)
        listView?.setOnItemClickListener(adapter)

        allNetPreference = RadioPreference(this)
        allNetPreference?.title = "WIFI/移动网络自动播放"
        allNetPreference?.autoPlayMode = VIDEO_AUTO_PLAY_ALL_NET
        allNetPreference?.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                // A click passes isInit false, so the chosen mode is saved and the update event is
                // posted.
                applyAutoPlayMode(VIDEO_AUTO_PLAY_ALL_NET, false)
                return false
            }
        })
        adapter?.addPreference(allNetPreference)

        wifiOnlyPreference = RadioPreference(this)
        wifiOnlyPreference?.title = "仅WIFI下自动播放"
        wifiOnlyPreference?.autoPlayMode = VIDEO_AUTO_PLAY_ONLY_WIFI
        wifiOnlyPreference?.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                applyAutoPlayMode(VIDEO_AUTO_PLAY_ONLY_WIFI, false)
                return false
            }
        })
        adapter?.addPreference(wifiOnlyPreference)

        // Falls back to VIDEO_AUTO_PLAY_ALL_NET when nothing is cached. isInit true shows the mode
        // without writing it back or posting the event.
        var autoPlayMode: Int =
            CacheManager.getInstance().get<Int>(KEY_VIDEO_AUTO_PLAY, VIDEO_AUTO_PLAY_ALL_NET)
        applyAutoPlayMode(autoPlayMode, true)
    }

    /**
     * Clears both rows first so only one ends up checked. Any mode other than
     * VIDEO_AUTO_PLAY_ONLY_WIFI checks the all-network row; a cached 5, for example, shows as
     * all-network.
     */
    private fun applyAutoPlayMode(mode: Int, isInit: Boolean) {
        allNetPreference?.isChecked = false
        wifiOnlyPreference?.isChecked = false

        when (mode) {
            VIDEO_AUTO_PLAY_ONLY_WIFI -> wifiOnlyPreference?.isChecked = true
            else -> allNetPreference?.isChecked = true
        }

        // Only clicks save and notify. Without this check, every opening of the page would rewrite
        // the cached value and fire the event.
        if (!isInit) {
            CacheManager.getInstance()
                .put(KEY_VIDEO_AUTO_PLAY, mode, 2)
            EventCenter.getInstance().post(EVENT_VIDEO_AUTO_PLAY_SWITCH_UPDATE)
        }

        // The adapter refresh is posted on the list view and runs 100 ms later, not right away.
        listView?.postDelayed(object : Runnable {
            override fun run() {
                adapter?.notifyDataSetChanged()
            }
        }, 100)
    }

    companion object {
        const val EVENT_VIDEO_AUTO_PLAY_SWITCH_UPDATE = "event_lol_setting_video_auto_play_update"

        /**
         * Cache key for the chosen mode. onCreate reads it with VIDEO_AUTO_PLAY_ALL_NET as the
         * default.
         */
        const val KEY_VIDEO_AUTO_PLAY = "lol_setting_video_auto_play"

        // 自动播放模式：WIFI/移动网络均自动播放，或仅WIFI下自动播放
        const val VIDEO_AUTO_PLAY_ALL_NET = 0
        const val VIDEO_AUTO_PLAY_ONLY_WIFI = 1

        /**
         * Used by initTitle. The title text depends on AppConfig2.isHomeLiveCardEnabled().
         */
        public fun getTitle(): String {
            return if (AppConfig2.isHomeLiveCardEnabled()) {
                "首页直播卡省流量设置"
            } else {
                "视频省流量设置"
            }
        }
    }
}
