/*
 * Callback that reports changes in a comment component's visibility and enabled state.
 */
package com.tencent.mlol.comment

interface CommentStateListener {
    fun onVisibilityChanged(isVisible: Boolean)
    fun onEnableChanged(isEnabled: Boolean)
}
