/*
 * Runs two-stage kill-moment detection on one local game video, shows the detected clips for
 * preview and selection, and then hands the result to the template recommendation screen. A coarse
 * pass scans the whole video for kill points. A precise pass then scans only the highlight clips
 * cut around those points. Results pass from the detection callbacks into the view model's part
 * list and clip list, and on to the grid adapter and the player. The "yjcp_path" experiment value
 * decides whether the page forwards results right away or waits for the user to choose. The create
 * steps must run in their fixed order, because later steps read the path, size and layout params
 * set by earlier ones.
 */
package com.tencent.qtl_aicreate.detect

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gametalkai.DetectType
import com.tencent.gametalkai.common.KDAUtils
import com.tencent.icreate.base.BaseRecyclerAdapter
import com.tencent.icreate.base.BaseViewModelFactory
import com.tencent.icreate.component.player.IWsPlayer
import com.tencent.icreate.detect.DetectHelper
import com.tencent.icreate.detect.bean.DetectEvents
import com.tencent.icreate.detect.bean.DetectItemInfo
import com.tencent.icreate.detect.bean.DetectResultWrapper
import com.tencent.icreate.utils.AppEnvUtils
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.common.log.Logger
import com.tencent.icreate.utils.Reporter
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.picture.lib.SelectMediaType
import com.tencent.picture.lib.adapter.KdaDetectAdapter
import com.tencent.picture.lib.entity.KdaItemData
import com.tencent.picture.lib.preview.PreviewVideoHelper
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.ab.AbTestHelper
import com.tencent.qtl_aicreate.base.QTLBaseActivity
import com.tencent.qtl_aicreate.databinding.AicActivityKdaDetectBinding
import com.tencent.qtl_aicreate.template.edit.detect.KdaInfo
import com.tencent.qtl_aicreate.template.model.VideoPartInfo
import com.tencent.qtl_aicreate.template.recommend.TemplateRecommendActivity
import com.tencent.qtl_aicreate.utils.DataBuilder
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.utils.ClickFilter
import com.tencent.videocut.utils.DensityUtils
import com.tencent.videocut.utils.GsonUtils
import com.tencent.videocut.utils.ScreenUtils
import com.tencent.videocut.utils.TimeUtils
import com.tencent.videocut.utils.thread.ThreadUtils
import java.io.Serializable
import java.util.HashMap

class AicKdaDetectActivity : QTLBaseActivity() {
    companion object {
        /**
         * Log tag used by every Logger call in this activity.
         */
        const val TAG = "AicKdaDetectActivity"
    }

