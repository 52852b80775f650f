/*
 * Single-method callback that receives an event identified by a plain string.
 */
package com.tencent.qt.qtl.activity.ugc.item

interface PublishEventListener {
    fun onPublishEvent(event: String)
}
