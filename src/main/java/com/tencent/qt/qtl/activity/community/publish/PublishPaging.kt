package com.tencent.qt.qtl.activity.community.publish

/** The page size of the lists the publish screen loads (albums, topics). */
class PublishPaging {
    fun pageSize(): Int = PAGE_SIZE

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        val instance = PublishPaging()
    }
}
