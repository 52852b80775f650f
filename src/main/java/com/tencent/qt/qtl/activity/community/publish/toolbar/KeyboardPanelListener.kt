/*
 * Extends FacePanelHelper to keep the publish screen laid out around the soft keyboard and the
 * emoji panel. Each show or hide expands or restores the panel and content heights. It then sets a
 * minimum height on the top content and scrolls the scroll view so the media area stays in view.
 * The slice's dirty flag makes each keyboard transition run once, and panelShown does the same for
 * the face panel. Hiding either one also refreshes the PicActionHandler.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.face.panel.FacePanelHelper
import com.tencent.qt.qtl.activity.community.publish.label.LabelTextParser

internal class KeyboardPanelListener(private val slice: PublishMainSlice, private val panelView: View?, private val contentView: View?, private val originalHeight: Int, private val recyclerView: RecyclerView?, private val recyclerOffset: Int, private val container: ViewGroup?, checkedView: CheckedTextView, panelContainer: ViewGroup) : FacePanelHelper(checkedView, panelContainer) {
    /**
     * Whether the face panel is open, so repeated show or hide calls return early.
     */
    private var panelShown: Boolean = false

    override fun onKeyboardShown(keyboardHeight: Int) {
        // Dirty marks the keyboard as shown, so a second shown event without a hide in between is
        // ignored.
        if (slice.isDirty()) {
            return
        }
        slice.setDirty(true)
        adjustPanelHeight(true)
        updateScrollPosition(true)
        super.onKeyboardShown(keyboardHeight)
    }

    override fun onKeyboardHidden() {
        if (!slice.isDirty()) {
            return
        }
        slice.setDirty(false)
        adjustPanelHeight(false)
        updateScrollPosition(false)
        val localPicActionHandler = slice.getHandler(PicActionHandler::class.java)
        if (localPicActionHandler != null) {
            localPicActionHandler.refresh()
        }
        // After the keyboard closes, the body text is reparsed for labels and spans are reapplied
        // to its editable text.
        val bodyEdit = slice.getBodyEdit()
        LabelTextParser.parse(bodyEdit)
        val editBody = slice.getBodyEdit()
        slice.applyTextSpans(editBody!!.editableText)
        super.onKeyboardHidden()
    }

    override fun showFacePanel() {
        if (panelShown) {
            return
        }
        super.showFacePanel()
        panelShown = true
        val faceCheck = PublishMainSlice.getFaceCheck(slice)
        // The toggle reads the keyboard label while the panel is open and goes back to the face
        // label on hide.
        faceCheck!!.text = "键盘"
        adjustPanelHeight(true)
        updateScrollPosition(true)
    }

    override fun hideFacePanel(): Boolean {
        if (!panelShown) {
            return false
        }
        panelShown = false
        val faceCheck = PublishMainSlice.getFaceCheck(slice)
        faceCheck!!.text = "表情"
        adjustPanelHeight(false)
        updateScrollPosition(false)
        val localPicActionHandler = slice.getHandler(PicActionHandler::class.java)
        if (localPicActionHandler != null) {
            localPicActionHandler.refresh()
        }
        return super.hideFacePanel()
    }

    /**
     * Showing makes the panel visible and collapses contentView to height 0. Hiding clears the top
     * content's minimum height, hides the panel and restores originalHeight.
     */
    private fun adjustPanelHeight(show: Boolean) {
        if (show) {
            if (panelView != null) {
                panelView.setVisibility(View.VISIBLE)
            }
            val params: ViewGroup.LayoutParams?
            if (contentView != null) {
                params = contentView.layoutParams
            } else {
                params = null
            }
            if (params != null) {
                params.height = SizeUtils.dp2px(0.0f)
            }
            contentView?.setLayoutParams(params)
        } else {
            PublishMainSlice.getTopContent(slice)!!.setMinimumHeight(0)
            if (panelView != null) {
                panelView.setVisibility(View.GONE)
            }
            val params: ViewGroup.LayoutParams?
            if (contentView != null) {
                params = contentView.layoutParams
            } else {
                params = null
            }
            if (params != null) {
                params.height = originalHeight
            }
            contentView?.setLayoutParams(params)
        }
    }

    private fun updateScrollPosition(show: Boolean) {
        var listOffset: Int
        // The list offset is recycler height plus recyclerOffset unless the recycler exists and is
        // GONE. With no recycler only recyclerOffset counts.
        if (!(recyclerView != null && recyclerView.getVisibility() == View.GONE)) {
            if (recyclerView != null) {
                listOffset = recyclerView.height + recyclerOffset
            } else {
                listOffset = 0 + recyclerOffset
            }
        } else {
            listOffset = 0
        }

        var mediaHeight: Int
        // Media height comes from the picture recycler when it is visible, otherwise from the
        // strategy layout.
        if (slice.getPictureRecycler()!!.getVisibility() == View.VISIBLE) {
            mediaHeight = slice.getPictureRecycler()!!.getHeight()
        } else {
            mediaHeight = PublishMainSlice.getStrategyLayout(slice)!!.getHeight()
        }
        // Targets reach 80% of the media block below the list: listOffset 200 and media height 500
        // give 200 + 400 = 600.
        val pictureTarget = listOffset + mediaHeight * 0.8f
        val videoTarget = listOffset.toFloat() + PublishMainSlice.getVideoView(slice)!!.getHeight() * 0.8f
        val scrollY: Int
        // The picture target is used unless publish mode is 2 or a media item is set, in which
        // case the video view height drives it.
        if (PublishMainSlice.getPublishMode(slice) != 2 && PublishMainSlice.getMediaItem(slice) == null) {
            scrollY = pictureTarget.toInt()
        } else {
            scrollY = videoTarget.toInt()
        }

        // location stays {0, 0} when panelView is null, so the minimum height is then just
        // scrollY.
        val location = IntArray(2)
        val contextView = panelView
        if (contextView != null) {
            contextView.getLocationOnScreen(location)
        }
        if (show) {
            // Raising the minimum height gives the scroll view enough content to reach scrollY.
            PublishMainSlice.getTopContent(slice)!!.setMinimumHeight(scrollY + location[1])
        } else {
            PublishMainSlice.getTopContent(slice)!!.setMinimumHeight(0)
        }
        // The scroll runs on the UI thread 100 ms later, after the height changes above have been
        // requested.
        ThreadUtils.runOnUiThreadDelayed(ScrollRunnable(this, show, scrollY), 100L)
    }

    private class ScrollRunnable(listener: KeyboardPanelListener, open: Boolean, target: Int) : Runnable {
        private val listener: KeyboardPanelListener = listener
        /**
         * smooth holds the show flag: true scrolls to targetY and false scrolls back to the top.
         */
        private val smooth: Boolean = open
        private val targetY: Int = target

        override fun run() {
            if (smooth) {
                listener.slice.getScrollView()!!.smoothScrollTo(0, targetY)
            } else {
                listener.slice.getScrollView()!!.smoothScrollTo(0, 0)
            }
        }
    }
}
