/*
 * Stores the latest MsgFrequencyLimitRsp under one fixed CacheManager key; each save replaces the
 * previous value and load reads it back as that class.
 */
package com.tencent.chat.protocol

import com.tencent.kit.cache.store.CacheManager

object MsgFrequencyLimitCache {
    private const val CACHE_KEY_MSG_FREQUENCY_LIMIT = "msg_frequency_limit"
    fun saveMsgFrequencyLimit(msgFrequencyLimitRsp: MsgFrequencyLimitRsp) {
        CacheManager.getInstance().put(CACHE_KEY_MSG_FREQUENCY_LIMIT, msgFrequencyLimitRsp, 2)
    }

    fun loadMsgFrequencyLimit(): MsgFrequencyLimitRsp? {
        return CacheManager.getInstance()
            .get(CACHE_KEY_MSG_FREQUENCY_LIMIT, MsgFrequencyLimitRsp::class.java)
    }
}
