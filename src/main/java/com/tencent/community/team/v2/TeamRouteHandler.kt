package com.tencent.community.team.v2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.api.RouteHandler
import com.tencent.kit.eventcenter.EventCenter

/**
 * valaction://see_all_team_invite?intent=...: asks the circle page shown in this context to
 * select its team-invitation tab ("see_all_team_invite" with the context); a page without such a
 * tab opens the intent instead.
 */
class TeamRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        if (uri.isNullOrEmpty()) {
            return false
        }
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "valaction" || realUri.host != "see_all_team_invite") {
            return false
        }
        val params = HashMap<String, Any?>()
        params["context"] = context
        params["intent"] = realUri.getQueryParameter("intent")
        EventCenter.getInstance().post("see_all_team_invite", params)
        return true
    }
}
