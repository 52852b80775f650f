package com.tencent.picture.lib.interfaces

import android.content.Context
import com.tencent.picture.lib.config.PictureSelectionConfig

/** Lets the opening page show its own tip when a selection limit is hit; true means it did. */
interface OnSelectLimitTipsListener {
    fun onSelectLimitTips(context: Context, config: PictureSelectionConfig, limitType: Int): Boolean
}
