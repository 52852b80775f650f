package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.widget.EditText
import com.tencent.qt.qtl.activity.community.publish.AtUserInfo

/**
 * The users named ("@") in the post. A user picked after typing '@' (request 0x3042) completes
 * that '@'; one picked from the toolbar (0x3043) is written with its '@'.
 */
class AtHelper(private val bodyEdit: EditText) {
    val atUsers = mutableListOf<AtUserInfo>()

    fun onUserPicked(requestCode: Int, user: AtUserInfo) {
        val text = if (requestCode == 0x3042) "${user.name} " else "@${user.name} "
        val start = bodyEdit.selectionStart.coerceAtLeast(0)
        bodyEdit.editableText.insert(start, text)
        atUsers.add(user)
    }
}
