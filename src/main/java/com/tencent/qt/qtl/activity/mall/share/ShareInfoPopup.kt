package com.tencent.qt.qtl.activity.mall.share

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.tencent.mlol.mall.R

/** The note beside the "show my data" option: what showing the user's data adds to a share. */
class ShareInfoPopup(context: Context) : PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.goods_share_info_popup, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
