/*
 * A routed fragment that builds its page from slices. The fragment itself only registers the
 * slices and inflates the shared comment_list_fragment layout.
 */
package com.tencent.mlol.comment.realtime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.realtime.slices.CommentBannerSlice
import com.tencent.mlol.comment.realtime.slices.CommentDataSlice
import com.tencent.mlol.comment.realtime.slices.CommentHeaderSlice
import com.tencent.mlol.comment.realtime.slices.CommentListSlice
import com.tencent.mlol.comment.realtime.slices.FilterHeaderSlice
import com.tencent.mlol.comment.realtime.slices.RealTimeCommentSlice
import com.tencent.mlol.comment.realtime.slices.RouteHeaderSlice

/**
 * Comments of a topic that update while the page is open (list key realtime*), with filter tabs,
 * header and the comment input banner; built from the realtime slices.
 */
@RouteInfo("valpage://realtime_comment")
open class RealTimeCommentFragment : FragmentEx() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The slices are added before super.onCreate, so they are already present when the base
        // class's onCreate runs. The data slice is added first, ahead of the list and header
        // slices.
        addSlice(CommentDataSlice(true))
        addSlice(CommentListSlice())
        addSlice(RouteHeaderSlice())
        addSlice(CommentHeaderSlice())
        addSlice(FilterHeaderSlice())
        addSlice(RealTimeCommentSlice())
        addSlice(CommentBannerSlice())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.comment_list_fragment, container, false)
    }
}
