/*
 * Lays a top bar and a bottom thumbnail strip over an ImageWatcher. The top bar shows a position
 * title and a menu button that loads the watcher's current image as a bitmap and opens a share
 * dialog. bindWatcher must run first, because it creates the views and the adapter; showImages and
 * setCurrentPosition reach them through null-safe calls and do nothing visible before then. The
 * bar and ThumbAdapter share images, currentPosition and totalCount: the adapter expands the
 * thumbnail at currentPosition and shrinks the rest. Tapping a thumbnail calls setCurrentPosition,
 * which scrolls the strip, rebinds the rows and rewrites the title.
 */
package com.tencent.ugc.imagepreview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.imagewatcher.ImageWatcher
import com.tencent.kit.imageloader.ImageLoader3
import com.blankj.utilcode.util.BarUtils
import com.tencent.qt.ugc.R
import com.tencent.share.core.ImageExtra
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.core.WGXShareOperation
import com.tencent.share.ui.ShareDialogs
import java.lang.ref.WeakReference

class ImagePreviewBar(): PreviewBar() {
    private var titleView: TextView? = null
    private var thumbRecycler: RecyclerView? = null
    private var menuView: View? = null
    private var adapter: ThumbAdapter? = null
    private var watcherRef: WeakReference<ImageWatcher>? = null
    /**
     * showImages appends to this list and nothing clears it, so a second call puts its items after
     * the earlier ones.
     */
    private val images = java.util.ArrayList<ImagePreviewActivity.ImageItem>()
    private var currentPosition = 0
    /**
     * Used only in the title text and may differ from images.size; for example, 3 loaded items can
     * be shown against a total of 10.
     */
    private var totalCount = 0

    override fun bindWatcher(watcher: ImageWatcher) {
        watcherRef = WeakReference(watcher)

        // Inflating with a null root drops the layout params of the XML root, so explicit params
        // are set on the next step.
        val topBar = LayoutInflater.from(watcher.context).inflate(R.layout.layout_image_preview_top_bar_battle_honor, null, false).also {
            watcher.addView(it)
        }

        // Full width and wrapped height; with no gravity, the FrameLayout places this bar at the
        // top.
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            topBar.layoutParams = it
        }

        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        topBar.findViewById<FrameLayout>(R.id.action_bar_layout).setPadding(0, BarUtils.getStatusBarHeight().toInt(), 0, 0)
        // INVISIBLE keeps the button's space in the layout, so the title does not shift, as it
        // could with GONE.
        topBar.findViewById<View>(R.id.nav_left_button).visibility = View.INVISIBLE

        menuView = topBar.findViewById(R.id.action_bar_menu)
        menuView?.setOnClickListener(SaveImageClickListener(watcher))

        titleView = topBar.findViewById(R.id.action_bar_title)

