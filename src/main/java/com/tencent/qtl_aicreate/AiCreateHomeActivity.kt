package com.tencent.qtl_aicreate

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity
import com.tencent.qtl_aicreate.home.TopFuncFragment

/** The creation home: the top functions (local video, image, highlights, link upload, recording). */
class AiCreateHomeActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.aic_activity_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.aic_page_container, TopFuncFragment()).commitNow()
        }
    }
}
