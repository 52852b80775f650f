package com.tencent.mlol.zonemain

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.zone.zoneconfig.ZoneConfigManager
import com.tencent.wegamex.components.search.SearchBarView

/**
 * The search entry of the home title: shows the tab's title as hint and opens the tab's search page when tapped.
 */
class HomeSearchViewHolder(private val searchBar: SearchBarView) {

    /** Without a tab bar config the search entry is hidden. */
    fun bindTitle(title: String?, tabBar: ZoneConfigManager.ZoneConfig.CommonInfo?) {
        if (tabBar == null) {
            searchBar.visibility = View.GONE
            return
        }
        searchBar.visibility = View.VISIBLE
        searchBar.setHint(title)
        val searchUrl = tabBar.searchSchemeUrl
        val input = searchBar.getETInput()
        input.isFocusable = searchUrl.isNullOrEmpty()
        input.setOnClickListener(if (searchUrl.isNullOrEmpty()) null else View.OnClickListener {
            ActivityRouteManager.getInstance().jump(it.context, searchUrl)
        })
    }
}
