/*
 * Adds the account change layout's views into a given parent and looks up the account and game
 * name fields. Lookups search the parent.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qtl_aicreate.R

/** View binding of layout_account_change_view (a merge layout, inflated into its parent). */
class LayoutAccountChangeViewBinding private constructor(val root: View) {
    val tvAccountName: TextView = root.findViewById(R.id.tv_account_name)
    val tvGameName: TextView = root.findViewById(R.id.tv_game_name)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LayoutAccountChangeViewBinding {
            // With a parent given and attachToRoot left true, the merge layout's children go
            // straight into parent. The binding's root is the parent, not a new view.
            inflater.inflate(R.layout.layout_account_change_view, parent)
            return LayoutAccountChangeViewBinding(parent)
        }
    }
}
