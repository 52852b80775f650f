package com.tencent.profile.user.ui

import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx

/**
 * The remark page for a user, opened by UserRouteHelper.RemarkUrlBuilder's uri with the user's
 * uuid and scene. The code holds no path that reads or stores a remark, so the page shows nothing
 * of its own.
 */
@RouteInfo("valpage://show_user_remark")
class RemarkDialog : FragmentEx()
