/*
 * Inserts uuid and scene unencoded into a valpage show_user_remark route.
 */
package com.tencent.profile.user

object UserRouteHelper {
    object RemarkUrlBuilder {
        fun buildRemarkUrl(uuid: String, scene: String): String {
            return "valpage://show_user_remark?uuid=$uuid&scene=$scene"
        }
    }
}
