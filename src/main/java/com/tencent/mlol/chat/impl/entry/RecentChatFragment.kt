/*
 * Hosts the recent-chat picker: the fragment inflates a layout with a container and adds a
 * recent-chat view built by IChatUiService. When the user picks an entry, the callback logs the
 * chosen ChatParam, sends an image to it through IChatDataService and finishes the host activity.
 */
package com.tencent.mlol.chat.impl.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.base.route.api.RouteInfo
import com.tencent.chat.R
import com.tencent.common.log.Logger2
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.wegamex.service.ServiceLocator

@RouteInfo("valpage://chat_recent_demo")
class RecentChatFragment : FragmentEx() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_recent_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside this block, view names the newly built chat view, while view.context still reads
        // the fragment's root view passed in.
        val view = ServiceLocator.getService(IChatUiService::class.java)
            .buildRecentChatView(view.context) {
                Logger2.info("RecentChatFragment", "chat param: $it")
                ServiceLocator.getService(IChatDataService::class.java).sendImg(it, "http://down.example/app/friend_native.png")
                // activity is null once the fragment is detached, so finish is then skipped.
                activity?.finish() // 选择后自动返回上一页面
            }
        // requireView returns the same root passed to onViewCreated, so the container lookup is
        // unaffected by the shadowed name.
        requireView().findViewById<FrameLayout>(R.id.chat_recent_container).addView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
