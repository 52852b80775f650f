/*
 * Backs one entry in the profile background picker. Binding draws either the custom-upload tile or
 * a background cover, with a check mark and a locked mask. Clicks either publish an event for
 * other handlers ("save_user_custom_bg", "go_to_dress_up_shop" or "select_user_bg") or show a
 * confirm dialog that routes through bean.intent. The check state reads the shared context value
 * "select_user_bg_url" when it is present, so every item compares itself against the same pending
 * choice.
 */
package com.tencent.qtl.sns.background

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qtl.sns.R
import com.tencent.qtl.sns.proto.BgItemEntity
import com.tencent.wgx.utils.dialog.DialogUtil

class UserBgItem(context: Context?, bean: BgItemEntity) : BaseBeanItem<BgItemEntity>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.sns_user_bg_edit_item
    }

    override fun onClick() {
        super.onClick()
        // The "custom_add" entry is the upload tile for a custom background
        if (TextUtils.equals(bean.id, "custom_add")) {
            // Confirm dialogs need an Activity context, so any other context only gets a log line
            // and the click has no effect.
            if (context is Activity) {
                val tip = bean.tip
                // With no tip, the upload event fires at once; with a tip, it waits for the user
                // to confirm.
                if (tip.isNullOrEmpty()) {
                    publishEvent("save_user_custom_bg", bean)
                } else {
                    DialogUtil.showConfirmDialog(
                            context, null, tip, "取消", "确认",
                            object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    // Only the positive button acts, so cancelling or dismissing
                                    // the dialog publishes nothing.
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        publishEvent("save_user_custom_bg", bean)
                                    }
                                }
                            }
                    )
                }
            } else {
                Logger2.info("UserBgItem", "onClick context is $context")
            }
            // The early return keeps the upload tile out of the ownership and theme checks below.
            return
        }
        // Any is_own value other than 1 counts as not owned. If intent is null or empty, no dialog
        // is shown and the click does nothing.
        if (bean.is_own != 1) {
            if (context is Activity) {
                if (!bean.intent.isNullOrEmpty()) {
                    DialogUtil.showConfirmDialog(
                            context, null, "当前未拥有对应主页装扮", "取消", "前往获取",
                            object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        // The event is published before the jump, so listeners see
                                        // it even though the route leaves this screen.
                                        publishEvent("go_to_dress_up_shop", bean)
                                        ActivityRouteManager.getInstance().jump(context, bean.intent)
                                    }
                                }
                            }
                    )
                }
            }
        } else {
            // The background is owned, but its theme is not in use. The user is sent to apply the
            // theme instead of selecting the background.
            if (bean.is_using_theme != 1) {
                if (context is Activity) {
                    if (!bean.intent.isNullOrEmpty()) {
                        DialogUtil.showConfirmDialog(
                                context, null, "当前未使用对应主页装扮，不可使用该背景图", "取消", "前往应用",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            publishEvent("go_to_dress_up_shop", bean)
                                            ActivityRouteManager.getInstance().jump(context, bean.intent)
                                        }
                                    }
                                }
                        )
                    }
                }
            } else {
                // This is the only path that selects a background: it needs is_own == 1 and
                // is_using_theme == 1.
                publishEvent("select_user_bg", bean)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if (TextUtils.equals(bean.id, "custom_add")) {
            viewHolder.findViewById<TextView>(R.id.tv_title)?.apply {
                text = bean.title
            }
            viewHolder.findViewById<View>(R.id.cv_upload_container)?.apply {
                visibility = View.VISIBLE
            }
            // The upload tile never shows the locked mask.
            viewHolder.findViewById<View>(R.id.iv_disable_mask).visibility = View.GONE
        } else {
            viewHolder.findViewById<View>(R.id.cv_upload_container)?.apply {
                visibility = View.GONE
            }
            viewHolder.findViewById<TextView>(R.id.tv_title)?.apply {
                text = bean.title
                // The title looks disabled whenever the matching theme is not in use, even when
                // the background is owned.
                isEnabled = bean.is_using_theme == 1
            }
            // Inside this block, `context` resolves to the item view's context rather than the
            // item's constructor context.
            viewHolder.itemView.apply {
                ImageLoader3.load(
                        context, bean.img,
                        viewHolder.findViewById<ImageView>(R.id.iv_cover), R.drawable.default_small_l_black
                )
            }
            // Without a pending selection the item the user currently uses is checked
            val urlForCheck = getContextData("select_user_bg_url") as String?
            if (urlForCheck.isNullOrEmpty()) {
                viewHolder.findViewById<View>(R.id.iv_check).apply {
                    isSelected = bean.using == 1
                }
            } else {
                viewHolder.findViewById<View>(R.id.iv_check).apply {
                    // If select_user_bg_url equals this bean's img, only this item is checked.
                    // Others stay unchecked even when their using == 1.
                    isSelected = TextUtils.equals(bean.img, urlForCheck)
                }
            }
            // The mask covers only backgrounds the user does not own.
            viewHolder.findViewById<View>(R.id.iv_disable_mask).visibility =
                if (bean.is_own != 1) View.VISIBLE else View.GONE
        }
    }


    companion object {

    }

}
