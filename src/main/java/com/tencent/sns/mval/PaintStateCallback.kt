/*
 * When the paint panel closes, shows the user actions view again and hides the call view.
 */
package com.tencent.sns.mval

import android.view.View

internal class PaintStateCallback(
        private val userActionsView: View,
        private val callView: View
) : ValPaintFragment.OnCloseListener {
    override fun onClose() {
        userActionsView.visibility = View.VISIBLE
        callView.visibility = View.GONE
    }
}
