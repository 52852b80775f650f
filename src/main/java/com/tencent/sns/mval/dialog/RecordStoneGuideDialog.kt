/*
 * Shows a guide dialog that cannot be cancelled by touching outside it. onCreate inflates the
 * layout, wires the confirm button, installs the dismiss listener and logs an exposure event.
 * Confirm posts "valMineTabChanged" on DynamicEventBus with key "record_stone_tab" and then
 * dismisses, which triggers the DismissCallback.
 */
package com.tencent.sns.mval.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.tencent.mlol.dynamiclayout.event.DynamicEventBus
import com.tencent.qtl.sns.R
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.dialog.CommonDialog
import org.json.JSONObject

class RecordStoneGuideDialog(context: Context) : CommonDialog(context, R.style.wegame_dialog) {

    private var btnConfirm: TextView? = null

    private var dismissCallback: DismissCallback? = null

    init {
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_record_stone_guide)
        initViews()
        // The lambda reads dismissCallback when the dialog is dismissed, so the callback may be
        // set before or after show.
        setOnDismissListener { dismissCallback?.onDismiss2() }
        MtaHelper.traceEvent("stoneguide_expo")
    }

    private fun initViews() {
        btnConfirm = findViewById(R.id.btn_confirm)
        btnConfirm?.setOnClickListener {
            val json = JSONObject()
            json.put("key", "record_stone_tab")
            DynamicEventBus.post("valMineTabChanged", json)
            dismiss()
        }
    }

    fun setOnDismissCallback(callback: DismissCallback?) {
        dismissCallback = callback
    }

    interface DismissCallback {
        fun onDismiss2()
    }
}