        val bottomBar = LayoutInflater.from(watcher.context).inflate(R.layout.layout_image_preview_bottom_bar_battle_honor, null, false).also {
            watcher.addView(it)
        }

        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            // Anchors the thumbnail strip at the bottom edge, centred horizontally.
            it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomBar.layoutParams = it
        }

        thumbRecycler = bottomBar.findViewById<RecyclerView>(R.id.thumb_view_pager)
        thumbRecycler!!.layoutManager = LinearLayoutManager(watcher.context, LinearLayoutManager.HORIZONTAL, false)
        thumbRecycler!!.adapter = ThumbAdapter().also {
            adapter = it
        }
    }

    /**
     * GONE also removes the menu's space. Before bindWatcher, menuView is null and this call has
     * no effect.
     */
    fun setMenuVisible(visible: Boolean) {
        if (visible) {
            menuView?.visibility = View.VISIBLE
        } else {
            menuView?.visibility = View.GONE
        }
    }

    override fun showImages(position: Int, items: MutableList<ImagePreviewActivity.ImageItem>, totalCount: Int) {
        // The strip is not scrolled here. For example, position 2 with totalCount 5 gives the
        // title (3/5).
        currentPosition = position
        images.addAll(items)
        adapter?.notifyDataSetChanged()
        titleView?.text = "荣誉截图（${position + 1}/${totalCount}）"
        this.totalCount = totalCount
    }

    override fun setCurrentPosition(position: Int) {
        currentPosition = position
        // Scrolling only brings the row into view. The full rebind is what shrinks the previously
        // current thumbnail and expands the new one.
        thumbRecycler?.scrollToPosition(position)
        adapter?.notifyDataSetChanged()
        titleView?.text = "荣誉截图（${position + 1}/${totalCount}）"
    }

    protected inner class ThumbAdapter : RecyclerView.Adapter<ThumbViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
            return inflateHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
            bindThumb(holder, position)
        }

        override fun getItemCount(): Int {
            // Both branches return images.size.
            return if (images.size == 0) 0 else images.size
        }

        fun inflateHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.thumb_gallery_item, parent, false)
            return ThumbViewHolder(itemView)
        }

        fun bindThumb(holder: ThumbViewHolder, position: Int) {
            // The row index comes from the holder instead of the position parameter. That same
            // index selects the item and is captured by the click listener.
            val adapterPosition = holder.adapterPosition
            val current = currentPosition
            val isCurrent = if (current == adapterPosition) true else false
            val items = images.get(adapterPosition)

            holder.bigLayout.visibility = if (isCurrent) View.VISIBLE else View.GONE
            holder.smallImage.visibility = if (isCurrent) View.GONE else View.VISIBLE
            // Resets both images to the placeholder first so a recycled row never shows its
            // previous picture. An empty URL keeps the placeholder.
            holder.bigImage.setImageResource(R.drawable.default_l_dark)
            holder.smallImage.setImageResource(R.drawable.default_l_dark)

            val uri = items.url()
            if (!TextUtils.isEmpty(uri)) {
                ImageLoader3.load(holder.bigImage.context, uri, holder.bigImage)
                ImageLoader3.load(holder.smallImage.context, uri, holder.smallImage)
            }
            holder.titleText.setText(items.title())
            // A new listener is made on every bind, so the captured index always matches the row's
            // latest binding.
            holder.clickRegion.setOnClickListener(ThumbClickListener(this, adapterPosition))
        }
    }

    /**
     * Looks each child view up once per holder rather than on every bind.
     */
    class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bigLayout: View = itemView.findViewById(R.id.thumb_big_layout)
        val bigImage: ImageView = itemView.findViewById(R.id.thumb_big)
        val smallImage: ImageView = itemView.findViewById(R.id.thumb_small)
        val titleText: TextView = itemView.findViewById(R.id.name)
        val clickRegion: View = itemView.findViewById(R.id.click_region)
    }

    // Selects the tapped thumbnail.
    private inner class ThumbClickListener(
            private val thumbAdapter: ThumbAdapter,
            private val position: Int
    ) : View.OnClickListener {

        /**
         * Routes through setCurrentPosition so the title, scroll and highlight all change
         * together.
         */
        override fun onClick(view: View?) {
            setCurrentPosition(position)
        }
    }

    // Loads the image currently shown and offers it in the share dialog.
    private inner class SaveImageClickListener(watcher: ImageWatcher) : View.OnClickListener {
        val watcher: ImageWatcher = watcher

        override fun onClick(view: View?) {
            // The bitmap arrives asynchronously in SaveImageTarget. The share dialog depends on
            // this load.
            ImageLoader3.loadBitmap(watcher.getContext(), watcher.getCurrentUrl(), SaveImageTarget(this))
        }
    }

    private inner class SaveImageTarget(private val listener: SaveImageClickListener) : CustomTarget<Bitmap>() {

        /**
         * The dialog opens only when the load succeeds. No failure callback is overridden, so a
         * failed load shows nothing.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showShareDialog(listener.watcher.context, resource)
        }

        /**
         * Nothing to release, because the target keeps no reference to the bitmap after handing it
         * to the dialog.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    private fun showShareDialog(context: Context, bitmap: Bitmap) {
        val imageExtra = ImageExtra()
        imageExtra.bitmap = bitmap
        val shareData = ShareData()
        shareData.extra = imageExtra
        // Download is the only extra operation, and it is placed beside the default share
        // channels.
        val operations = listOf<WGXShareOperation>(WGXShareOperation.download)
        val operationListener = ShareOperationListener(context, shareData)
        val channelListener = ShareChannelListener(context, shareData)
        val shareDialog = ShareDialogs.ShareDialogBuilder(context)
            .addOperations(operations, operationListener)
            .useDefaultChannels(channelListener)
            .build()
        shareDialog.show()
    }

    private class ShareOperationListener(
            private val context: Context,
            private val shareData: ShareData
    ) : ShareDialogs.OperationClickListener {

        override fun onOperationClick(operation: WGXShareOperation) {
            val handler = ShareManager.getOperationHandler(operation)
            // The context is the watcher's context and must be an Activity; any other context
            // makes this cast throw ClassCastException.
            handler.perform(context as Activity, operation, shareData)
        }
    }

    private class ShareChannelListener(
            private val context: Context,
            private val shareData: ShareData
    ) : ShareDialogs.ChannelClickListener {

        override fun onShareChannelClick(channel: WGXShareChannel) {
            val handler = ShareManager.getChannelHandler(channel)
            // Uses the same Activity cast as the operation listener, and the channel handler comes
            // from ShareManager by the tapped channel.
            handler.share(context as Activity, channel, shareData)
        }
    }
}
