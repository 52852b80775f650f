/*
 * Callback that a caller implements to be told to refresh.
 */
package com.tencent.qt.qtl.activity.ugc.listener

interface ActionCallback {
    fun onRefresh()
}
