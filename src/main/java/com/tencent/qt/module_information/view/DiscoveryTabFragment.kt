/*
 * Shows the discovery variant of the information home screen and is reachable from two route URLs.
 * Its tab data comes from a DiscoveryDataSource built around a cached string. setCachedData keeps
 * that string in a field and, when a data_key parameter is present, also writes it to
 * CacheManager. createTabsDataSource reads it back from the cache only while the field is empty.
 * The view background depends on the app flavor, and an optional header background can be passed
 * through header_bg_res.
 */
package com.tencent.qt.module_information.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.container.app.AppConfig2
import com.tencent.kit.cache.store.CacheManager
import com.tencent.common.log.Logger2
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.DiscoveryDataSource
import com.tencent.qt.module_information.data.InformationTabsRsp

@RouteInfo(
    values = [
        "valpage://feeds_tab?tabBarType=discovery",
        "valpage://feeds_circle_tab?tabBarType=discovery"
    ]
)
class DiscoveryTabFragment : InformationHomeFragment() {

    private var cachedData: String? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.info_fragment_discovery, container, false)
    }

    override fun getTabSeparatorWidth(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundResource(if (AppConfig2.isValApp()) R.color.VAL_C8 else R.color.bg_2)
        val headerBgResId =
            getParam("header_bg_res", 0)
        // The default of 0 means no header background was passed. A bad resource id is caught and
        // logged, so view setup carries on.
        if (headerBgResId != 0) {
            view.findViewById<View?>(R.id.v_header_tab_bg)?.let {
                try {
                    it.setBackgroundResource(headerBgResId)
                } catch (e: Exception) {
                    Logger2.printException(e)
                }
            }
        }
    }

    fun setCachedData(cachedData: String?) {
        this.cachedData = cachedData
        isImgTabStyle()?.let {
            if (it.isNotEmpty()) {
                CacheManager.getInstance().put(it, this.cachedData + "", 2)
                Logger2.info(TAG, "setDataStr key:$it")
            }
        }
    }

    override fun createTabsDataSource(key: String): DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> {
        val cacheKey = isImgTabStyle()
        Logger2.info(TAG, "get key:$cacheKey")
        // The in-memory value takes priority. For example, with data_key=abc and no earlier
        // setCachedData call, this loads discovery_tab_data_abc from the cache, or an empty string
        // if nothing is stored.
        if (TextUtils.isEmpty(cachedData) && !TextUtils.isEmpty(cacheKey)) {
            cachedData = CacheManager.getInstance().get(cacheKey, "")
        }
        return DiscoveryDataSource(cachedData)
    }

    /**
     * Despite its name, this returns the cache key: null when data_key is null or empty, otherwise
     * discovery_tab_data_ followed by the key.
     */
    private fun isImgTabStyle(): String? {
        val dataKey = getParam("data_key", "")
        if (dataKey.isNullOrEmpty()) {
            return null
        }
        return "discovery_tab_data_${dataKey}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
