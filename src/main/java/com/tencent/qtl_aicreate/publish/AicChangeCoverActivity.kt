package com.tencent.qtl_aicreate.publish

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** The cover edit page of a published video (aic_change_cover_data); the result goes to the listener set before it opens. */
class AicChangeCoverActivity : QTLBaseActivity() {

    /** Work of this page (thumbnail cover updates); cancelled with the page. */
    val coroutineScope = MainScope()

    /** Time (µs) of the video frame chosen as the cover. */
    var coverTimeUs = 0L

    interface CoverListener

    companion object {
        private var coverListener: CoverListener? = null

        @JvmStatic
        fun setResultListener(listener: CoverListener?) {
            coverListener = listener
        }
    }

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }
}
