package com.tencent.mlol.sns

import com.tencent.container.app.AppContext
import com.tencent.kit.cache.store.CacheManager

/**
 * The logged-in user's blacklist. The code holds no blacklist path of the backend, so the list is
 * kept on the device, one per user.
 */
class SnsDataServiceImpl : ISnsDataService {
    private fun key() = "sns_black_list_" + AppContext.getUserId()

    @Suppress("UNCHECKED_CAST")
    private fun blackList(): HashSet<String> =
        (CacheManager.getInstance().get(key(), HashSet::class.java) as HashSet<String>?) ?: HashSet()

    override fun isUserInBlackList(uuid: String): Boolean = blackList().contains(uuid)

    override fun addToBlackList(uuid: String, callback: ((Boolean) -> Unit)?) {
        val list = blackList()
        list.add(uuid)
        CacheManager.getInstance().put(key(), list, 2)
        callback?.invoke(true)
    }

    override fun addUserToBlack(uuid: String, callback: (Boolean) -> Unit) = addToBlackList(uuid, callback)
}
