/*
 * Groups the refresh layout, list adapter and optional header, banner and item-render views used
 * for a comment list; context defaults to the refresh layout's own context.
 */
package com.tencent.mlol.comment

import android.content.Context
import android.widget.FrameLayout
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout

data class CommentBizViewHolder @JvmOverloads constructor(
    val refreshLayout: WGSmartRefreshLayout,
    val adapter: BaseBeanAdapter,
    val headArea: FrameLayout? = null,
    val commentBannerContainer: FrameLayout? = null,
    val itemRender: ICommentListView? = null,
    val context: Context = refreshLayout.context
)
