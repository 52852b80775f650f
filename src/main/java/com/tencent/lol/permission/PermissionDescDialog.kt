/*
 * Permission explainer dialog: it shows a title with an icon and a description, spans the full
 * width at the top centre, and does not close on outside touches.
 */
package com.tencent.lol.permission

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.permissiongrant.R
import com.tencent.wgx.utils.dialog.CommonDialog

class PermissionDescDialog(activity: Activity, title: String, iconRes: Int, desc: String) : CommonDialog(activity) {
    init {
        setContentView(R.layout.permission_grant_desc_window)
        findViewById<TextView>(R.id.tv_permission_title).text = title
        findViewById<TextView>(R.id.tv_permission_desc).text = desc
        // Puts iconRes to the left of the title; 0 for the other sides means no drawable there.
        findViewById<TextView>(R.id.tv_permission_title).setCompoundDrawablesWithIntrinsicBounds(iconRes,0,0,0)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }
}
