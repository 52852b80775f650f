package com.tencent.mlol.comment.lego

import android.content.Context
import android.view.View
import com.tencent.face.bean.Face
import com.tencent.face.ui.FacePreViewActivity

/**
 * Opens the preview of a face (sticker) sent in a comment.
 */
class CommentFaceClickListener(private val context: Context, private val face: Face) : View.OnClickListener {
    override fun onClick(v: View) {
        FacePreViewActivity.launch(context, face)
    }
}
