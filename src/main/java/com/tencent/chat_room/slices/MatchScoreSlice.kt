/*
 * Shows a landscape-only entry that opens RealTimeDataFragment for the match score scheme. The
 * scheme comes from promoteModel's chatRoomEvent LiveData and is kept in matchScoreScheme.
 * onRotationChanged reads that field to decide the entry's visibility. A click swaps the fragment
 * in the full-screen container and makes that container visible.
 */
package com.tencent.chat_room.slices

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.tencent.chat_room.R
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.fragment.RealTimeDataFragment
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.click.SafeClickListener

class MatchScoreSlice : BaseChatRoomSlice() {
    private var matchScoreScheme: String? = null
    private var matchScoreEntry: View? = null
    private var fullScreenLayout: ViewGroup? = null

    override fun onCreate() {
        super.onCreate()

        chatActivity?.apply {
            promoteModel?.chatRoomEvent?.observe(this, object : Observer<ChatRoomEvent> {
                override fun onChanged(it: ChatRoomEvent?) {
                    // A null event or rsp clears the scheme, which hides the entry on the next
                    // rotation and makes clicks do nothing.
                    matchScoreScheme = it?.rsp?.matchScoreScheme
                }

            })
            fullScreenLayout = findViewById(R.id.full_screen_layout)
            matchScoreEntry = findViewById(R.id.iv_match_score_entry)
            matchScoreEntry?.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(view: View) {
                    openMatchScoreFragment(this@apply)
                    MtaHelper.traceEvent("61140",3110)
                }

            })
        }
    }

    /**
     * For example, landscape with a scheme "x" shows the entry, landscape with a null or empty
     * scheme hides it, and portrait hides it whatever the scheme.
     */
    override fun onRotationChanged(bLandscape: Boolean) {
        super.onRotationChanged(bLandscape)
        if (bLandscape) {
            matchScoreEntry?.setVisibleOrGone(!matchScoreScheme.isNullOrEmpty())
        } else {
            matchScoreEntry?.visibility = View.GONE
        }
    }

    private fun openMatchScoreFragment(activity: ChatRoomActivity) {
        // A click does nothing unless the scheme is non-empty and the activity is in landscape at
        // the moment of the click.
        if (!TextUtils.isEmpty(this@MatchScoreSlice.matchScoreScheme)) {
            if (isLandscape(activity)) {
                activity.also {
                    val fragmentTransaction: FragmentTransaction = it.supportFragmentManager.beginTransaction()
                    fragmentTransaction.replace(R.id.full_screen_layout, RealTimeDataFragment.newInstance(this@MatchScoreSlice.matchScoreScheme,"","",true))
                    // commitAllowingStateLoss lets this run even after the activity state is
                    // saved, but the change may then be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss()
                    // The commit is asynchronous, so the container becomes visible before the
                    // fragment is actually attached.
                    fullScreenLayout?.visibility = View.VISIBLE
                }
            }
        }
    }
}
