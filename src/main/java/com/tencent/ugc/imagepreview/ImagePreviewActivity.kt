/*
 * Opens a full-screen image viewer on image items passed in the intent. onCreate turns the items
 * into urls for the ImageWatchActivity base, then, when there are items, lays an optional title
 * row and an optional PreviewBar over the watcher. The bar gets the start position and all items
 * once, then each position change. Started through launch, the activity is this class itself,
 * whose createPreviewBar gives no bar.
 */
package com.tencent.ugc.imagepreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.imagewatcher.ImageWatcher
import java.io.Serializable
import java.lang.ref.SoftReference

/**
 * Shows a list of images (each its big picture, else its picture) with the given title on top,
 * starting at the given position. A [PreviewBar] from [createPreviewBar] is laid over it.
 */
open class ImagePreviewActivity : ImageWatchActivity() {

    /**
     * Serializable so an ArrayList of items can travel as one intent extra.
     */
    class ImageItem(private val url: String?, private val bigUrl: String?, private val title: String?) : Serializable {
        fun url(): String? = url

        fun bigUrl(): String? = bigUrl

        fun title(): String? = title
    }

    private var previewBar: PreviewBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // as? yields an empty list when the extra is absent or of another type; element types
        // can't be checked at runtime, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        val items = intent.getSerializableExtra(KEY_ITEMS) as? ArrayList<ImageItem> ?: arrayListOf()
        // ImageWatchActivity shows these urls from "curPosition" when it resumes, and finishes
        // when there are none.
        imageUrls = SoftReference(items.map { if (it.bigUrl().isNullOrEmpty()) it.url() ?: "" else it.bigUrl()!! })
        super.onCreate(savedInstanceState)
        // With no items, neither the title nor the bar is added.
        if (items.isEmpty()) {
            return
        }
        val title = intent.getStringExtra(KEY_TITLE)
        if (!title.isNullOrEmpty()) {
            imageWatcher.addView(TextView(this).apply {
                text = title
                setTextColor(0xFFFFFFFF.toInt())
                gravity = Gravity.CENTER
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        previewBar = createPreviewBar()?.also {
            it.bindWatcher(imageWatcher)
            // The total is always the list's length; the start index is the same extra the watcher
            // starts from.
            it.showImages(intent.getIntExtra(KEY_POSITION, 0), items, items.size)
        }
        // previewBar may be null, so position changes then go nowhere.
        imageWatcher.setOnPositionChangeListener(ImageWatcher.OnPositionChangeListener { previewBar?.setCurrentPosition(it) })
    }

    /** No bar by default. */
    protected open fun createPreviewBar(): PreviewBar? = null

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_POSITION = "curPosition"
        private const val KEY_ITEMS = "items"

        @JvmStatic
        fun launch(context: Context, title: String?, position: Int, items: ArrayList<ImageItem>) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_POSITION, position)
            intent.putExtra(KEY_ITEMS, items)
            context.startActivity(intent)
        }
    }
}
