package com.tencent.qtl_aicreate.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.wgx.utils.toast.ToastUtil

/** Base of the creation pages: a page builds itself in onConsumeCreate, called from onCreate. */
abstract class QTLBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onConsumeCreate(savedInstanceState)
    }

    protected abstract fun onConsumeCreate(savedInstanceState: Bundle?)

    /** Tells the user why the page can't go on, and closes it. */
    fun finishWithToast(msg: String) {
        ToastUtil.show(msg)
        finish()
    }
}
