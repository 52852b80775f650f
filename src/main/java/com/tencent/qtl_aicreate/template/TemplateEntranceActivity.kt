package com.tencent.qtl_aicreate.template

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The same-template page: previews the template whose id it is opened with (key_template_id). */
class TemplateEntranceActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }
}
