/*
 * Wraps the guide view in a dialog. The helper given to setGuideHelper is passed on to the view so
 * it can locate the anchor, and the view's button closes the dialog through the dismiss listener.
 */
package com.tencent.mlol.friend.impl.partner.guide

import android.app.Dialog
import android.content.Context
import com.tencent.friend.R

class ValGamePartnerGuideDialog(context: Context) : Dialog(context, R.style.ValPartnerGuideDialog) {
    
    private val valGamePartnerGuideView: ValGamePartnerGuideView = ValGamePartnerGuideView(context)
    
    init {
        setContentView(valGamePartnerGuideView)
        
        // 监听dismiss事件
        valGamePartnerGuideView.setDismissListener(object : ValGamePartnerGuideView.DismissListener {
            override fun onDismiss() {
                dismiss()
            }
        })
    }
    
    /**
     * 设置guide helper
     */
    fun setGuideHelper(guideHelper: GuideHelper): ValGamePartnerGuideDialog {
        valGamePartnerGuideView.setGuideHelper(guideHelper)
        return this
    }
}
