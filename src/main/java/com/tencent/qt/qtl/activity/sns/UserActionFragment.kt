/*
 * The whole inflated view acts as the button. A click builds the one-to-one chat url from the user
 * argument and routes to it through ActivityRouteManager.
 */
package com.tencent.qt.qtl.activity.sns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.mlol.chat.api.ChatSchemes
import com.tencent.qt.qtl.R

/**
 * On another user's page (argument "userId"): the action on that user, a message button opening
 * the chat with them.
 */
@RouteInfo("valpage://user/action/fragment")
class UserActionFragment : FragmentEx() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.friends7_user_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            // userId is read at click time, not when the view is created, and the jump uses the
            // context of the clicked view.
            ActivityRouteManager.getInstance().jump(it.context, ChatSchemes.Chat1v1Schemes.buildUuidChatUrl(getParam("userId", "")))
        }
    }
}
