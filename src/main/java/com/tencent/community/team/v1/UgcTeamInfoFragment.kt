package com.tencent.community.team.v1

import com.tencent.base.route.api.RouteInfo
import com.tencent.community.circle.UgcFriendFragment

/** The circle's team-invitation tab: the topic list of the tab uri's listKey, like the other circle lists. */
@RouteInfo("valpage://circle_team_invitation")
class UgcTeamInfoFragment : UgcFriendFragment()
