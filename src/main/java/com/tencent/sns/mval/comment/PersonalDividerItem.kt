/*
 * A fixed divider row for the lego list that only supplies its layout and binds no data.
 */
package com.tencent.sns.mval.comment

import android.content.Context
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qtl.sns.R

class PersonalDividerItem(context: Context?) : LegoItem(context) {
    override fun getLayoutId(): Int {
        return R.layout.val_personal_divider_lego_item
    }

    /**
     * Nothing to bind, because the layout alone draws the divider.
     */
    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
    }
}
