/*
 * Binds the card inside a dynamic layout to its ValMineFragment. The views are looked up by string
 * id and stored on the fragment through its static accessors, and click handlers are attached for
 * copying the card name, showing the cert image and opening the subscribe dialog. Then the current
 * follow relation is applied and extras are loaded. The JSON passed to bindViewData is ignored;
 * all setup happens in bindView.
 */
package com.tencent.sns.mval

import android.content.Context
import android.view.View
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.mlol.dynamiclayout.binding.ViewBinder
import com.tencent.wgx.utils.click.SafeClickListener
import org.json.JSONObject

class MineCardBinder(
        private val fragment: ValMineFragment,
        private val context: Context) : ViewBinder {

    override fun bindViewData(view: View, jsonObject: JSONObject) {
    }

    override fun bindView(view: View) {
        if (view == null) {
            return
        }
        // The capsule is flagged ready before any view lookups, even if some ids are not found.
        ValMineFragment.setCapsuleReady(fragment, true)
        // The lookup may return null, so the stored card view is read back with a null-safe call
        // before the listener is attached.
        ValMineFragment.setCardView(fragment, ViewIdUtils.findViewById(view, "val_card_share_container"))
        ValMineFragment.getCardView(fragment)?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                ValMineFragment.copyCardNameFor(fragment)
            }
        })
        ValMineFragment.setUserActionsView(fragment, ViewIdUtils.findViewById(view, "val_card_tools_container"))
        // This view is kept only locally.
        val certDialogView: View? = ViewIdUtils.findViewById(view, "val_card_cert_dialog")
        certDialogView?.setOnClickListener {
            // The URL is read at click time from the view model's current user value, so it
            // reflects any data loaded after binding.
            val certImg = ValMineFragment.getViewModel(fragment)?.getUserLiveData()?.value?.communityInfo?.cert_img
            // A null anywhere in that chain, or an empty URL, means no dialog is shown.
            if (!certImg.isNullOrEmpty()) {
                ValVipDialog(context).setUrl(certImg).show()
            }
        }
        ValMineFragment.setPaintView(fragment, ViewIdUtils.findViewById(view, "val_head_subscribe"))
        ValMineFragment.getPaintView(fragment)?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                ValMineFragment.showSubscribeDialogFor(fragment, context)
            }
        })

        val followViewModel = ValMineFragment.getFollowViewModel(fragment)
        // The relation value is read once at bind time and may be null when the follow view model
        // or its value is absent.
        ValMineFragment.updateRelationFor(fragment, followViewModel?.getRelation()?.value)
        ValMineFragment.loadExtrasFor(fragment)
    }
}
