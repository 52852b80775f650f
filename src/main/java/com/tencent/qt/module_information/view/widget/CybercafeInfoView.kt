/*
 * Renders one cybercafe card into itself from a fixed layout, and setData fills that card from a
 * CybercafeInfo. A null info hides the whole view. Otherwise the image, name, privilege icon,
 * reward icons, tag chips and an optional activity block with progress are each shown or hidden
 * depending on whether their fields are present. All child lookups go through findCachedView,
 * which remembers findViewById results by id. The reward icon and tag containers are emptied
 * before being refilled, so repeated setData calls replace children instead of piling them up.
 */
package com.tencent.qt.module_information.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.FlexboxLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.entity.ActivityProgress
import com.tencent.qt.module_information.data.entity.CybercafeInfo
import com.tencent.qt.module_information.data.entity.Tag
import com.tencent.wgx.utils.ViewStyler

class CybercafeInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this FrameLayout at inflation puts every child id in place before
        // findCachedView first runs.
        LayoutInflater.from(context).inflate(R.layout.view_cybercafe_content_selected, this, true)
    }

    /**
     * Id-to-child map that is created on the first lookup and filled on demand by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun setData(info: CybercafeInfo?) {
        if (info != null) {
            visibility = View.VISIBLE
            // 图标
            if (!info.icon.isNullOrEmpty()) {
                findCachedView(R.id.cybercafe_img)?.visibility = View.VISIBLE
                ImageLoader3.load(
                    context,
                    info.icon,
                    findCachedView(R.id.cybercafe_img) as RoundedImageView,
                    R.drawable.default_l_light
                )
            } else {
                findCachedView(R.id.cybercafe_img)?.visibility = View.GONE
            }

            // 网吧名称
            findCachedView(R.id.cybercafe_name)?.let {
                (it as TextView).text = info.name
            }
            // 特权图标
            if (!info.privilegeIcon.isNullOrEmpty()) {
                findCachedView(R.id.privilege_icon)?.visibility = View.VISIBLE
                ImageLoader3.load(
                    context,
                    info.privilegeIcon,
                    findCachedView(R.id.privilege_icon) as ImageView,
                    R.color.VAL_C7
                )
            } else {
                findCachedView(R.id.privilege_icon)?.visibility = View.GONE
            }

            // 奖励icon
            updateRewardIcons(info)

            // 标签
            updateTags(info)

            // 活动
            updateActivity(info)
            // Listeners are set again on every setData call, so they capture the latest info. With
            // an empty switch_intent the button still takes clicks but routes nowhere.
            findCachedView(R.id.switch_btn)?.setOnClickListener {
                if (!info.switch_intent.isNullOrEmpty()) {
                    ActivityRouteManager.getInstance().jump(context, info.switch_intent)
                }
            }
            // Covers clicks on the whole card. Clicks on a child that has its own listener, such
            // as the switch button or a tag, go to that listener instead.
            setOnClickListener {
                if (!info.intent.isNullOrEmpty()) {
                    ActivityRouteManager.getInstance().jump(context, info.intent)
                }
            }
        } else {
            // Only visibility changes here; child views keep whatever the previous info put into
            // them.
            visibility = View.GONE
        }
    }

    private fun updateRewardIcons(info: CybercafeInfo?) {
        // 奖励icon
        findCachedView(R.id.reward_icon_container)?.let {
            (it as LinearLayout).removeAllViews()
        }
        // A null info or a null list both count as zero, which hides the container.
        val size = info?.rewardIcons?.size ?: 0
        if (size > 0) {
            findCachedView(R.id.reward_icon_container)?.visibility = View.VISIBLE
            // Each icon is 18dp square, and every icon after the first gets a 4dp left margin. For
            // example, three icons span 18*3 + 4*2 = 62dp.
            for (i in 0..<size) {
                val innerParams =
                    ViewGroup.MarginLayoutParams(SizeUtils.dp2px(18f), SizeUtils.dp2px(18f))
                if (i > 0) {
                    innerParams.leftMargin = SizeUtils.dp2px(4f)
                }
                val iconUrl = info?.rewardIcons?.get(i)
                createRewardIcon(iconUrl)?.let {
                    (findCachedView(R.id.reward_icon_container) as LinearLayout?)?.addView(
                        it,
                        innerParams
                    )
                }
            }
        } else {
            findCachedView(R.id.reward_icon_container)?.visibility = View.GONE
        }
    }

    /**
     * Returns null for a null or empty URL, and the caller then adds no view for that entry.
     */
    private fun createRewardIcon(iconUrl: String?): View? {
        if (iconUrl.isNullOrEmpty()) {
            return null
        }
        val innerView = ImageView(context)
        ImageLoader3.load(context, iconUrl, innerView, R.drawable.default_l_light)
        return innerView
    }

    private fun updateTags(info: CybercafeInfo?) {
        // 标签
        findCachedView(R.id.tag_container_selected)?.let {
            (it as FlexboxLayout).removeAllViews()
        }
        // A null info or tag list gives zero, and the tag container is hidden.
        val tagSize = info?.tagList?.size ?: 0
        if (tagSize > 0) {
            findCachedView(R.id.tag_container_selected)?.visibility = View.VISIBLE
            for (i in 0..<tagSize) {
                val tag = info?.tagList?.get(i)
                val tagView = createTagView(tag)
                tagView?.let {
                    val params = ViewGroup.MarginLayoutParams(SizeUtils.dp2px(46f), SizeUtils.dp2px(18f))
                    // Margins assume four chips per row. Index 0 gets no margins, index 1 gets a
                    // 4dp left margin, index 4 starts a row with only an 8dp top margin, and index
                    // 5 gets both.
                    if (i % 4 != 0) {
                        params.leftMargin = SizeUtils.dp2px(4f)
                    }
                    if (i >= 4) {
                        params.topMargin = SizeUtils.dp2px(8f)
                    }
                    findCachedView(R.id.tag_container_selected)?.let { container ->
                        (container as FlexboxLayout).addView(it, params)
                    }
                }
            }
        } else {
            findCachedView(R.id.tag_container_selected)?.visibility = View.GONE
        }
    }

    /**
     * Builds a single-line, centred, gray-backed text chip. A null tag yields null and is skipped
     * by updateTags.
     */
    private fun createTagView(tag: Tag?): View? {
        if (tag == null) return null
        return TextView(context).apply {
            text = tag.title
            setBackgroundResource(R.drawable.bg_cybercafe_tag_gray)
            setSingleLine()
            gravity = Gravity.CENTER
            // Uses dip rather than sp, so the 9-unit text ignores the system font-scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            setTextColor(resources.getColor(R.color.text_1))
            // Each chip routes to its own tag.intent, and only when that string is non-empty.
            setOnClickListener {
                if (!tag.intent.isNullOrEmpty()) {
                    ActivityRouteManager.getInstance().jump(context, tag.intent)
                }
            }
        }
    }

    /**
     * With no activity, both the activity layout and its divider are hidden. When an activity is
     * present, the divider is made visible only together with an icon.
     */
    private fun updateActivity(info: CybercafeInfo?) {
        val activity = info?.activity
        if (activity != null) {
            findCachedView(R.id.activity_layout)?.visibility = View.VISIBLE
            // 活动图标
            if (!activity.icon.isNullOrEmpty()) {
                findCachedView(R.id.activity_icon)?.visibility = View.VISIBLE
                findCachedView(R.id.activity_divider)?.visibility = View.VISIBLE
                ImageLoader3.load(
                    context, activity.icon, findCachedView(R.id.activity_icon) as ImageView,
                    R.drawable.default_l_light
                )
            } else {
                findCachedView(R.id.activity_icon)?.visibility = View.GONE
            }
            // 活动描述
            findCachedView(R.id.activity_desc)?.let {
                (it as TextView).text = activity.title
            }

            // 时间前缀
            if (!activity.timePrefix.isNullOrEmpty()) {
                findCachedView(R.id.time_prefix)?.visibility = View.VISIBLE
                (findCachedView(R.id.time_prefix) as TextView?)?.text = activity.timePrefix
                // Color.parseColor throws on a malformed string, and the catch logs it. The text
                // has already been set by then, and a bad text color also skips the background
                // tint that follows.
                try {
                    if (!activity.timePrefixColor.isNullOrEmpty()) {
                        (findCachedView(R.id.time_prefix) as TextView).setTextColor(
                            Color.parseColor(
                                activity.timePrefixColor
                            )
                        )
                    }
                    if (!activity.timePrefixBgColor.isNullOrEmpty()) {
                        ViewStyler.setBackgroundTint(
                            findCachedView(R.id.time_prefix) as TextView,
                            R.drawable.cybercafe_activity_desc_bg_modify,
                            activity.timePrefixBgColor, -1
                        )
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            } else {
                findCachedView(R.id.time_prefix)?.visibility = View.GONE
            }
            // 时间描述
            if (!activity.timeDescStr.isNullOrEmpty()) {
                findCachedView(R.id.time_desc)?.visibility = View.VISIBLE
                (findCachedView(R.id.time_desc) as TextView?)?.text = activity.timeDescStr
            } else {
                findCachedView(R.id.time_desc)?.visibility = View.GONE
            }

            // 进度
            updateProgress(activity.progress)
        } else {
            findCachedView(R.id.activity_layout)?.visibility = View.GONE
            findCachedView(R.id.activity_divider)?.visibility = View.GONE
        }
    }

    /**
     * A null progress hides only progress_layout; the rest of the activity block stays visible.
     */
    private fun updateProgress(progress: ActivityProgress?) {
        if (progress != null) {
            // 活动进度
            findCachedView(R.id.progress_layout)?.visibility = View.VISIBLE
            (findCachedView(R.id.progress_desc) as TextView?)?.text = progress.title
            (findCachedView(R.id.progress_value) as TextView?)?.text = progress.value
            (findCachedView(R.id.activity_progress) as ProgressBar?)?.progress = progress.current
        } else {
            findCachedView(R.id.progress_layout)?.visibility = View.GONE
        }
    }

    // 缓存 findViewById 的结果
    fun findCachedView(id: Int): View? {
        // The map is created lazily, so lookups work from the first call onward.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        // A null result is stored as null and looked up again on the next call, so an id missing
        // from the layout triggers findViewById every time.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object
}
