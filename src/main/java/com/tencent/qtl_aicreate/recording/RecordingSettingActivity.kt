/*
 * Declares the screen-recording settings page on the shared base activity; its creation hook sets
 * up nothing.
 */
package com.tencent.qtl_aicreate.recording

import android.os.Bundle
import com.tencent.qtl_aicreate.base.QTLBaseActivity

/** The screen-recording settings page. */
class RecordingSettingActivity : QTLBaseActivity() {

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
    }
}
