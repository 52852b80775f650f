/*
 * Settings screen where the user picks follow-system, light or dark night mode. onCreate reads the
 * saved mode from the cache, wires the listeners and draws the matching state through
 * refreshSelection. The right button then compares getSelectedMode with cacheMode. A changed value
 * is applied through activeMode only after the user confirms a dialog. activeMode sets the global
 * night mode, persists it, posts an event, routes to the launcher and clears the activity stack.
 * applyAdbOverride runs last and can apply a mode at once.
 */
package com.tencent.qtl.setting.protocol

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.page.stack.ActivityStackManager
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qtl.setting.R
import com.tencent.wgx.utils.dialog.DialogUtil

class DarkModeSettingActivity : LolActivity() {

    private lateinit var followSystemCheckBox: CheckBox
    private lateinit var customSettingTips: TextView
    private lateinit var customSettingContainer: LinearLayout
    private lateinit var lightMode: RadioButton
    private lateinit var darkMode: RadioButton
    /**
     * Last saved mode; -1 only until onCreate reads the cache, then the save listener compares
     * against it.
     */
    private var cacheMode = -1

    override fun getLayoutId(): Int = R.layout.activity_dark_mode_setting

    override fun initTitle() {
        super.initTitle()
        title = "深色模式"
        enableBackBarButton()
    }

    override fun onCreate() {
        super.onCreate()
        followSystemCheckBox = contentView.findViewById(R.id.follow_system)
        customSettingTips = findViewById(R.id.custom_setting_tips)
        customSettingContainer = findViewById(R.id.custom_setting_container)
        lightMode = findViewById(R.id.light_mode)
        darkMode = findViewById(R.id.dark_mode)
        // Falls back to follow-system when nothing is stored; the cast expects the cached value to
        // be an Int.
        cacheMode = CacheManager.getInstance().get("dark_mode_value", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) as Int
        // Unchecking restores the saved explicit mode, or light when the saved mode was
        // follow-system; e.g. saved YES, check then uncheck gives dark again.
        followSystemCheckBox.setOnClickListener {
            if (followSystemCheckBox.isChecked) {
                refreshSelection(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else if (cacheMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                refreshSelection(cacheMode)
            } else {
                refreshSelection(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
        // Each click sets both buttons, so exactly one of the pair stays checked.
        darkMode.setOnClickListener {
            darkMode.isChecked = true
            lightMode.isChecked = false
        }
        lightMode.setOnClickListener {
            darkMode.isChecked = false
            lightMode.isChecked = true
        }
        addRightButton("完成", SaveClickListener(this))
        // Must come after the radio listeners are set, because refreshSelection selects through
        // performClick.
        refreshSelection(cacheMode)
        // Runs after the screen is initialised, so an override replaces the cached selection
        // immediately.
        applyAdbOverride()
    }

    /**
     * Applies the mode globally, persists it under the same cache key onCreate reads, then
     * notifies listeners before leaving for the launcher.
     */
    private fun activeMode(darkModeValue: Int) {
        AppCompatDelegate.setDefaultNightMode(darkModeValue)
        CacheManager.getInstance().put("dark_mode_value", darkModeValue, 2)
        // notify
        EventCenter.getInstance().post(EVENT_NIGHT_MODE_UPDATE)
        // return to main page
        ActivityRouteManager.getInstance().jump(this, "valpage://launcher")
        ActivityStackManager.getInstance().clear()
    }

    /**
     * Any value other than follow-system or YES is drawn as light.
     */
    private fun refreshSelection(value: Int) {
        if (value == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // auto
            followSystemCheckBox.isChecked = true
            customSettingTips.visibility = View.GONE
            customSettingContainer.visibility = View.GONE
        } else {
            followSystemCheckBox.isChecked = false
            customSettingTips.visibility = View.VISIBLE
            customSettingContainer.visibility = View.VISIBLE
            if (value == AppCompatDelegate.MODE_NIGHT_YES) {
                darkMode.performClick() // should also clear other state
            } else {
                lightMode.performClick()
            }
        }
    }

    /**
     * The follow-system checkbox wins over whatever radio is checked underneath it.
     */
    private fun getSelectedMode() : Int {
        if (followSystemCheckBox.isChecked) {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        } else {
            if (darkMode.isChecked) {
                return AppCompatDelegate.MODE_NIGHT_YES
            } else {
                return AppCompatDelegate.MODE_NIGHT_NO
            }
        }
    }

    private class SaveClickListener(private val activity: DarkModeSettingActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val selectedValue = activity.getSelectedMode()
            // An unchanged selection just closes the screen with no dialog.
            if (selectedValue != activity.cacheMode) {
                DialogUtil.showConfirmDialog(activity, "", "新的设置需要\n重启应用才能生效", DialogInterface.OnClickListener { _, _ ->
                    activity.cacheMode = selectedValue
                    activity.activeMode(selectedValue)
                })
            } else {
                activity.finish()
            }
        }
    }

    /**
     * Applies a dark mode override set through adb.
     */
    private fun applyAdbOverride() {
        val adbDarkMode =
        getParam("adb_dark_mode", 0)
        // 0 means no override; values other than YES or NO, including follow-system, are ignored.
        if (adbDarkMode == 0) {
            return
        } else if (adbDarkMode == AppCompatDelegate.MODE_NIGHT_YES || adbDarkMode == AppCompatDelegate.MODE_NIGHT_NO) {
            activeMode(adbDarkMode)
            return
        }
    }

    companion object {
        /**
         * Posted by activeMode after a new mode is saved.
         */
        const val EVENT_NIGHT_MODE_UPDATE = "night_mode_update"
    }
}
