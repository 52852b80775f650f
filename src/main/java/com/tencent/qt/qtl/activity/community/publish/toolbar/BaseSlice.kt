package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * A slice of the publish page, made with the page's activity: it finds the page's views and the
 * page's other slices.
 */
open class BaseSlice(private val host: Activity) : com.tencent.container.page.slice.base.BaseSlice() {

    override fun getContext(): Context = host

    fun findViewById(id: Int): View? = host.findViewById(id)

    inline fun <reified T : com.tencent.container.page.slice.base.BaseSlice> slice(): T? = getSlice(T::class.java)
}
