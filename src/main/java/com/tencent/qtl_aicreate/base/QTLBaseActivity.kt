package com.tencent.qtl_aicreate.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the creation pages: a page builds itself in onConsumeCreate, called from onCreate. */
abstract class QTLBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onConsumeCreate(savedInstanceState)
    }

    protected abstract fun onConsumeCreate(savedInstanceState: Bundle?)
}
