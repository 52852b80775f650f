/*
 * Shows the conversation action dialog for a conversation saved in the shared conversation
 * manager, taps delete, then taps the confirm dialog's positive button. It checks that the
 * conversation is still kept between the two taps and gone after the second.
 */
package com.tencent.mlol.chat

import android.app.Activity
import android.widget.ListView
import com.tencent.chat.ChatSessionManager
import com.tencent.entity.Conversation
import com.tencent.mlol.chat.impl.conversation.items.ConversationActionDialog
import com.tencent.qt.qtl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The conversation action dialog lists mark, delete and chat; delete asks first, then drops the conversation. */
@RunWith(RobolectricTestRunner::class)
class ConversationActionDialogTest {
    @Test
    fun deleteAfterConfirmDropsConversation() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the dialog is shown, so the dialog is built with it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val sessions = ChatSessionManager.getInstance().conversationManager
        val conversation = Conversation().apply { session_id = "d1"; session_name = "Friend" }
        sessions.saveConversation(conversation)

        val dialog = ConversationActionDialog.showActionDialog(activity, conversation, false)
        val options = dialog.findViewById<ListView>(R.id.list)
        assertEquals(3, options.adapter.count)
        // Position 1 is delete; with no view passed, this tap only opens the confirm dialog.
        options.performItemClick(null, 1, 1)
        assertNotNull(sessions.getConversation("d1"))

        // The confirm dialog is the latest one, and its positive button performs the delete.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.action_positive).performClick()
        assertNull(sessions.getConversation("d1"))
    }
}
