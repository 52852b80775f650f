/*
 * Shows a post's images as horizontally paged slides with a "current/total" counter and dot
 * indicators, and opens a full-screen viewer when an image is tapped. setData stores the list,
 * derives one clamped height-to-width ratio from the first image, sizes the container with it and
 * hands the list and ratio to the private adapter, whose view holders size, load and tag each
 * page. Page-change callbacks keep the counter and the checked dot in step with the visible page.
 * The outer view's imageList is read by the page callback, the indicator builder and the click
 * handler, so all of them reflect whatever setData last stored.
 */
package com.tencent.qt.qtl.activity.ugc.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.tencent.community.R
import com.tencent.container.app.AppConfig
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.qt.qtl.activity.ugc.data.TopicPicInfo
import com.tencent.wgx.utils.DeviceUtils
import com.tencent.wgx.utils.click.SafeClickListener
import java.util.Properties
import kotlinx.android.synthetic.main.view_post_image.view.*

class PostImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var data: TopicDataBean? = null
    private var imageList: List<TopicPicInfo>? = null

    // Passed to the image viewer under the "appNum" key, as an empty string when null.
    private var appNum:String?= null

    private val adapter: ImageAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_post_image, this, true)

        // Keeps one page on each side of the current one laid out, so neighbouring images are
        // bound before the user swipes to them.
        view_pager.offscreenPageLimit = 1
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Uses the stored list's size, or 0 before any data, so setIndexText hides the
                // counter in that case.
                setIndexText(position, imageList?.size ?: 0)
                updateIndicators(position)
            }
        })

        adapter = ImageAdapter()
        view_pager.adapter = adapter
        // Registered once here; the adapter copies this listener into every holder it binds.
        adapter.setClickListener(object : OnImageClickListener {
            override fun onImageClick(imageView: ImageView, info: TopicPicInfo?) {
                val props = Properties()
                props.put("needWaterMark", "1")
                props.put("appNum", appNum ?: "")
                props.put("isGif", if (info?.isGif == true) "1" else "0")
                // Images without an original URL are left out, so the viewer only receives
                // loadable addresses.
                val urlList = mutableListOf<String>()
                imageList?.forEach {
                    val originUrl = it.originalUrl
                    if (!originUrl.isNullOrEmpty()) {
                        urlList.add(originUrl)
                    }
                }
                // The viewer starts at the page currently shown in the pager.
                ImageWatchActivity.launch(imageView.context, view_pager.currentItem, urlList, props)
            }
        })
    }

    fun setData(data: TopicDataBean?, imageList: List<TopicPicInfo>?, appNum:String?) {
        this.data = data
        this.imageList = imageList
        this.appNum = appNum
        // A null or empty list hides the whole view instead of showing an empty pager.
        if (imageList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val imgWidth = imageList[0].width
            val imgHeight = imageList[0].height
            // Ratio is height over width of the first image only, and 0 when either dimension is
            // unknown. For example, 1080x1920 gives 1.78 and is clamped to 1.33, while 1920x800
            // gives 0.42 and is raised to 0.56.
            var ratio = if (imgWidth > 0 && imgHeight > 0) imgHeight.toFloat() / imgWidth else 0f
            if (ratio > 0) {
                if (ratio > 1.33f) {
                    ratio = 1.33f;
                }
                if (ratio < 0.56f) {
                    ratio = 0.56f;
                }
            }
            // An unknown size falls back to the tallest allowed ratio, 1.33.
            if (ratio == 0f) {
                ratio = 1.33f
            }

            // The same ratio sizes the container here and every page box in the adapter.
            image_layout.setHeightWidthRatio(ratio)

            adapter.setData(imageList, ratio)
            // The counter starts from the page the pager is already on, because no page-change
            // callback fires for it.
            setIndexText(view_pager.currentItem, imageList.size)
            buildIndicators()
        }
    }

    private fun buildIndicators() {
        // Dots appear only for two or more images; they are removed and rebuilt on every call, so
        // their count matches the new list.
        if ((imageList?.size ?: 0) > 1) {
            pager_indicator.removeAllViews()
            pager_indicator.visibility = View.VISIBLE
            for (i in 0 until (imageList?.size ?: 0)) {
                // Each dot is 4dp square, with a 3dp gap before every dot except the first.
                var lp = LinearLayout.LayoutParams(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
                if (i > 0) {
                    lp.leftMargin = SizeUtils.dp2px(3f)
                }
                pager_indicator.addView(createIndicatorView(), lp)
            }
            // Checks the dot for the current page now, since the page callback only runs when the
            // page changes.
            updateIndicators(view_pager.currentItem)
        } else {
            pager_indicator.visibility = View.GONE
        }
    }

    private fun createIndicatorView(): CheckedTextView {
        val ctv = CheckedTextView(context)
        ctv.setBackgroundResource(R.drawable.ugc_pic_indicator_selector)
        ctv.isChecked = false
        return ctv
    }

    // Checks exactly the dot at position and unchecks the rest; the selector background draws the
    // two states.
    private fun updateIndicators(position: Int) {
        val n = pager_indicator.childCount
        for (i in 0 until n) {
            val child = pager_indicator.getChildAt(i)
            if (child is CheckedTextView) {
                child.isChecked = (i == position)
            }
        }
    }

    private fun setIndexText(position: Int, total: Int) {
        val pos = position + 1
        // Hides the counter for a single image, and when the position is past the end; with total
        // 0, pos 1 > 0 also hides it.
        if (total == 1 || pos > total) {
            index_num.visibility = View.GONE
        } else {
            index_num.visibility = View.VISIBLE
            index_num.text = "${pos}/$total"
        }
    }

    companion object

    interface OnImageClickListener {
        fun onImageClick(imageView: ImageView, info: TopicPicInfo?)
    }

    // Holds the image list and one ratio shared by all pages, which the holders use to size their
    // image views.
    private class ImageAdapter : RecyclerView.Adapter<ImageViewHolder>() {

        private var items: List<TopicPicInfo>? = null
        private var ratio = 0f
        private var clickListener: OnImageClickListener? = null

        fun setClickListener(clickListener: OnImageClickListener?) {
            this.clickListener = clickListener
        }

        fun setData(items: List<TopicPicInfo>?, ratio: Float) {
            this.items = items
            this.ratio = ratio
            // Rebinds every page, because both the list and the ratio may have changed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_post_detail_image_item, parent, false)
            return ImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Set on every bind, so recycled holders always call the current listener.
            holder.setClickListener(clickListener)
            holder.bind(items?.get(position), ratio)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }
    }

    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView = itemView.findViewById<ImageView>(R.id.image)
        private val tagView = itemView.findViewById<TextView>(R.id.tag)

        private var clickListener: OnImageClickListener? = null

        fun setClickListener(listener: OnImageClickListener?) {
            clickListener = listener
        }

        fun bind(info: TopicPicInfo?, ratio: Float) {
            // A null entry binds nothing.
            if (info == null) return
            // set params
            if (ratio != 0f) {
                // Uses the shorter screen side, so page size does not change with orientation; on
                // tablets with large-screen adaptation enabled it is halved.
                val screenWidth = ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
                val width = if (DeviceUtils.isTablet(itemView.context) && AppConfig.isLargeScreenAdaptEnabled()) {
                    screenWidth / 2
                } else {
                    screenWidth
                }
                // The page box height follows the shared ratio, e.g. width 1080 at ratio 1.33
                // gives 1436.
                var realHeight = (width * ratio).toInt()
                val imgWidth = info.width
                val imgHeight = info.height
                if (width > 0 && realHeight > 0 && imgWidth > 0 && imgHeight > 0) {
                    var lpWidth = width
                    var lpHeight = realHeight
                    // Fits the image inside the box, keeping its own aspect. With a 1080x1436 box,
                    // a 1000x500 image (0.5 < 1.33) keeps width 1080 and gets height 540, while a
                    // 500x2000 image gets height 1436 and width 359.
                    if ((imgHeight.toFloat() / imgWidth) < (realHeight.toFloat() / width)) {
                        lpHeight = (imgHeight * (width.toFloat() / imgWidth)).toInt()
                    } else {
                        lpWidth = (imgWidth * (realHeight.toFloat() / imgHeight)).toInt()
                    }

                    // If the image view has no layout params, its size is left as it was.
                    val lp = imageView.layoutParams
                    lp?.let {
                        it.width = lpWidth
                        it.height = lpHeight
                    }
                }
            }

            // set source
            Glide.with(itemView.context)
                    .setDefaultRequestOptions(RequestOptions().set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888))
                    .load(info.originalUrl)
                    .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(CenterInside()))
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
                    .placeholder(R.drawable.default_l_light)
                    .error(R.drawable.default_l_light)
                    .into(imageView)

            // The long-image tag takes precedence when an image is both long and a GIF.
            if (info.isLong) {
                tagView.text = "长图"
                tagView.visibility = View.VISIBLE
            } else if (info.isGif) {
                tagView.text = "GIF"
                tagView.visibility = View.VISIBLE
            } else {
                tagView.visibility = View.GONE
            }

            // set listener
            imageView.setOnClickListener(object : SafeClickListener() {
                // Hands the tapped image view and its bound info to the adapter's listener, which
                // in this view opens the viewer.
                override fun onSafeClick(v: View?) {
                    clickListener?.onImageClick(imageView, info)
                }
            })
        }
    }
}
