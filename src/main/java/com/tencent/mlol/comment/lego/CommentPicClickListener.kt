/*
 * On click, opens the picture in ImageWatchActivity as a one-item list starting at index 0.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity

/**
 * Opens a comment's picture full screen.
 */
class CommentPicClickListener(private val pic: PicEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        // newPicUrl wins over picUrl; with neither set, the click does nothing.
        val url = pic.newPicUrl ?: pic.picUrl ?: return
        ImageWatchActivity.launch(v.context, 0, listOf(url))
    }
}
