package com.tencent.chat_room.rate

import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx

/**
 * The players' expectation-score sheet of a match room, opened at valpage://player_expect_sheet
 * (PlayerExpectSheetOpener builds that uri for the landscape container). Its content is not in the
 * code.
 */
@RouteInfo("valpage://player_expect_sheet")
class PlayerScoreSheetFragment : FragmentEx()
