/*
 * Reports a list load either as a code or as items, each with a message and a more-pages flag.
 */
package com.tencent.qt.qtl.activity.ugc.listener

import com.tencent.info.data.entity.BaseEntity

interface ListLoadListener {

    fun onResult(code: Int, msg: String, hasMore: Boolean)

    fun onListResult(list: List<BaseEntity<*>>, msg: String, hasMore: Boolean)

}
