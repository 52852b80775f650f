package com.tencent.mlol.clipboardparse

import com.blankj.utilcode.util.ClipboardUtils
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.lego.CommentMenuActionHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Copying a comment in the started app puts its plain text on the clipboard through the clipboard service. */
@RunWith(RobolectricTestRunner::class)
class ClipboardCopyTest {
    @Test
    fun copiedCommentTextIsOnTheClipboard() {
        val comment = CommentEntity().apply { content = "Nice <b>play</b>" }

        CommentMenuActionHelper.copyContent(RuntimeEnvironment.getApplication(), comment)

        assertEquals("Nice play", ClipboardUtils.getText().toString())
    }
}
