/*
 * Applies optional decoration from a comment item's dressUp data to row views: a gradient
 * background, a rank badge, top and bottom images, and a topic background. Each bind method reads
 * the item given at construction and picks the dark or light variant from the current dark-mode
 * state. It sizes image views from dp values before loading them. Color strings are parsed into a
 * GradientDrawable, and parse failures are logged rather than thrown.
 */
package com.tencent.mlol.comment.lego

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.log.Logger2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.wgx.utils.DarkModeUtils

class CommentDressUpHelper(private val commentItem: CommentItem?) {

  companion object {
    /**
     * Loaded once, when the companion is first used, and shared by every helper instance for the
     * rank text.
     */
    private val dinTypeface: Typeface =
      Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/DINCondensed-Bold.ttf")
  }

  fun applyBackground(view: View) {
    // Without dressUp data the view's current background is kept; a color parse failure sets it to
    // null.
    commentItem?.dressUp?.let {
      view.background = if (isDarkMode()) {
        createGradientDrawable(6, it.backgroundDarkColors)
      } else {
        createGradientDrawable(6, it.backgroundColors)
      }
    }
  }

  fun bindRank(rankImgView: ImageView, rankTextView: TextView) {
    val rankDressUpImage = commentItem?.dressUp?.rankDressUpImage
    val hotRank = commentItem?.hotRank
    // With neither a dressUp rank image nor a hotRank, both views are left untouched; otherwise
    // the image takes precedence over the text.
    if (rankDressUpImage == null && hotRank == null) return
    if (rankDressUpImage != null) {
      rankImgView.visibility = View.VISIBLE
      rankTextView.visibility = View.GONE
      setViewSize(
        rankImgView, rankDressUpImage.width, rankDressUpImage.height
      )
      ImageLoader3.load(
        rankImgView.context, if (isDarkMode()) rankDressUpImage.imageDarkUrl
        else rankDressUpImage.imageUrl, rankImgView
      )
    } else {
      rankImgView.visibility = View.GONE
      rankTextView.visibility = View.VISIBLE
      rankTextView.text = commentItem?.hotRank
      rankTextView.typeface = dinTypeface
    }
  }

  fun bindTop(upImgView: ImageView) {
    val topDressUpImage = commentItem?.dressUp?.topDressUpImage
    if (topDressUpImage == null) {
      upImgView.visibility = View.GONE
      return
    }
    upImgView.visibility = View.VISIBLE
    setViewSize(upImgView, topDressUpImage.width, topDressUpImage.height)
    ImageLoader3.load(
      upImgView.context, if (isDarkMode()) topDressUpImage.imageDarkUrl
      else topDressUpImage.imageUrl, upImgView
    )
  }

  fun bindBottom(bottomImgView: ImageView) {
    val bottomDressUpImage = commentItem?.dressUp?.bottomDressUpImage
    if (bottomDressUpImage == null) {
      bottomImgView.visibility = View.GONE
      return
    }
    bottomImgView.visibility = View.VISIBLE
    setViewSize(
      bottomImgView, bottomDressUpImage.width, bottomDressUpImage.height
    )
    ImageLoader3.load(
      bottomImgView.context, if (isDarkMode()) bottomDressUpImage.imageDarkUrl
      else bottomDressUpImage.imageUrl, bottomImgView
    )
  }

  fun bindTopic(topicView: TextView) {
    // A solid fill is built by passing the same color as both gradient stops; with no color for
    // the current mode, the background is left as is.
    val dressUp = commentItem?.dressUp ?: return
    val color = if (isDarkMode()) dressUp.originalContextBgDarkColor
    else dressUp.originalContextBgColor
    if (color != null) {
      try {
        topicView.background = createGradientDrawable(4, listOf(color, color))
      } catch (e: Exception) {
        Logger2.error("CommentDressUpHelper", e)
      }
    }
  }

  /**
   * Colors run top to bottom and radius is in dp, so 6 becomes dp2px(6f) pixels. Any malformed
   * color string makes Color.parseColor throw, which is logged and yields null.
   */
  private fun createGradientDrawable(radius: Int, colors: List<String>?): GradientDrawable? {
    return try {
      GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM, colors?.map { Color.parseColor(it) }?.toIntArray()
      ).apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        cornerRadius = SizeUtils.dp2px(radius.toFloat()).toFloat()
      }
    } catch (e: Exception) {
      Logger2.error("CommentDressUpHelper", e)
      null
    }
  }

  /**
   * Sizes are in dp, and a missing one becomes WRAP_CONTENT: width 40 with height null gives
   * dp2px(40f) pixels wide and wrapped height. With both null the layout params are not touched.
   * The view must already have layout params.
   */
  private fun setViewSize(view: View, width: Int?, height: Int?) {
    if (width == null && height == null) return
    if (width != null) {
      view.layoutParams.width = SizeUtils.dp2px(width.toFloat())
    } else {
      view.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    if (height != null) {
      view.layoutParams.height = SizeUtils.dp2px(height.toFloat())
    } else {
      view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    view.requestLayout()
  }

  private fun isDarkMode(): Boolean {
    return DarkModeUtils.isDarkMode()
  }

}
