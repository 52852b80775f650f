/*
 * Binds the body of a comment: an optional face image parsed from the comment text, and at most
 * one attached picture with a tag for GIF or long images. bindContent runs the face step first and
 * then the picture step. Both look up their views by id inside the given group, so the group must
 * contain those views, and both hide their views when there is nothing to show.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.face.utils.FaceTextParser
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity
import com.tencent.zm.uploader.utils.CDNPictureUtils

class CommentContentLegoItem {
  fun bindContent(contentView: ViewGroup, entity: CommentEntity?) {

    bindFace(contentView, entity)

    // Only the first picture in the list is shown; an empty or null list, or a null entity, yields
    // null and hides the picture views.
    val mPic = entity?.picList?.firstOrNull()
    bindPicture(contentView, mPic)
  }

  private fun bindPicture(group: ViewGroup, mPic: PicEntity?) {
    val picView = group.findViewById<ImageView>(R.id.comment_text_img)
    val gifTagView = group.findViewById<TextView>(R.id.comment_item_pic_gif_tag)
    val context = group.context

    if (mPic != null && !mPic.newPicUrl.isNullOrEmpty()) {
      picView.visibility = View.VISIBLE
      val fileUrl = CDNPictureUtils.buildPicUrl(mPic.newPicUrl, CDNPictureUtils.PicSize._480)
      ImageLoader3.load(picView.context, fileUrl, picView)
      if (mPic.isGif == 1) {
        ImageLoader3.load(
          context, CDNPictureUtils.buildPicUrl(fileUrl, CDNPictureUtils.PicSize.Original), picView
        )
      }
      picView.setOnClickListener(CommentPicClickListener(mPic))
      // The GIF tag wins over the long-picture tag, so an entry with both isGif and isLongPic
      // equal to 1 shows the GIF tag.
      if (mPic.isGif == 1) {
        gifTagView.visibility = View.VISIBLE
        gifTagView.text = "GIF"
      } else if (mPic.isLongPic == 1) {
        gifTagView.text = "长图"
        gifTagView.visibility = View.VISIBLE
      } else {
        gifTagView.visibility = View.GONE
      }
    } else {
      picView.visibility = View.GONE
      gifTagView.visibility = View.GONE
    }
  }

  private fun bindFace(group: ViewGroup, entity: CommentEntity?) {
    val faceView = group.findViewById<ImageView>(R.id.comment_text_face_img)
    // When the entity or its content is null, the face view keeps whatever visibility and image it
    // had from an earlier bind.
    if (entity != null && entity.content != null) {
      val face = FaceTextParser.parseFace(entity.content)
      if (face == null) {
        faceView.visibility = View.GONE
        return
      }
      val resources = group.resources
      if (resources != null) {
        val context = group.context

        faceView.visibility = View.VISIBLE
        // The default drawable serves as a placeholder until the loader replaces it with the face
        // image.
        faceView.setImageDrawable(resources.getDrawable(R.drawable.default_l_light))
        ImageLoader3.load(context, face.faceUrl, faceView)
        faceView.setOnClickListener(CommentFaceClickListener(context, face))
      }
    }
  }
}
