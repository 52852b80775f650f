package com.tencent.qtl_aicreate.template.edit

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The template edit page of the chosen template and clips. */
class TemplateEditActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }
}
