package com.tencent.qt.qtl.account.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qtl.module_account.R
import com.tencent.qtl.module_account.account.data.AccountData

/**
 * One bound account in the account list: its nick name (else its uin); a just bound account is
 * shown selected. A tap asks the page ("SyncAttentionEvent") to offer syncing its follows.
 */
class AccountItem(context: Context, private val account: AccountData) : LegoItem(context) {
    override fun getLayoutId(): Int = R.layout.start8_account_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        val name = holder.findView<TextView>(R.id.account_name)
        name.text = if (account.nickName.isNullOrEmpty()) account.uin else account.nickName
        name.isSelected = account.isSelected()
    }

    override fun onClick() {
        publishEvent("SyncAttentionEvent", account)
    }
}
