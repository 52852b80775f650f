/*
 * Binds one VideoPartItemData entry into a card showing cover, duration, tag, battle mode, avatar,
 * a status icon, a check or add control and a nested eight-column slot grid. The constructor keeps
 * the shared list and click listener, and updateItemView reads the entry at the given position on
 * each bind, so that index must exist. init() should run before binding so the nested list has its
 * adapter; while slotAdapter is null, slot data is skipped. Taps on the bottom area go to
 * onViewClick and taps on the cover go to onItemClick.
 */
package com.tencent.picture.lib.adapter.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.base.BaseRecyclerAdapter
import com.tencent.icreate.base.BaseViewHolder
import com.tencent.icreate.utils.AppEnvUtils
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.icreate.widget.imageloader.ImageLoader
import com.tencent.picture.lib.WonderfulDown
import com.tencent.picture.lib.WonderfulHelper
import com.tencent.picture.lib.adapter.SlotItemAdapter
import com.tencent.qtl_aicreate.R
import com.tencent.videocut.utils.TimeUtils

class PartItemViewHolder(
    context: Context,
    parent: ViewGroup,
    resource: Int,
    listener: BaseRecyclerAdapter.OnItemClickListener,
    mData: ArrayList<VideoPartItemData>
) : BaseViewHolder(context, parent, resource) {
    private val listener: BaseRecyclerAdapter.OnItemClickListener
    private val mListData: ArrayList<VideoPartItemData>

    /**
     * Created lazily by init() and kept across rebinds so the nested grid reuses one adapter.
     */
    var slotAdapter: SlotItemAdapter? = null
    init {
        this.listener = listener
        this.mListData = mData
    }
    private val itemVideoPart: ConstraintLayout = itemView.findViewById(R.id.aic_cl_item_video_part)
    private val tvItemStyle: TextView = itemView.findViewById(R.id.tv_kill_number)
    private val tvItemModel: TextView = itemView.findViewById(R.id.tv_wonderful_item_model)
    private val tvCheck: TextView = itemView.findViewById(R.id.tv_check)
    private val ivItemCover: ImageView = itemView.findViewById(R.id.iv_detect_cover)
    private val cvItemUser: CardView = itemView.findViewById(R.id.cv_wonderful_item_avatar)
    private val ivItemUser: ImageView = itemView.findViewById(R.id.iv_wonderful_item_user)
    private val tvVideoPartTime: TextView = itemView.findViewById(R.id.tv_video_part_time)
    private val tvVideoSelectNum: TextView = itemView.findViewById(R.id.tv_video_select_num)
    private val ivWonderfulStatus: ImageView = itemView.findViewById(R.id.iv_wonderful_status)
    private val viewPlaying: View = itemView.findViewById(R.id.view_playing)
    private val ivVideoPartPlay: ImageView = itemView.findViewById(R.id.iv_video_part_play)
    private val rvSlotList: RecyclerView = itemView.findViewById(R.id.rv_slot_list)
    private val viewClickArea: View = itemView.findViewById(R.id.view_click_area)
    private val clBottom: ConstraintLayout = itemView.findViewById(R.id.cl_bottom)


    /**
     * Repeated calls keep the existing adapter but assign a fresh GridLayoutManager each time.
     */
    fun init() {
        if (slotAdapter == null) {
            slotAdapter = SlotItemAdapter(context)
        }
        rvSlotList.layoutManager = GridLayoutManager(context, 8)
        rvSlotList.adapter = slotAdapter
    }

    override fun updateItemView(position: Int) {
        mListData[position].let { mData ->
            viewPlaying.isSelected = mData.isPlaying
            ivVideoPartPlay.isVisible = !mData.isPlaying

            var videoDuration = ""
            // A duration of 0 hides the time label. Any other value is passed through
            // TimeUtils.sToUs before formatDuration builds the label text.
            if (mData.videoDuration == 0) {
                tvVideoPartTime.isVisible = false
            } else {
                tvVideoPartTime.isVisible = true
                videoDuration = TimeUtils.formatDuration(TimeUtils.sToUs(mData.videoDuration), 0L)
                tvVideoPartTime.text = videoDuration
            }

            // Each optional label is explicitly shown or hidden on every bind, so a recycled view
            // never keeps the previous row's visibility.
            if (!mData.videoGameTag.isNullOrBlank()) {
                tvItemStyle.isVisible = true
                tvItemStyle.text = mData.videoGameTag
            } else {
                tvItemStyle.isVisible = false
            }
            if (!mData.battleMode.isNullOrBlank()) {
                tvItemModel.isVisible = true
                tvItemModel.text = mData.battleMode
            } else {
                tvItemModel.isVisible = false
            }
            // With no cover URL, a frame is taken from the video file at videoCoverTime instead of
            // loading a remote image.
            if (mData.videoCover.isNullOrBlank()) {
                getVideoCover(ivItemCover, mData)
            } else {
                ImageLoader.with(context!!).load(mData.videoCover).into(ivItemCover)
            }

            if (!mData.userAvatar.isNullOrBlank()) {
                cvItemUser.isVisible = true
                // The avatar is requested at a fixed 100 by 100 size.
                ImageLoader.with(context!!).load(mData.userAvatar).override(100, 100).into(ivItemUser)
            } else {
                cvItemUser.isVisible = false
            }

            // LOCAL and CLOUD stop the animation and redraw the check control, and only CLOUD
            // shows the status icon. DOWNING only starts the animation, leaving the status icon
            // and check background as the previous bind set them. Any other status changes none of
            // these views.
            val drawable = WonderfulHelper.setAnimation(tvCheck)
            when (mData.wonderfulStatus) {
                WonderfulDown.LOCAL -> {
                    ivWonderfulStatus.isVisible = false
                    drawable.cancel()
                    setTvCheckBackground(mData)
                }

                WonderfulDown.CLOUD -> {
                    ivWonderfulStatus.isVisible = true
                    drawable.cancel()
                    setTvCheckBackground(mData)
                }

                WonderfulDown.DOWNING -> {
                    drawable.start()
                }

                else -> {}
            }
            slotAdapter?.setData(mData.slotList)
            // Both listeners capture the position passed to this bind.
            clBottom.setOnClickListener {
                listener.onViewClick(this@PartItemViewHolder, position)
            }
            ivItemCover.setOnClickListener {
                listener.onItemClick(this@PartItemViewHolder, position)
            }
        }
    }

    /**
     * The add or checkbox look depends on pickerScenes. For example, scene 7 with selectSum 3
     * shows the add icon and the text "已选择+3". Scene 1 gets a checkbox selected from isSelect and
     * hides the count.
     */
    private fun setTvCheckBackground(data: VideoPartItemData) {
        // Scenes 0 and 7 show an add button with the selection count instead of a checkbox
        if (data.pickerScenes == 0 || data.pickerScenes == 7) {
            tvCheck.setBackgroundResource(R.drawable.aic_ic_add)

            // A sum of 0 or below hides the count label.
            if (data.selectSum <= 0) {
                tvVideoSelectNum.isVisible = false
            } else {
                tvVideoSelectNum.isVisible = true
                tvVideoSelectNum.text = "已选择+${data.selectSum}"
            }
        } else {
            // AppEnvUtils.isQTL() chooses between two checkbox drawables.
            val isQtl = AppEnvUtils.isQTL()
            if (isQtl) {
                tvCheck.setBackgroundResource(R.drawable.ps_checkbox_selector)
            } else {
                tvCheck.setBackgroundResource(R.drawable.zw_checkbox_selector)
            }
            tvCheck.isSelected = data.isSelect
            tvVideoSelectNum.isVisible = false
        }
    }

    /**
     * Requires a non-null context, and loads the frame asynchronously through IcVideoUtils.
     */
    private fun getVideoCover(ivItemCover: ImageView, data: VideoPartItemData) {
        IcVideoUtils.loadVideoScreenshot(context!!, data.videoRealPath, ivItemCover, data.videoCoverTime)
    }
}
