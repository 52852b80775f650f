/*
 * Shows the rating block of a comment: a star bar, the rated target's icon, name and title, and an
 * intent button. bind expands the lazily inflated ViewStub only when the entity has rateInfo, then
 * fills the views through bindRateViews. That method hands the star bar to fillScoreInfo. Views
 * are found through the holder by id, so bindRateViews must run only after the stub has inflated.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.item.ViewBinder
import com.tencent.mlol.score.ScoreRatingBar
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

class CommentRateLegoItem : ViewBinder {
  override fun bind(viewHolder: LegoViewHolder, entity: CommentEntity?) {
    if (entity == null) return

    val viewStub = viewHolder.findView<View>(R.id.comment_item_rate_view_stub) as ViewStub
    val intentBtn = viewHolder.findView<View>(R.id.comment_item_intent_btn) as TextView

    if (entity.rateInfo == null) {
      // Once a stub has inflated, setting its visibility applies to the inflated layout, so this
      // also hides a rating block bound earlier in a reused holder.
      viewStub.visibility = View.GONE
      intentBtn.visibility = View.GONE
    } else {
      viewStub.visibility = View.VISIBLE
      // A stub still attached to a parent has not inflated yet, so binding waits for the inflate
      // callback; otherwise the views exist and are bound at once.
      if (viewStub.parent != null) {
        viewStub.setOnInflateListener { _, _ ->
          bindRateViews(viewHolder, entity)
        }
        viewStub.inflate()
      } else {
        bindRateViews(viewHolder, entity)
      }
    }
  }

  private fun bindRateViews(viewHolder: LegoViewHolder, entity: CommentEntity) {
    val ratingBar = viewHolder.findView<View>(R.id.comment_item_rate_area) as ScoreRatingBar
    val iconView = viewHolder.findView<View>(R.id.comment_item_rate_icon) as ImageView
    val nameView = viewHolder.findView<View>(R.id.comment_item_rate_name) as TextView
    val titleView = viewHolder.findView<View>(R.id.comment_item_rate_title) as TextView
    val intentBtn = viewHolder.findView<View>(R.id.comment_item_intent_btn) as TextView
    val rateInfo = entity.rateInfo
    if (rateInfo == null) {
      ratingBar.visibility = View.GONE
      iconView.visibility = View.GONE
      nameView.visibility = View.GONE
      titleView.visibility = View.GONE
      intentBtn.visibility = View.GONE
      return
    }

    fillScoreInfo(ratingBar, rateInfo)

    //评分热评头像区域显示的处理
    val shouldShowRateTitle = rateInfo.hideTitle != 1
    iconView.setVisibleOrGone(shouldShowRateTitle)
    nameView.setVisibleOrGone(shouldShowRateTitle)
    titleView.setVisibleOrGone(shouldShowRateTitle)
    ImageLoader3.load(iconView.context, rateInfo.headUrl, iconView)
    nameView.text = rateInfo.name
    titleView.text = rateInfo.rateTitle

    val shouldShowRateIntent =
      shouldShowRateTitle && !rateInfo.rateIntentTitle.isNullOrEmpty()
    intentBtn.setVisibleOrGone(shouldShowRateIntent)
    intentBtn.text = rateInfo.rateIntentTitle
    intentBtn.setOnClickListener(CommentRateClickListener(rateInfo))

  }

  private fun fillScoreInfo(itemRateArea: ScoreRatingBar, rateInfo: CommentRateInfo) {
    // maxRate defaults to 5.0 and the rating is capped at it, so myRate 7.5 with no maxRate shows
    // 5.0 of 5. maxRate 4.5 gives a bar max of 4, since toInt truncates. A rating of zero or below
    // hides the bar.
    val maxRate = rateInfo.maxRate ?: 5.0
    val myRate = rateInfo.myRate.coerceAtMost(maxRate)
    if (myRate <= 0) {
      itemRateArea.visibility = View.GONE
    } else {
      itemRateArea.visibility = View.VISIBLE
      Logger2.debug(
        "CommentLegoItem",
        "fillScoreInfo,myRate:${myRate},maxRate:${maxRate},star:${myRate / maxRate}"
      )
      itemRateArea.max = maxRate.toInt()
      itemRateArea.rating = myRate.toFloat()
      itemRateArea.setRateStyle("comment_lego", rateInfo.rateType ?: 0)
    }
  }
}
