package com.tencent.qtl_aicreate.publish

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The publish page of a made video or image. */
class AicPublishActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }

    /** Shows the channels as PublishConstant.channelBindingMap now binds them. */
    fun refreshChannel() {
    }
}
