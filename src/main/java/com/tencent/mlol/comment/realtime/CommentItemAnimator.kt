package com.tencent.mlol.comment.realtime

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates comments inserted on top of the real-time list without flashing changed rows.
 */
class CommentItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
