/*
 * Toggles a channel checkbox for publishing and records the choice in the slice's channel map.
 * Checking succeeds only when PublishChannelHelper reports the channel as bound. Otherwise a
 * confirm dialog offers to bind, and its positive button routes to the channel's intent string if
 * that is not empty. Unchecking always succeeds and writes false.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.qt.qtl.activity.community.publish.PublishChannelHelper
import com.tencent.qt.qtl.activity.community.publish.channels.ChannelType
import com.tencent.wgx.utils.dialog.DialogUtil

internal class ChannelCheckClickListener(private val slice: PublishMainSlice, private val checkedView: CheckedTextView, private val channelType: ChannelType) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!checkedView.isChecked) {
            if (PublishChannelHelper.Companion.isBound(channelType)) {
                checkedView.isChecked = true
                PublishMainSlice.getChannelMap(slice).put(channelType, true)
            } else {
                // Neither the checkbox nor the map changes on this path, so after binding the user
                // has to tap again to select the channel.
                DialogUtil.showConfirmDialog(slice.getContext(), "温馨提示", "当前账号未绑定" + channelType.getName() + "账号，请绑定后再次选择", "我再想想", "前往绑定", BindAccountDialogListener(this))
            }
        } else {
            checkedView.isChecked = false
            PublishMainSlice.getChannelMap(slice).put(channelType, false)
        }
    }

    private class BindAccountDialogListener(private val listener: ChannelCheckClickListener) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Only the positive button acts, and the other button does nothing here.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (!TextUtils.isEmpty(listener.channelType.getIntent())) {
                    ActivityRouteManager.getInstance().jump(listener.slice.getContext(), listener.channelType.getIntent())
                }
            }
        }
    }
}
