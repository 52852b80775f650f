/*
 * Hides topic posts the current user has filtered: markFiltered stores a per-user flag under a key
 * built from the user id and topic id, and removeFiltered drops matching TopicItemEntity rows from
 * a list.
 */
package com.tencent.qt.qtl.activity.ugc.helper

import com.tencent.container.app.AppContext
import com.tencent.info.data.entity.BaseEntity
import com.tencent.kit.cache.store.CacheManager
import com.tencent.qt.qtl.activity.ugc.entity.TopicItemEntity

class TopicFilterHelper {
    companion object {
        fun markFiltered(id: String) {
            val key = "UGC_Filter_" + AppContext.getUserId() + "_" + id
            CacheManager.getInstance().put(key, true, 3)
        }

        /**
         * Removes through the iterator, so the list is edited in place during the scan, and
         * returns true if at least one item was dropped.
         */
        fun removeFiltered(postList: MutableList<BaseEntity<*>>): Boolean {
            var removed = false
            val iterator = postList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is TopicItemEntity) {
                    // The key uses the same format as markFiltered, so flags stored there are
                    // found here.
                    val key = "UGC_Filter_" + AppContext.getUserId() + "_" + item.getTopicData()?.topic_id
                    if (CacheManager.getInstance().get(key, false) as Boolean) {
                        iterator.remove()
                        removed = true
                    }
                }
            }
            return removed
        }
    }
}
