/*
 * Shows a confirm dialog with an empty title. Only the positive button starts the deletion; any
 * other choice just closes the dialog.
 */
package com.tencent.qt.qtl.activity.ugc

import android.content.Context
import android.content.DialogInterface
import com.tencent.community.R
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.share.ui.CustomShareItem
import com.tencent.wgx.utils.dialog.DialogUtil

/** The delete item of a post's share panel: once confirmed, the post is deleted. */
class DeleteClickListener(private val context: Context, private val data: TopicDataBean) : CustomShareItem.CustomItemClickListener {
    override fun onClick(item: CustomShareItem) {
        DialogUtil.showConfirmDialog(context, "", context.getString(R.string.postdetail12_delete_confirm)) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // A new handler is made for each confirmed click, and it posts the delete request
                // for this post's topic id.
                DeleteRequestHandler(context, data).delete()
            }
        }
    }
}
