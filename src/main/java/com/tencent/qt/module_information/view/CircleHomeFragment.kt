/*
 * Adapts the shared information home screen to the circle tab. It builds the tabs data source from
 * the tabSrcUrl page parameter, or a default URL when that parameter is absent, and inflates a
 * layout with a centered indicator. Once the view exists it reports a show event. It also fixes
 * several base-class switches: community on, every tab available, no login tip, separator width
 * -1, and a named slide-menu action. A topic subscription reloads the screen when subscribed users
 * change.
 */
package com.tencent.qt.module_information.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.community.api.report.CommunityReport
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.InformationTabsRsp
import com.tencent.qt.module_information.data.InformationTabsDataSource

@RouteInfo("valpage://friend_circle_tab")
class CircleHomeFragment : InformationHomeFragment() {
    companion object {
        private const val KEY_FAVZONE_TABS_URL = "tabSrcUrl"

        /**
         * The $FAVZONE$ token stays in the URL as literal text, because the escaped dollar signs
         * stop Kotlin from reading it as a string template.
         */
        private const val DEFAULT_FAVZONE_TABS_URL =
            "https://feeds.example/go/moments/topic_channel?favzone=\$FAVZONE\$"
    }

    override fun createTabsDataSource(key: String): DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> {
        // The third argument is always false here, because isLoginTipVisible is overridden below
        // to return false.
        return InformationTabsDataSource(
            key,
            getParam(KEY_FAVZONE_TABS_URL, DEFAULT_FAVZONE_TABS_URL),
            isLoginTipVisible()
        )
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_info_home_indicator_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CommunityReport.getInstance().reportCircleHomeShow()
    }

    override fun isCommunityEnabled(): Boolean {
        return true
    }

    override fun isTabAvailable(index: Int): Boolean {
        return true
    }

    override fun isLoginTipVisible(): Boolean {
        return false
    }

    override fun getTabSeparatorWidth(): Int {
        return -1
    }

    override fun getSlideMenuAction(): String {
        return "homeSlideMenu"
    }

    @TopicSubscribe(topic = "update_circle_subscribe_users")
    fun onChannelUpdate() {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
