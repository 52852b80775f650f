/*
 * A slimmer rating binder that shows only the star bar and the rated target's name inside its own
 * ViewStub. bind inflates the stub on first use when rateInfo exists and binds through
 * bindRateName, which fills the bar with fillScoreInfo. Without rateInfo the stub, or the layout
 * it inflated, is hidden.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.item.ViewBinder
import com.tencent.mlol.score.ScoreRatingBar
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

class CommentValRateLegoItem : ViewBinder {
  override fun bind(viewHolder: LegoViewHolder, entity: CommentEntity?) {
    if (entity == null) return

    val viewStub =
      viewHolder.findView<View>(R.id.comment_item_val_rate_view_stub) as ViewStub

    if (entity.rateInfo == null) {
      viewStub.visibility = View.GONE
    } else {
      viewStub.visibility = View.VISIBLE
      // Binding waits for the inflate callback while the stub is still attached; after inflation
      // the views already exist and are bound directly.
      if (viewStub.parent != null) {
        viewStub.setOnInflateListener { _, _ ->
          bindRateName(viewHolder, entity)
        }
        viewStub.inflate()
      } else {
        bindRateName(viewHolder, entity)
      }
    }
  }

  private fun bindRateName(viewHolder: LegoViewHolder, entity: CommentEntity) {
    val ratingBar = viewHolder.findView<View>(R.id.comment_item_rate_area) as ScoreRatingBar
    val nameView = viewHolder.findView<View>(R.id.comment_item_rate_name) as TextView
    val rateInfo = entity.rateInfo
    if (rateInfo == null) {
      ratingBar.visibility = View.GONE
      nameView.visibility = View.GONE
      return
    }

    fillScoreInfo(ratingBar, rateInfo)

    //展示评分目标
    val shouldShowRateTitle = !rateInfo.name.isNullOrEmpty()
    nameView.setVisibleOrGone(shouldShowRateTitle)
    nameView.text = rateInfo.name
  }

  private fun fillScoreInfo(itemRateArea: ScoreRatingBar, rateInfo: CommentRateInfo) {
    // maxRate defaults to 5.0 and myRate is capped at it; a maxRate of 4.5 yields a bar max of 4.
    // Unlike the other rating binder, the rate style here is always 0 rather than
    // rateInfo.rateType. A rating of zero or below hides the bar.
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
      itemRateArea.setRateStyle("comment_lego", 0)
    }
  }
}
