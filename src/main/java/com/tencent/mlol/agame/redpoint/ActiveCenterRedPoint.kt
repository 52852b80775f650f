/*
 * Keeps the red point for KEY in step with the server. Each bind asks RedPointManager for its
 * state, sending the last updateKey only if the point was clicked since it was last shown. A reply
 * whose first item matches KEY sets the count to -1 (shown) or 0 and stores the new updateKey. The
 * click flag and the updateKey live in CacheManager, so they outlast this instance. A click, or
 * the "onActiveTabVisible" topic, sets the flag; that topic reaches this instance because init
 * registers it with EventCenter.
 */
package com.tencent.mlol.agame.redpoint

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lol.redpoints.RedPointMgsItemBean
import com.tencent.lol.redpoints.core.RedPointBase
import com.tencent.lol.redpoints.manager.RedPointManager

class ActiveCenterRedPoint : RedPointBase() {
    /**
     * Used as the red point key, as the request map key, and as the key the reply must carry.
     */
    private val KEY = "ValActiveCenterRedPoint"
    private val ACTIVE_CENTER_RED_POINT_UPDATE_KEY = "active_center_red_point_update_key"
    private val ACTIVE_CENTER_RED_POINT_CLICK_KEY = "active_center_red_point_click_key"

    init {
        EventCenter.getInstance().register(this)
    }

    @TopicSubscribe(topic = "onActiveTabVisible")
    fun onActiveTabVisible() {
        onClick()
    }

    override fun getRedPointKeys(): List<String> {
        val keyList = ArrayList<String>()
        keyList.add(KEY)
        return keyList
    }

    override fun onBind(data: Any?) {
        super.onBind(data)
        requestRedPoint()
    }

    private fun requestRedPoint() {
        // Before any reply or click has been stored, these reads return "" and false.
        val updateKeyLast = CacheManager.getInstance().get(ACTIVE_CENTER_RED_POINT_UPDATE_KEY, "") as String
        val isCLickFlag = CacheManager.getInstance().get(ACTIVE_CENTER_RED_POINT_CLICK_KEY, false) as Boolean

        // 已点击过时带上次的 updateKey 请求
        val map = LinkedHashMap<String, String>()
        // Example: after a click, with "k1" stored, the request sends KEY→"k1"; without a click it
        // sends KEY→"".
        if (isCLickFlag) {
            map[KEY] = updateKeyLast
        } else {
            map[KEY] = ""
        }

        RedPointManager.getInstance().requestRedPoints(map, object : BaseProtocol.ProtocolCallback<List<RedPointMgsItemBean>> {
            override fun onSuccess(data: List<RedPointMgsItemBean>?, fromCache: Boolean) {
                Logger2.log(KEY, "content = " + getContent())
                handleRedPointList(data)
            }

            override fun onFail(errCode: Int, errMsg: String?) {

            }

        })
    }

    companion object

    private fun handleRedPointList(list: List<RedPointMgsItemBean>?) {

        // Only the first item is read, and only when its key equals KEY; a null or empty list
        // changes nothing.
        if (list != null && !list.isEmpty() && KEY == list[0].key) {
            // 需要显示红点时为 -1，否则为 0
            val cacheChanged: Int
            if (list.get(0).showRedPoint) {
                // A newly shown point clears the click flag, so later requests send "" until the
                // point is clicked again.
                CacheManager.getInstance().put(ACTIVE_CENTER_RED_POINT_CLICK_KEY, false, 2)
                cacheChanged = -1
            } else {
                cacheChanged = 0
            }

            setRedPointCount(cacheChanged)
            // The updateKey is stored whether or not the point is shown.
            CacheManager.getInstance().put(ACTIVE_CENTER_RED_POINT_UPDATE_KEY, list[0].updateKey, 2)
        }
    }

    override fun onClick() {
        super.onClick()
        // The flag makes the next request carry the last stored updateKey.
        CacheManager.getInstance().put(ACTIVE_CENTER_RED_POINT_CLICK_KEY, true, 2)
    }
}
