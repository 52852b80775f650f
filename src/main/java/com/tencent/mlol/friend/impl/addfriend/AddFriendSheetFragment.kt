/*
 * Shows a routed sheet page that inflates its own layout and finishes the hosting activity when
 * the close image is tapped.
 */
package com.tencent.mlol.friend.impl.addfriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.friend.R

@RouteInfo("valpage://friend_add")
class AddFriendSheetFragment: FragmentEx() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment framework adds the returned view to the container
        // rather than the inflater.
        return inflater.inflate(R.layout.add_friend_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This finishes the whole activity, not just this fragment; once the fragment is detached,
        // activity is null and the tap does nothing.
        view.findViewById<ImageView>(R.id.comment_reply_list_close).setOnClickListener {
            activity?.finish()
        }
    }
}
