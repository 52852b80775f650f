/*
 * Drives a milestone view and its entry icon, and opens milestone content either as a fragment or
 * through the activity router. The scheme comes from promoteModel's chatRoomEvent and decides
 * whether the icon shows in landscape. Icon clicks and in-app milestone actions both go through
 * openMilestoneFragment. That method picks the container from the current orientation:
 * RealTimeDataFragment in the full-screen container in landscape, or a router-built fragment in
 * the promote container in portrait. Push payloads of type "ms" delivered to liveLinkPushReceive
 * make the view load a new URL, but only while resumed is true.
 */
package com.tencent.chat_room.slices

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat_room.R
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.event.LiveLinkPushEvent
import com.tencent.chat_room.fragment.RealTimeDataFragment
import com.tencent.chat_room.milestone.MilestoneView
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wgx.utils.click.SafeClickListener
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class MilestoneSlice : BaseChatRoomSlice() {
    private var milestoneView: MilestoneView? = null
    private var milestoneIcon: View? = null
    private var milestoneScheme: String? = null
    private var fullScreenLayout: ViewGroup? = null
    private var promoteLayout: ViewGroup? = null

    /**
     * Set true in onResume and false in onPause; it starts false, so pushes before the first
     * resume are ignored.
     */
    private var resumed = false

    override fun onCreate() {
        super.onCreate()
        chatActivity?.apply {
            milestoneIcon = findViewById(R.id.iv_milestone)
            milestoneView = findViewById(R.id.milestone)
            fullScreenLayout = findViewById(R.id.full_screen_layout)
            promoteLayout = findViewById(R.id.promote_layout_container)

            milestoneIcon?.setOnClickListener(object: SafeClickListener() {
                override fun onSafeClick(v: View) {
                    // Reads the scheme at click time; if no event has arrived yet it is null and
                    // openMilestoneFragment only sends its trace event.
                    openMilestoneFragment(this@apply, milestoneScheme)
                }

            })

            promoteModel?.chatRoomEvent?.observe(this,object : Observer<ChatRoomEvent> {
                override fun onChanged(event: ChatRoomEvent?) {
                    // A null event or rsp resets the scheme to null, which hides the icon on the
                    // next landscape rotation.
                    milestoneScheme = event?.rsp?.milestone_data_scheme
                }

            })

            milestoneView?.setEventListener(object :MilestoneView.MilestoneEventListener{
                override fun onMilestoneClick() {
                    MtaHelper.traceEvent("61142",3110, SafeProperties())
                }

                // An empty action returns before tracing; otherwise inApp picks between the
                // fragment path and a router jump with the action as the target.
                override fun onMilestoneAction(inApp: Boolean, action: String?) {
                    if (TextUtils.isEmpty(action)) {
                        return
                    }
                    MtaHelper.traceEvent("61143",3110, SafeProperties())
                    if (inApp) {
                        openMilestoneFragment(this@apply,action)
                    }else {
                        ActivityRouteManager.getInstance().jump(this@apply,action)
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * The icon only shows in landscape with a non-empty scheme; portrait always hides it.
     */
    override fun onRotationChanged(bLandscape: Boolean) {
        super.onRotationChanged(bLandscape)
        if (!bLandscape) {
            milestoneIcon?.visibility = View.GONE
        }else {
            if (TextUtils.isEmpty(milestoneScheme)) {
                milestoneIcon?.visibility = View.GONE
            }else {
                milestoneIcon?.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe
    fun liveLinkPushReceive(event: LiveLinkPushEvent?) {
        if (event == null || TextUtils.isEmpty(event.payload)) {
            return
        }
        try {
            // A malformed payload makes JSONObject throw, and the catch below swallows it.
            // optString returns an empty string for missing keys, so a missing "t" never matches
            // "ms" and a missing req_url fails the empty check.
            val json = JSONObject(event.payload)
            if ("ms" == json.optString("t")) {
                val reqUrl = json.optString("req_url")
                // Only refresh the milestone view while the page is in the foreground
                if (resumed && !TextUtils.isEmpty(reqUrl)) {
                    milestoneView?.requestUrl(reqUrl)
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun openMilestoneFragment(activity: ChatRoomActivity, scheme: String?) {
        // The trace event fires before the empty check, so it is recorded even when nothing opens.
        MtaHelper.traceEvent("61141",3110, SafeProperties())
        if (TextUtils.isEmpty(scheme)) {
            return
        }
        val fragmentTransaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        // In landscape the fixed RealTimeDataFragment goes into full_screen_layout. In portrait
        // the fragment comes from FragmentRouter and goes into promote_layout_container.
        if (isLandscape(activity)) {
            // Clears any plain views left in the container before the fragment replacement.
            fullScreenLayout?.removeAllViews()
            fullScreenLayout?.visibility = View.VISIBLE
            fragmentTransaction.replace(R.id.full_screen_layout, RealTimeDataFragment.newInstance(scheme, "", "", true))
            fragmentTransaction.commitAllowingStateLoss()
        }else {
            // If the router builds no fragment for this scheme, nothing changes and the
            // transaction begun above is never committed.
            FragmentRouter.getInstance().create(activity,scheme)?.let {
                promoteLayout?.removeAllViews()
                fragmentTransaction.replace(R.id.promote_layout_container,it)
                promoteLayout?.visibility = View.VISIBLE
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    companion object
}
