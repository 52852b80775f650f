/*
 * Handles a tap in the child-permission list dialog by passing the child at the tapped position
 * back to AdminPermissionManager.handlePermissionClick with the same context, transformer and
 * callback. Positions line up because the dialog lists titles in the order of children.
 */
package com.tencent.wegame.comment.admin_permission

import android.content.Context
import android.view.View
import android.widget.AdapterView

class PermissionItemClickListener(
    private val context: Context,
    private val children: List<PermissionBaseInfo>,
    private val transformer: UrlTransformer?,
    private val callback: PermissionCallback?
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        AdminPermissionManager.handlePermissionClick(context, children[position], transformer, callback)
    }

}
