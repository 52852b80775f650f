/*
 * Keeps the red point for KEY in step with the server. On bind it requests the point's state from
 * RedPointManager, sending the previous updateKey only when the point was clicked after it last
 * appeared. If the first reply item matches KEY, the count becomes -1 to show the point or 0 to
 * hide it, and that item's updateKey is cached. The click flag and the updateKey are kept in
 * CacheManager across instances. The flag is set by onClick, which also runs when the
 * "onRnVisible" topic reports the "ValorantDataList" bundle; init registers the instance with
 * EventCenter for that topic.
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

class ValStrategyRedPoint : RedPointBase() {

    private val KEY = "ValStrategyRedPoint"
    private val VALSTRATEGY_REDPOINT_UPDATEKEY = "val_strategy_red_point_updateKey"
    private val VALSTRATEGY_REDPOINT_CLICK_UPDATEKEY = "val_strategy_red_point_Click_updateKey"

    init {
        EventCenter.getInstance().register(this)
    }

    @TopicSubscribe(topic = "onRnVisible")
    fun onSetSessionTopNotification(args: HashMap<String, Any>) {
        // as? yields null for a missing or non-String bundleName, and the next line then ignores
        // the event.
        val bundleName: String? = args["bundleName"] as? String
        if (bundleName.isNullOrEmpty()) return
        // Any other bundle name is ignored.
        if ("ValorantDataList" == bundleName) {
            onClick()
        }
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
        // These reads return "" and false until a reply or a click has been cached.
        val updateKeyLast = CacheManager.getInstance().get(VALSTRATEGY_REDPOINT_UPDATEKEY, "") as String
        val isCLickFlag = CacheManager.getInstance().get(VALSTRATEGY_REDPOINT_CLICK_UPDATEKEY, false) as Boolean

        // 已点击过时带上次的 updateKey 请求
        val map = LinkedHashMap<String, String>()
        // Example: clicked, with "k2" cached → KEY→"k2"; not clicked → KEY→"".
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
        // A null or empty list, or a first item with another key, leaves the count and the cache
        // untouched.
        if (list != null && !list.isEmpty() && KEY == list[0].key) {
            // 需要显示红点时为 -1，否则为 0
            val cacheChanged: Int
            if (list[0].showRedPoint) {
                // Showing the point again clears the click flag, so requests send "" until the
                // next click.
                CacheManager.getInstance().put(VALSTRATEGY_REDPOINT_CLICK_UPDATEKEY, false, 2)
                cacheChanged = -1
            } else {
                cacheChanged = 0
            }
            setRedPointCount(cacheChanged)
            // The latest updateKey is cached in both the shown and the hidden case.
            CacheManager.getInstance().put(VALSTRATEGY_REDPOINT_UPDATEKEY, list[0].updateKey, 2)
        }
    }

    override fun onClick() {
        super.onClick()
        // A click sets the flag, so the next request carries the cached updateKey.
        CacheManager.getInstance().put(VALSTRATEGY_REDPOINT_CLICK_UPDATEKEY, true, 2)
    }
}
