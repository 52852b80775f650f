/*
 * Builds in-app route URIs for a user's profile page and either jumps to them through
 * ActivityRouteManager or returns them. Every variant uses the route manager's name as scheme and
 * "user" as authority. The builder-based methods add the uuid, loc, tab_key and game_zone query
 * parameters only when present. buildUserUrl instead formats a fixed query string.
 */
package com.tencent.mlol.sns

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tencent.base.route.activity.ActivityRouteManager
import kotlin.jvm.JvmStatic

object UserRoute {
    /**
     * Same as openUserProfileWithLoc with no loc, so uuid "abc" yields <scheme>://user?uuid=abc.
     */
    fun openUserProfile(context: Context, uuid: String?) {
        openUserProfileWithLoc(context, uuid, null)
    }

    @JvmStatic
    fun openUserProfileWithLoc(context: Context, uuid: String?, loc: UserArgLoc?) {
        val builder = Uri.Builder()

        builder.scheme(ActivityRouteManager.getInstance().name)
            .authority("user")
        // TextUtils.isEmpty is true for both null and "", so neither adds a uuid parameter.
        if (!TextUtils.isEmpty(uuid))
            builder.appendQueryParameter("uuid", uuid)
        loc?.apply {
            builder.appendQueryParameter("loc", locValue())
        }

        ActivityRouteManager.getInstance().jump(context, builder.build().toString())
    }

    @JvmStatic
    fun openBattleProfile(context: Context, uuid: String?, loc: UserArgLoc?) {
        // Equivalent to openUserProfileTab with tab_key=battle.
        openUserProfileTab(context, uuid, loc, "battle")
    }

    /**
     * 根据指定的 tabKey 跳转到个人主页对应的 tab
     */
    @JvmStatic
    fun openUserProfileTab(context: Context, uuid: String?, loc: UserArgLoc?, tabKey: String?) {
        val builder = Uri.Builder().apply {
            scheme(ActivityRouteManager.getInstance().name)
            authority("user")

            if (!uuid.isNullOrEmpty()) {
                appendQueryParameter("uuid", uuid)
            }

            loc?.also {
                appendQueryParameter("loc", it.locValue())
            }

            if (!tabKey.isNullOrEmpty()) {
                appendQueryParameter("tab_key", tabKey)
            }
        }

        ActivityRouteManager.getInstance().jump(context, builder.build().toString())
    }

    /**
     * Returns the builder unbuilt so callers can append more parameters before build(); e.g. uuid
     * "abc", tabKey "battle", gameZone "" gives user?uuid=abc&tab_key=battle.
     */
    fun buildUserUri(uuid: String?, loc: UserArgLoc?, tabKey: String?, gameZone: String?): Uri.Builder {
        val builder = Uri.Builder()

        builder.scheme(ActivityRouteManager.getInstance().name)
            .authority("user")
        if (!TextUtils.isEmpty(uuid))
            builder.appendQueryParameter("uuid", uuid)
        loc?.apply {
            builder.appendQueryParameter("loc", locValue())
        }
        if (!tabKey.isNullOrEmpty())
            builder.appendQueryParameter("tab_key", tabKey)
        if (!gameZone.isNullOrEmpty())
            builder.appendQueryParameter("game_zone", gameZone)

        return builder
    }

    @JvmStatic
    fun buildUserUrl(uuid: String?, scene: String?, ownScene: String?, isGameFriend: Int?, loc: UserArgLoc?): String {
        // Unlike the builder methods, every parameter is always present and inserted without
        // encoding; a null argument appears as the text null, e.g. isGameFriend null gives
        // isGameFriend=null and loc null gives loc=null.
        return "${ActivityRouteManager.getInstance().name}://user?uuid=${uuid}&scene=${scene}&ownScene=${ownScene}&isGameFriend=${isGameFriend}&loc=${loc?.locValue()}"
    }
}
