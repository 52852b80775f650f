package com.tencent.qtl_aicreate.template.pic

import android.os.Bundle
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The cover page of the templates made from a text: shows them in PicPreviewFragment, which reads this page's intent. */
class PicEditActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.aic_activity_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.aic_page_container, PicPreviewFragment()).commitNow()
        }
    }
}
