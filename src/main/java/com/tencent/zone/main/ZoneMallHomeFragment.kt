/*
 * Shop channel page built on ZoneHomeFragment that points its tab config at the shop zone URL.
 * While its view exists it observes the homeSlideMenu red point and shows or hides an unread dot
 * in the game header.
 */
package com.tencent.zone.main

import android.os.Bundle
import android.view.View
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.framework_observer.data.DataObserver
import com.tencent.container.app.AppConfig2
import com.tencent.lol.redpoints.manager.RedPointManager

@RouteInfo("valpage://mobile_store_main")
class ZoneMallHomeFragment : ZoneHomeFragment() {

    private var unreadRedpointView: View? = null
    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTopViewVisible(true)
    }

    override fun getHomeUrl(): String {
        // The dollar signs are escaped so Kotlin keeps $DISABLEALGO$ literally in the URL instead
        // of treating it as a template.
        return "https://${AppConfig2.host}/go/zone/v3/channel?zone=shop&disableAlgo=\$DISABLEALGO\$"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unreadRedpointView = view.findViewById(com.tencent.qt.module_information.R.id.game_header_unread_redpoint)

        // The observer added here is removed in onDestroyView under the same key, so both calls
        // must use this one field instance.
        RedPointManager.getInstance().getRedPoint("homeSlideMenu").addObserver(redpointObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        RedPointManager.getInstance().getRedPoint("homeSlideMenu").removeObserver(redpointObserver)

        clearViewCache()
    }

    private val redpointObserver = object : DataObserver<Int?>() {
        override fun onDataChanged(t: Int?) {
            updateRedpointVisibility(t)
        }

        private fun updateRedpointVisibility(integer: Int?) {
            unreadRedpointView?.apply {
                // Only -1 shows the dot; null, 0 or any positive count hides it.
                visibility = if (integer != null && integer == -1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun allowPullRefresh(): Boolean {
        return true
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
