/*
 * The notice view is inflated once, and its visibility is refreshed on every resume, so a
 * blacklist change made while the page was in the background shows when the user comes back. The
 * user is taken from the "userId" argument that createArguments writes.
 */
package com.tencent.qt.qtl.activity.sns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.qt.qtl.R
import com.tencent.wegamex.service.ServiceLocator

/**
 * On another user's page: a notice, shown only while that user (argument "userId") is on the
 * logged-in user's blacklist.
 */
@RouteInfo("valpage://black/user/fragment")
class BlacklistUserFragment : FragmentEx() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.blacklist_user_notice, container, false)
    }

    override fun onResume() {
        super.onResume()
        val uuid = getParam("userId", "")
        // If no sns data service is registered, the user counts as not blacklisted and the notice
        // stays hidden.
        val black = ServiceLocator.getService(ISnsDataService::class.java)?.isUserInBlackList(uuid) ?: false
        requireView().visibility = if (black) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun createArguments(uuid: String?): Bundle = Bundle().apply { putString("userId", uuid) }
    }
}
