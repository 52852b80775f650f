/*
 * On click, closes the popup, records a tracking event through MtaHelper, then routes the stored
 * context to the account manager page with ActivityRouteManager.
 */
package com.tencent.qt.qtl.account

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.click.SafeClickListener

class PopupAccountEntryClickListener
(private val window: PopupWindow, private val context: Context) : SafeClickListener() {

    override fun onSafeClick(view: View) {
        window.dismiss()
        MtaHelper.traceEvent("60035", 3000)
        ActivityRouteManager.getInstance().jump(context, "valpage://account_manager")
    }
}
