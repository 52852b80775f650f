/*
 * Drives the single red-point badge keyed ValCodevStrategyRedPoint. On bind it asks
 * RedPointManager for the badge state, sending the cached update key only when a click has been
 * recorded since the badge last showed. The reply sets the badge count and stores the new update
 * key. A click, or the onCodevStrategyVisible topic, sets a click flag in CacheManager that the
 * next fetch reads. These two cache entries are the only state carried between requests.
 */
package com.tencent.mlol.agame.redpoint

import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lol.redpoints.RedPointMgsItemBean
import com.tencent.lol.redpoints.core.RedPointBase
import com.tencent.lol.redpoints.manager.RedPointManager

class CodevStrategyRedPoint : RedPointBase() {

    init {
        // Registration at construction lets onActiveTabVisible receive its topic.
        EventCenter.getInstance().register(this)
    }

    @TopicSubscribe(topic = "onCodevStrategyVisible")
    fun onActiveTabVisible() {
        // Becoming visible is treated exactly like a click, so it also records the click flag.
        onClick()
    }

    override fun getRedPointKeys(): List<String> {
        val list: MutableList<String> = ArrayList()
        list.add("ValCodevStrategyRedPoint")
        return list
    }

    override fun onBind(key: Any?) {
        super.onBind(key)
        // 分发请求
        fetchRedPoints()
    }

    private fun fetchRedPoints() {
        // 从缓存获取上次的updateKey
        val updateKeyLast: String = CacheManager.getInstance().get<String>(
            "codev_strategy_red_point_update_key",
            ""
        )

        // 从缓存获取当前点击状态
        val clickFlag: Boolean = CacheManager.getInstance().get(
            "codev_strategy_red_point_click_key",
            false
        )

        // 封装请求参数
        val keyListMap: MutableMap<String, String> = LinkedHashMap()
        // After a badge has been shown the flag is false, so "" is sent. After a click the flag is
        // true, so the last stored update key is sent instead.
        if (clickFlag) {
            keyListMap["ValCodevStrategyRedPoint"] = updateKeyLast
        } else {
            keyListMap["ValCodevStrategyRedPoint"] = ""
        }

        // 发起请求
        RedPointManager.getInstance().requestRedPoints(
            keyListMap,
            object : BaseProtocol.ProtocolCallback<List<RedPointMgsItemBean>> {
                // isSuccess is not used; only the result list is applied.
                fun handleResult(result: List<RedPointMgsItemBean>?, isSuccess: Boolean) {
                    Logger.info(
                        "ValCodevStrategyRedPoint", "content = "
                                + getContent()
                    )
                    applyRedPoints(result)
                }

                override fun onSuccess(
                    result: List<RedPointMgsItemBean>?,
                    isContinue: Boolean
                ) {
                    handleResult(
                        result,
                        isContinue
                    )
                }

                // Failures are ignored, so the badge and both cache entries keep their previous
                // values.
                override fun onFail(
                    errCode: Int,
                    errMsg: String?
                ) {
                }
            })
    }

    private fun applyRedPoints(result: List<RedPointMgsItemBean>?) {
        // 数据无效时不处理
        if (result == null || result.isEmpty() || "ValCodevStrategyRedPoint" != result[0].key) {
            return
        }
        var count = 0
        if (result[0].showRedPoint) {
            // 显示红点时,需要重置点击状态
            count = -1
            CacheManager.getInstance()
                .put(
                    "codev_strategy_red_point_click_key",
                    false,
                    2
                )
        }
        setRedPointCount(count)
        // 更新updateKey
        CacheManager.getInstance()
            .put(
                "codev_strategy_red_point_update_key",
                result[0].updateKey,
                2
            )
    }

    override fun onClick() {
        // The parent's click handling runs before the flag is persisted.
        super.onClick()
        // 保存当前点击状态
        CacheManager.getInstance()
            .put(
                "codev_strategy_red_point_click_key",
                true,
                2
            )
    }

    companion object
}
