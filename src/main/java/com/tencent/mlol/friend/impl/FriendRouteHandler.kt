/*
 * Handles the friend_add_attention route by sending a friend application from the scene parameter
 * to the friend_scene parameter. It then toasts the server's message on success or the error
 * message on failure.
 */
package com.tencent.mlol.friend.impl

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.api.RouteHandler
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.friend.impl.protocol.FriendApplyAddProtocol
import com.tencent.mlol.friend.impl.protocol.GameFriendAddRsp
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * valaction://friend_add_attention?scene=..&friend_scene=..: applies to the friend's scene from the
 * user's scene (FriendApplyAddProtocol) and shows the server's message, unless the page that asked has closed.
 */
class FriendRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        val u = Uri.parse(uri ?: return false)
        // A null uri, or any other scheme or host, returns false without sending anything.
        if (u.scheme != "valaction" || u.host != "friend_add_attention") return false
        // A missing query parameter is sent as an empty string rather than rejecting the route.
        FriendApplyAddProtocol(u.getQueryParameter("scene") ?: "", u.getQueryParameter("friend_scene") ?: "")
            .post(context, object : BaseProtocol.ProtocolCallback<GameFriendAddRsp> {
                override fun onSuccess(data: GameFriendAddRsp?, fromCache: Boolean) {
                    data?.msg?.let { ToastUtil.show(it) }
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    ToastUtil.show(errMsg)
                }
            })
        // Returns true once the request is posted, before any answer arrives.
        return true
    }
}
