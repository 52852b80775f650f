/*
 * Reads the quoted post from the ref_info extra when the slice attaches, and setRefJson can
 * replace it later. PublishMainSlice reads refInfo when it builds the post.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger2
import com.tencent.qt.qtl.activity.community.publish.bean.RefInfo

/** The post being forwarded (a page answers it as JSON); the new post quotes it. */
class RefSlice(private val activity: Activity, private val mainSlice: PublishMainSlice) : BaseSlice(activity) {
    var refInfo: RefInfo? = null
        private set

    override fun onAttach() {
        super.onAttach()
        val refJson = activity.intent.getStringExtra("ref_info")
        if (!refJson.isNullOrEmpty()) {
            setRefJson(refJson)
        }
    }

    /**
     * A parse failure is logged and leaves refInfo at its earlier value.
     */
    fun setRefJson(refJson: String?) {
        try {
            refInfo = GsonUtils.fromJson(refJson, RefInfo::class.java)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }
}
