/*
 * Hosts the friend list for the routed scene. onCreateView gives an empty frame with a fixed id,
 * and onViewCreated routes to the friend community page with the same scene. The fragment it gets
 * back goes into that frame as a child.
 */
package com.tencent.friend

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx

/**
 * A user's focus or fans list (valpage://friend_attention_list?scene=v1_===_focus,
 * valpage://fans?scene=v1_===_fans): the friend list of that scene, valpage://friend_community.
 */
@RouteInfo(values = ["valpage://friend_attention_list", "valpage://fans"])
class FriendFragment : FragmentEx() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.friends7_friend_list }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child fragment manager brings back its own child, so routing again
        // is skipped to keep the restored list.
        if (savedInstanceState != null) return
        val uri = Uri.parse("valpage://friend_community").buildUpon()
            .appendQueryParameter("scene", getParam("scene", "")).build().toString()
        // A null route result leaves the frame empty.
        FragmentRouter.getInstance().create(requireContext(), uri)?.let {
            childFragmentManager.beginTransaction().replace(view.id, it).commit()
        }
    }
}
