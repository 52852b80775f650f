package com.tencent.qtl_aicreate.template.pic

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The text input page of a picture-and-text cover. */
class PicTextInputActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }
}