    /**
     * Created lazily through BaseViewModelFactory, so the first access in initData builds it. It
     * holds the video path, part list, selection, clips and the error text shared by all steps.
     */
    private val viewModel: AicKdaDetectViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory(this)).get(AicKdaDetectViewModel::class.java)
    }

    /**
     * The four screens that uiStatus switches between: detection running, clips shown, failure,
     * and no kill found.
     */
    enum class UiStatus { START, SUCCESS, ERROR, NO_KILL }

    /**
     * Experiment value read in initData; "A_zhinengxuanze", "B_yonghuxuanze" and anything else
     * each take a different path after success or failure.
     */
    private var abInfo = ""
    /**
     * Index of the last clicked part, reported as the stopped item on the next play click; starts
     * at 0 before any click.
     */
    private var lastPlayPosition = 0

    private lateinit var binding: AicActivityKdaDetectBinding

    private lateinit var adapter: KdaDetectAdapter
    private var previewHelper: PreviewVideoHelper? = null
    /**
     * Index in videoPartList of the part marked as playing; itemPartStatus reads it, so it must be
     * updated between the clear and set calls.
     */
    private var prePosition = 0
    private var player: IWsPlayer? = null
    /**
     * True until the first part is played; only that first play loads the video into the player.
     */
    private var isFirstPlayer = true
    /**
     * Layout params of the progress overlay, captured in initDetect before the first
     * updateDetectProgress call needs them.
     */
    private lateinit var paramsView: FrameLayout.LayoutParams
    /**
     * Video dimensions used as width and height; assigned only when initData gets a non-empty
     * path, and read later by initView and the surface listener.
     */
    private lateinit var videoSize: Pair<Int, Int>

    //素材来源，用于埋点上报
    private var sourceFromType = "bendi_photo"

    /**
     * The order matters: initData sets videoPath, videoSize and abInfo before initView reads them,
     * and initDetect sets paramsView before uiStatus resizes the overlay.
     */
    override fun onConsumeCreate(savedInstanceState: Bundle?) {
        binding = AicActivityKdaDetectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
        initListener()
        initDetect()
        initPlayer()
    }

    /**
     * Reads the launch extras into the view model and fields. The page-view event is reported only
     * when "from_type" is present; otherwise the source keeps its default.
     */
    private fun initData() {
        val videoPath = intent.getStringExtra("kda_detect_video_path")
        if (!videoPath.isNullOrEmpty()) {
            viewModel.videoPath = videoPath
            videoSize = IcVideoUtils.getVideoSize(videoPath)
        }

        val fromType = intent.getStringExtra("from_type")
        if (fromType != null) {
            sourceFromType = fromType
            Reporter.reportAction("identifying_page_pv", mapOf("sucai_source" to sourceFromType))
        }

        binding.ivDetectCover.run {
            IcVideoUtils.loadVideoImage(applicationContext, viewModel.videoPath, this)
        }
        abInfo = AbTestHelper.getExpInfoByName("yjcp_path")
        // Only the "B_yonghuxuanze" variant shows the selection button; every other value hides
        // it.
        binding.aicTvSelected.visibility = when (abInfo) {
            "B_yonghuxuanze" -> View.VISIBLE
            "A_zhinengxuanze" -> View.GONE
            else -> View.GONE
        }
    }

    /**
     * Layout for the "A_zhinengxuanze" variant when width <= height. With a 2000 px display, the
     * guideline's top margin becomes 1500 and the two views get 1500 minus 100 dp and 1500 minus
     * 102 dp.
     */
    private fun initView() {
        if (abInfo == "A_zhinengxuanze" && videoSize.first <= videoSize.second) {
            (binding.gl5.layoutParams as ViewGroup.MarginLayoutParams).let {
                val newTopMargin = (ScreenUtils.getDisplayHeight(this) * 0.75f).toInt()
                it.topMargin = newTopMargin
                binding.viewKdaBg.layoutParams.height = newTopMargin - DensityUtils.dp2px(100f)
                binding.cvDetecting.layoutParams.height = newTopMargin - DensityUtils.dp2px(102f)
            }
        }
    }

    /**
     * Builds the preview player and attaches it to the TextureView once its surface exists. It
     * also keeps the seek bar and play icon in step with player callbacks.
     */
    private fun initPlayer() {
        previewHelper = PreviewVideoHelper()
        previewHelper?.run {
            initMediaPlayer(this@AicKdaDetectActivity)
        }
        player = previewHelper?.videoPlayer
        binding.playerKda.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Fits the view to the video's aspect ratio. For 1920x1080 video in a 1080x1600 view,
            // the needed height is 607.5, so the height becomes 607. For 1080x1920 video, the
            // needed height is 1920, which exceeds 1600, so the height stays 1600 and the width
            // becomes 900.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                val playerKda = binding.playerKda
                val height = playerKda.height
                val playWidthNeed = videoSize.second / videoSize.first.toFloat() * playerKda.width
                playerKda.layoutParams = playerKda.layoutParams.let {
                    if (playerKda.height.toFloat() > playWidthNeed) {
                        it.height = playWidthNeed.toInt()
                    } else {
                        it.height = height
                        it.width = (videoSize.first / videoSize.second.toFloat() * height).toInt()
                    }
                    it
                }
                val surfaceTexture = playerKda.surfaceTexture
                player?.setSurface(Surface(surfaceTexture))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean = false

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }
        }
        previewHelper?.setOnPlayerStatusListener(object : PreviewVideoHelper.OnPlayerStatusListener {
            // Player state 5 shows the pause icon and state 6 shows the play icon; other states
            // leave the icon alone.
            override fun onStateChange(preState: Int, curState: Int) {
                when (curState) {
                    5 -> binding.ivPause.setImageResource(R.drawable.ic_video_pause)
                    6 -> binding.ivPause.setImageResource(R.drawable.ic_video_play)
                }
            }

            // Shows progress relative to the selected part. With playingTime (2_000_000,
            // 7_000_000) and position 3_500_000, the bar max is 5_000_000 and progress is
            // 1_500_000. Once the position leaves the range, playback seeks back to the start, so
            // the part loops.
            override fun onProgressChange(curPositionUs: Long, durationUs: Long) {
                viewModel.selectedPart ?: return
                val startTimeUs = viewModel.playingTime.first
                val endTimeUs = viewModel.playingTime.second
                binding.seekBar.max = (endTimeUs - startTimeUs).toInt()
                binding.seekBar.progress = (curPositionUs - startTimeUs).toInt()
                val str = TimeUtils.formatDuration(curPositionUs - startTimeUs, 0)
                val max = TimeUtils.formatDuration(endTimeUs - startTimeUs, 0)
                binding.tvTime.text = "$str/$max"
                if (curPositionUs < startTimeUs || curPositionUs > endTimeUs) {
                    player?.seekTo(startTimeUs, true)
                }
            }

            override fun onCompletion(iWsPlayer: IWsPlayer?) {
            }
        })
    }

    /**
     * Wires the title, retry, skip, play and next buttons, the selection observer, the two-column
     * grid and the seek bar.
     */
    private fun initListener() {
        binding.clTitle.setLeftBtnClickListener {
            // 退出页面
            onPageClose()
        }

        binding.tvDetectAgain.setOnClickListener(ClickFilter {
            val reportMap = mutableMapOf<String, Any>("sucai_source" to sourceFromType)
            Reporter.reportAction("reidentify_click", reportMap)
            // 退出页面
            onPageClose()
        })
        binding.tvDetectJump.setOnClickListener(ClickFilter {
            val reportMap = mutableMapOf<String, Any>("sucai_source" to sourceFromType)
            Reporter.reportAction("continue_create_click", reportMap)
            //跳转模板推荐页面
            jumpTemplateRecommend()
        })

        binding.ivPause.setOnClickListener {
            if (player?.isPlaying == true) {
                player?.pause()
            } else {
                player?.start()
            }
        }

        // The next button is enabled, and gets the yellow style, only while at least one part is
        // selected.
        viewModel.selectDetectResult.observe(this, Observer { resultList ->
            val hasSelected = resultList.size > 0
            binding.aicTvSelected.setBackgroundResource(
                if (hasSelected)
                    R.drawable.aic_bg_yellow_radius_2dp
                else
                    R.drawable.aic_bg_757e7f_radius_2dp
            )
            binding.aicTvSelected.setTextColor(
                resources.getColor(if (hasSelected) R.color.white else R.color.white_80)
            )
            binding.aicTvSelected.isEnabled = hasSelected
        })

        // This exposure event is sent once during setup, before any detection result exists.
        val reportMap = mutableMapOf<String, Any>("sucai_source" to sourceFromType)
        Reporter.reportAction("identify_complete_confrim_pv", reportMap)
        binding.aicTvSelected.setOnClickListener(ClickFilter {
            clickNextButton()
        })

        binding.rvKdaList.layoutManager = GridLayoutManager(this, 2)
        adapter = KdaDetectAdapter(this).apply {
            // A tap on the item body plays that part; a tap on the item's child view toggles its
            // selection.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(holder: RecyclerView.ViewHolder, pos: Int) {
                    playVideo(holder, pos)
                }

                override fun onViewClick(holder: RecyclerView.ViewHolder, pos: Int) {
                    allClickLogic(holder, pos)
                }
            })
        }
        binding.rvKdaList.adapter = adapter

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek, because the progress set in onProgressChange also fires
                // this callback with fromUser false. The progress is an offset added to the part's
                // start time.
                if (fromUser && viewModel.selectedPart != null) {
                    val startTimeUs = viewModel.playingTime.first
                    player?.seekTo(startTimeUs + progress)
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })
    }

    /**
     * Toggles selection for one part. The current state is read from the tv_check view, passed to
     * the view model unchanged, and reported as a select or a cancel before both the view and the
     * model are flipped.
     */
    private fun allClickLogic(holder: RecyclerView.ViewHolder, pos: Int) {
        // 边界检查
        if (pos >= viewModel.videoPartCount) {
            return
        }

        val tvCheck: TextView = holder.itemView.findViewById(R.id.tv_check)
        val selected = tvCheck.isSelected()
        viewModel.onItemSelect(pos, selected)

        if (selected) {
            viewModel.reportSuccessAction("identify_complete_sucai_select_cancel", pos)
        } else {
            viewModel.reportSuccessAction("identify_complete_sucai_select", pos)
        }

        tvCheck.isSelected = !selected
        viewModel.setPartSelectStatus(pos, !selected)
        val animation = AnimationUtils.loadAnimation(this, R.anim.ps_anim_modal_in)
        tvCheck.startAnimation(animation)
    }

    /**
     * Plays the clicked part. The play and previous-stop events are reported before the index
     * check, so an out-of-range click is still reported. The playing flag moves from prePosition
     * to pos, and the player seeks to the part's start.
     */
    private fun playVideo(holder: RecyclerView.ViewHolder, pos: Int) {
        viewModel.reportSuccessAction("identify_complete_sucai_play", pos)
        viewModel.reportSuccessAction("identify_complete_sucai_stop_play", lastPlayPosition)
        lastPlayPosition = pos

        // 边界检查
        if (pos >= viewModel.videoPartCount) {
            return
        }

        itemPartStatus(false)

        prePosition = pos
        itemPartStatus(true)

        viewModel.setPlayingPart(pos)

        binding.groupPlayer.visibility = View.VISIBLE
        binding.groupProgress.visibility = View.GONE

        // The video is loaded only on the first play; later clicks reuse the loaded video and just
        // seek.
        if (isFirstPlayer) {
            isFirstPlayer = false

            previewHelper?.resetAndStart(
                this,
                viewModel.videoPath,
                viewModel.videoPath
            )

            binding.successBg.visibility = View.VISIBLE
            binding.tvDetectTips.text = "素材预览"
            binding.tvDetectTips.textSize = 14f
        }
        player?.run {
            seekTo(viewModel.playingTime.first, true)
            start()
        }
    }

    /**
     * Sets the playing flag on the part at prePosition and redraws the whole list.
     */
    private fun itemPartStatus(selectStatus: Boolean) {
        viewModel.videoPartList[prePosition].playing = selectStatus
        adapter.notifyDataSetChanged()
    }

    /**
     * Set when detection starts; the precise stage reports the time elapsed since then as the
     * detection duration.
     */
    private var detectStart = 0L//用于计算识别时间埋点

    private fun initDetect() {
        detectStart = System.currentTimeMillis()
        binding.viewKdaBg.visibility = View.VISIBLE
        paramsView = binding.viewDetectProgress.layoutParams as FrameLayout.LayoutParams
        uiStatus(UiStatus.START)
        startKdaRough()
    }

    /**
     * Coarse pass over the whole video, from 0 to its duration in 2000 ms steps. When
     * AppEnvUtils.isZW() is true, no detection runs and the error screen is shown.
     */
    private fun startKdaRough() {
        if (AppEnvUtils.isZW()) {
            uiStatus(UiStatus.ERROR)
            return
        }
        DetectHelper.startDetect(
            this@AicKdaDetectActivity,
            filePath = viewModel.videoPath,
            type = DetectType.LOLM_KDA_ROUGH,
            startMs = 0,
            endMs = IcVideoUtils.getVideoDuration(viewModel.videoPath),
            stepMs = 2000,
            onDetectCallback = object : DetectHelper.OnDetectCallback {
                // This stage fills the first half of the progress. Progress 0.4 shows "20%" and
                // shrinks the overlay as for 0.2.
                override fun onProcess(progress: Float) {
                    runOnUiThread {
                        binding.tvDetectProgress.text = (progress * 50).toInt().let {
                            "识别中${it}%"
                        }
                        updateDetectProgress(progress * 0.5f)
                    }
                }

                // Does nothing once the activity is finishing or destroyed. An empty kill list
                // ends in NO_KILL; otherwise the same JSON is parsed into KdaInfo and the precise
                // pass starts.
                override fun onFinish(detectResult: String?, realResultList: List<DetectResultWrapper>) {
                    Logger.e(TAG, "result==$detectResult")
                    if (isDestroyed || isFinishing) {
                        Logger.e(TAG, "result==$detectResult")
                        return
                    }

                    val killPoint = KDAUtils.parseKDAResult(detectResult)
                    if (killPoint.isEmpty()) {
                        // 未识别出击杀时刻
                        runOnUiThread {
                            uiStatus(UiStatus.NO_KILL)
                        }
                    } else {
                        val kdaInfo = GsonUtils.json2Obj(detectResult, KdaInfo::class.java)
                        startPreciseDetect(killPoint, kdaInfo)
                    }
                }

                // Stores the error text so errorReport can send it as fail_reason, then switches
                // to the error screen on the UI thread.
                override fun onError(errorThrowable: Throwable?) {
                    Logger.e(TAG, "识别错误！error info:$errorThrowable")
                    viewModel.errorMessage = errorThrowable.toString()
                    runOnUiThread {
                        uiStatus(UiStatus.ERROR)
                    }
                }
            })
    }

    /**
     * The overlay width shrinks as progress grows: a 1000 px cover at progress 0.3 gives 700 px,
     * and progress 1 gives 0. The update is skipped while the cover is 10 px wide or less.
     */
    internal fun updateDetectProgress(progress: Float) {
        binding.ivDetectCover.width.let {
            if (it > 10) {
                paramsView.width = (it * (1 - progress)).toInt()
                binding.viewDetectProgress.layoutParams = paramsView
            }
        }

    }

    /**
     * Second pass, run only over the highlight ranges built from the kill points, with 500 ms
     * steps.
     */
    internal fun startPreciseDetect(killPoint: List<Long>, kdaInfo: KdaInfo?) {
        val detectItemInfo = generatePreciseDetectItem(killPoint)
        DetectHelper.startDetect(
            this,
            filePath = viewModel.videoPath,
            type = DetectType.LOLM_CONTENT_PRECISE,
            rangeList = detectItemInfo,
            stepMs = 500,
            callback = object : DetectHelper.OnDetectCallback {
                // This stage fills the second half of the progress. Progress 0.4 shows "70%" and
                // sets the overlay as for 0.7.
                override fun onProcess(progress: Float) {
                    runOnUiThread {
                        binding.tvDetectProgress.text = (50 + progress * 50).toInt().let {
                            "识别中${it}%"
                        }
                        updateDetectProgress(0.5f + progress * 0.5f)
                    }
                }

                // Adds the coarse K/D/A to each result's gameInfo as a string such as "5/2/7" (the
                // first copy argument), as long as KdaInfo was parsed. It then reports the
                // detection time and shows the parts, or shows the error screen if the list is
                // empty.
                override fun onFinish(detectResult: String?, realResultList: List<DetectResultWrapper>) {
                    // 补充击杀数据信息
                    for (re in realResultList) {
                        if (kdaInfo != null) {
                            re.gameInfo = re.gameInfo?.copy("${kdaInfo.kill}/${kdaInfo.death}/${kdaInfo.assist}")
                        }
                    }

                    Logger.d(TAG, "precise detect result:$detectResult")
                    val detectDuration = System.currentTimeMillis() - detectStart
                    val reportMap = mutableMapOf<String, Any>("sucai_source" to sourceFromType)
                    Reporter.reportDuration("identify_time", detectDuration, reportMap)
                    runOnUiThread {
                        if (realResultList.isNotEmpty()) {
                            showHighlightPart(realResultList)
                        } else {
                            viewModel.errorMessage = "realResultList is empty"
                            uiStatus(UiStatus.ERROR)
                        }
                    }
                }

                // Unlike the other callbacks, this one calls uiStatus directly, without
                // runOnUiThread.
                override fun onError(errorThrowable: Throwable?) {
                    viewModel.errorMessage = errorThrowable.toString()
                    uiStatus(UiStatus.ERROR)
                }
            }
        )
    }

    /**
     * 生成精细识别的input
     * @param killPoint 击杀时刻列表
     */
    private fun generatePreciseDetectItem(killPoint: List<Long>): List<DetectItemInfo> {
        // Builds one clip for the whole video and splits it around the kill points. That
        // whole-video clip is stored in the view model before the ranges are built.
        val detectItemInfoList = mutableListOf<DetectItemInfo>()
        val origin = listOf(
            DataBuilder.toMediaClip(
                viewModel.videoPath,
                false,
                0L
            )
        )
        val cutList: List<MediaClip> = divideVideoByHighlight(origin, killPoint)
        viewModel.setMediaClip(origin[0])

        //高光片段
        val highlightClipList = cutList.filter {
            it.isHighlightClip
        }
        // Each highlight clip becomes the range selectStart to selectStart + selectDuration,
        // tagged with its uuid. Missing values fall back to 0 and "".
        highlightClipList.forEach {
            val startTime = it.resource?.orgRes?.selectStart ?: 0
            val duration = it.resource?.orgRes?.selectDuration ?: 0
            val endTime = startTime + duration
            detectItemInfoList.add(
                DetectItemInfo(
                    startTime,
                    endTime,
                    500,
                    it.resource?.uuid ?: ""
                )
            )
        }
        return detectItemInfoList
    }

    /**
     * 显示识别出的高光
     */
    internal fun showHighlightPart(realResultList: List<DetectResultWrapper>) {
        // Flattens the results into (wrapper, event) pairs, so a wrapper with three events yields
        // three parts.
        val list: MutableList<Pair<DetectResultWrapper, DetectEvents>> = mutableListOf()
        for (i in realResultList.indices) {
            val cur = realResultList[i]

            for (j in cur.events) {
                list.add(Pair(cur, j))
            }
        }
        if (list.size > 1) {
            // Parts are ordered by kill_num, highest first.
            list.sortByDescending {
                it.second.kill_num
            }
        }
        for (i in list) {
            val event = i.second
            // The preview starts at the event's last anchor, or at beginTime when there are no
            // anchors. An event beginning at 12000 ms with its last anchor at 15000 ms starts at
            // 15_000_000 µs.
            val beginUs = TimeUtils.msToUs(
                if (event.anchors.isEmpty()) {
                    event.beginTime
                } else {
                    event.anchors.last().time
                }.toLong()
            )
            val part = KdaItemData(
                viewModel.videoPath, beginUs, false,
                killCount = event.kill_num,
                beginTime = event.beginTime,
                endTime = event.endTime
            )
            viewModel.videoPartList.add(part)
            // Each part gets its own highlight clip uuid, and preciseResult receives a copy of the
            // wrapper that holds only this one event.
            val uuid = viewModel.addHighlightMediaClip(event.beginTime, event.endTime)
            part.uuid = uuid
            part.newUuidList.add(uuid)
            viewModel.addPreciseResult(i.first.copy(uuid, listOf(i.second)))
        }
        // Both calls come after every part has been added, so they see the full, sorted list.
        viewModel.setKillIndex()
        viewModel.setNewPartList()
        // "A_zhinengxuanze" and unknown values forward the results and close the page.
        // "B_yonghuxuanze" fills the grid and shows SUCCESS, or shows a toast when there are no
        // parts.
        when (abInfo) {
            // 自动选择，识别成功后直接进入后续流程
            "A_zhinengxuanze" -> {
                clickNextButton()
                finish()
            }
            // 手动选择，识别成功后弹出选择框
            "B_yonghuxuanze" -> {
                if (viewModel.videoPartList.isNotEmpty()) {
                    adapter.setData(viewModel.videoPartList)
                    uiStatus(UiStatus.SUCCESS)
                } else {
                    ToastUtil.show("片段裁切错误")
                }
            }
            else -> {
                clickNextButton()
                finish()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun uiStatus(status: UiStatus) {
        Logger.e(TAG, "$status")
        val reportMap = hashMapOf<String, Any>(
            "identify_game" to "lolm",
            "sucai_time" to IcVideoUtils.getVideoDuration(viewModel.videoPath),
            "sucai_source" to sourceFromType
        )
        binding.tvDetectAgain.visibility = View.GONE
        binding.ivDetectError.visibility = View.GONE
        binding.llDetectError.visibility = View.GONE
        when (status) {
            UiStatus.START -> {
                binding.tvDetectTips.text = getString(R.string.aic_ai_detect_ing)

                binding.tvDetectProgress.apply {
                    visibility = View.VISIBLE
                    text = "0%"
                }

                binding.tvDetectContent.text = getString(R.string.aic_ai_detect_content_only)
            }
            UiStatus.SUCCESS -> {
                // Auto-plays the first part after 100 ms so the grid can bind its holders; if no
                // holder exists at position 0, nothing plays.
                ThreadUtils.postDelayed({
                    binding.rvKdaList.findViewHolderForAdapterPosition(0)?.run {
                        playVideo(this, 0)
                    }
                }, 100)

                // 上报识别结果
                reportMap["identify_result"] = "成功"

                viewModel.getReportIdentityData(reportMap)

                val mapStr = mutableListOf<Any>()
                viewModel.videoPartList.forEach {
                    mapStr.add(HashMap(it.killNumber))
                }

                reportMap["identify_num"] = viewModel.videoPartList.size

                Reporter.reportAction("identify_result", reportMap)
            }
            // errorStatus may start the template page and finish the activity, but the report
            // below is still sent.
            UiStatus.ERROR -> {
                //上报失败和无数据原因
                errorReport(reportMap, status)
                //失败样式UI
                errorStatus()
                // 上报识别结果
                Reporter.reportAction("identify_result", reportMap)
            }
            // Besides the error handling, this state shows the skip button and reports the failure
            // page and skip-button exposure.
            UiStatus.NO_KILL -> {
                //上报失败和无数据原因
                errorReport(reportMap, status)
                //失败样式UI
                errorStatus()
                // 上报识别结果
                Reporter.reportAction("identify_result", reportMap)

                binding.tvDetectProgress.visibility = View.GONE
                binding.tvDetectJump.visibility = View.VISIBLE

                binding.tvDetectTips.textSize = 14f
                binding.tvDetectTips.text = getString(R.string.aic_ai_detect_no_kda)

                //上报识别失败页曝光
                val reportMapStr = mutableMapOf<String, Any>(
                    "sucai_source" to sourceFromType
                )
                Reporter.reportPage("identify_fail_page_pv", reportMapStr)

                val jumpReport = mutableMapOf<String, Any?>(
                    "sucai_source" to sourceFromType
                )
                Reporter.reportAction("continue_create_expo", jumpReport)
            }
        }
        // Only START resets the overlay to full width; every other state sets progress to 1 and
        // collapses it.
        updateDetectProgress(if (status == UiStatus.START) 0f else 1f)
    }

    /**
     * Marks the report as failed and uses the view model's last error text as the reason; the
     * NO_KILL path never sets that text.
     */
    private fun errorReport(reportMap: HashMap<String, Any>, status: UiStatus) {
        reportMap["identify_result"] = "失败"
        reportMap["fail_reason"] = viewModel.errorMessage

        val reportMapStr = mutableMapOf<String, Any>(
            "sucai_source" to sourceFromType
        )
        Reporter.reportAction("reidentify_expo", reportMapStr)
    }

    /**
     * "A_zhinengxuanze" and unknown values leave for the template page without results.
     * "B_yonghuxuanze" stays and shows the failure screen with a retry button, hiding the
     * selection button.
     */
    private fun errorStatus() {
        when (abInfo) {
            // 自动选择，识别失败跳转模板推荐页
            "A_zhinengxuanze" -> {
                jumpTemplateRecommend()
                finish()
            }
            // 手动选择，识别失败展示失败样式
            "B_yonghuxuanze" -> {
                binding.tvDetectTips.text = getString(R.string.aic_ai_detect_fail)
                binding.tvDetectProgress.apply {
                    text = getString(R.string.aic_ai_detect_fail_progress)
                    visibility = View.VISIBLE
                }

                binding.tvDetectContent.text = ""

                binding.llDetectError.visibility = View.VISIBLE

                binding.tvDetectAgain.visibility = View.VISIBLE
                binding.ivDetectError.visibility = View.VISIBLE
                binding.aicTvSelected.visibility = View.GONE
            }
            else -> {
                jumpTemplateRecommend()
                finish()
            }
        }
    }

    /**
     * 携带识别结果跳转模板推荐页
     */
    private fun clickNextButton() {
        // Sends the full results: the precise results as JSON, every highlight clip, and the part
        // list.
        val intent = Intent(this@AicKdaDetectActivity, TemplateRecommendActivity::class.java).apply{
            putExtra("aic_picker_real_path", viewModel.videoPath)
            putExtra("aic_template_precise_result", GsonUtils.obj2Json(viewModel.preciseResult))
            putExtra("from_type", "bendi_photo")
            putExtra("local_media_type", getIntent().getIntExtra("local_media_type", SelectMediaType.L_GAME.ordinal));
            putExtra("aic_recommend_video_part_info", VideoPartInfo(viewModel.allMediaClips))
            putExtra("kda_detect_part_list", viewModel.newPartList as Serializable)
        }
        startActivity(intent)
    }

    /**
     * 不带识别结果直接跳转模板推荐页
     */
    private fun jumpTemplateRecommend() {
        // Sends "-1" as the precise result and a single whole-video clip, and passes on the
        // incoming music id and source.
        val intent = Intent(this@AicKdaDetectActivity, TemplateRecommendActivity::class.java).apply{
            putExtra("aic_picker_real_path", viewModel.videoPath)
            putExtra("aic_template_precise_result", "-1")
            putExtra("aic_music_id", getIntent().getStringExtra("aic_music_id"))
            putExtra("from_type", sourceFromType)
            putExtra("local_media_type", getIntent().getIntExtra("local_media_type", SelectMediaType.L_GAME.ordinal));
            putExtra("aic_recommend_video_part_info", VideoPartInfo(listOf(DataBuilder.toMediaClip(viewModel.videoPath, false, 0L))))
        }
        startActivity(intent)
    }

    /**
     * Stops any running detection before closing.
     */
    private fun onPageClose() {
        DetectHelper.stopDetect()
        finish()
    }

    /**
     * Restarts the preview when returning to the page if a player exists and is paused.
     */
    override fun onResume() {
        super.onResume()
        if (player != null && player?.isPlaying == false) {
            player?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null && player?.isPlaying == true) {
            player?.pause()
        }
    }

    /**
     * Detection is stopped after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        DetectHelper.stopDetect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player created in initPlayer; the reference is null if that step never ran.
        player?.release()
    }
}
