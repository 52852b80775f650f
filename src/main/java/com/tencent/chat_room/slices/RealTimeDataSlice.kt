/*
 * Gives a landscape-only entry button that opens a real-time data page in the full-screen layout.
 * The page scheme comes from the promote model's chat room event and is cached in realDataScheme.
 * The button shows only in landscape when that scheme is non-empty. A click replaces
 * full_screen_layout with a RealTimeDataFragment built from the scheme.
 */
package com.tencent.chat_room.slices

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.tencent.chat_room.R
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.fragment.RealTimeDataFragment
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.click.SafeClickListener

class RealTimeDataSlice : BaseChatRoomSlice() {

    private var entryButton: View? = null

    private var realDataScheme: String? = null
    private var fullScreenLayout: ViewGroup? = null

    override fun onCreate() {
        super.onCreate()

        chatActivity?.let { activity ->

            promoteModel?.chatRoomEvent?.observe(activity, Observer { data ->
                val event = data?.rsp
                // Each event overwrites the scheme, possibly with null; button visibility is only
                // recomputed on the next rotation.
                realDataScheme = event?.real_data_scheme

            })

            fullScreenLayout = activity.findViewById(R.id.full_screen_layout)
            entryButton = activity.findViewById(R.id.iv_time_data_entry)
            entryButton?.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    showRealTimeFragment(activity)
                    MtaHelper.traceEvent("61140", 3110)
                }
            })
        }
    }

    override fun onRotationChanged(isLandscape: Boolean) {
        super.onRotationChanged(isLandscape)
        if (isLandscape) {
            // In landscape the button is visible exactly when a scheme is known; in portrait it is
            // always gone.
            entryButton?.setVisibleOrGone(!realDataScheme.isNullOrEmpty())
        } else {
            entryButton?.visibility = View.GONE
        }
    }

    private fun showRealTimeFragment(activity: ChatRoomActivity) {
        // Without a scheme the click does nothing.
        if (TextUtils.isEmpty(realDataScheme)) {
            return
        }
        // Clicks in portrait do nothing, even if the button is still visible.
        if (isLandscape(activity)) {
            activity.supportFragmentManager.beginTransaction().apply {
                replace(
                    R.id.full_screen_layout,
                    RealTimeDataFragment.newInstance(realDataScheme, "", "", true)
                )
                // Allows a commit after state save; the full-screen layout is then made visible.
                commitAllowingStateLoss()
                fullScreenLayout?.visibility = View.VISIBLE
            }
        }
    }
}
