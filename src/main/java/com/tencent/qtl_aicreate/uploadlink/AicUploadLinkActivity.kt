package com.tencent.qtl_aicreate.uploadlink

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The page that makes a video from a shared link. */
class AicUploadLinkActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }
}
