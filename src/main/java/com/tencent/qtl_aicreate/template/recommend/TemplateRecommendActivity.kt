/*
 * Renders a chosen video clip into recommended templates and plays them back, then lets the user
 * change the music, open the template editor or export to publishing. initData copies intent
 * extras into RenderPreviewViewModel. initDetect then either reuses a precise-detection result or
 * runs detection before asking the view model for templates. Each new chosenIndex downloads that
 * template's effect files through RenderDownloadHelper and renders them with a TemplateRender
 * bound to the TavCut player. LiveData observers drive play/pause, the loading/error overlay and
 * the music panel. renderTemplate stores the render ratio, and the player's source-ready callback
 * applies it and shows the player.
 */
package com.tencent.qtl_aicreate.template.recommend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.template.template_visual.c as TemplateVisual
import com.tencent.gametalkai.DetectType
import com.tencent.gametalkai.common.GTHelper
import com.tencent.icreate.AiCreate
import com.tencent.icreate.base.BaseViewModelFactory
import com.tencent.icreate.detect.DetectHelper
import com.tencent.icreate.detect.bean.DetectItemInfo
import com.tencent.icreate.detect.bean.DetectResultWrapper
import com.tencent.icreate.network.download.DownloadEntity
import com.tencent.icreate.network.download.IMultiDownloadListener
import com.tencent.icreate.render.TemplateRender
import com.tencent.icreate.render.model.ClipsData
import com.tencent.icreate.render.model.EffectData
import com.tencent.icreate.render.model.RenderData
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.common.log.Logger
import com.tencent.icreate.utils.Reporter
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.picture.lib.SelectMediaType
import com.tencent.picture.lib.entity.KdaItemData
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.base.QTLBaseActivity
import com.tencent.qtl_aicreate.databinding.AicActivityTemplateRecommendBinding
import com.tencent.qtl_aicreate.home.model.SlotInfo
import com.tencent.qtl_aicreate.publish.PublishHelper
import com.tencent.qtl_aicreate.template.edit.TemplateEditActivity
import com.tencent.qtl_aicreate.template.model.MusicMediaData
import com.tencent.qtl_aicreate.template.model.VideoPartInfo
import com.tencent.qtl_aicreate.template.model.VolumeData
import com.tencent.qtl_aicreate.template.model.bgmToMusicMediaData
import com.tencent.qtl_aicreate.template.music.MusicLibraryFragment
import com.tencent.qtl_aicreate.template.music.MusicLibraryHelper
import com.tencent.qtl_aicreate.template.music.OnMusicListener
import com.tencent.qtl_aicreate.template.music.entity.MusicFragmentData
import com.tencent.qtl_aicreate.template.music.view.MusicWaveDialog
import com.tencent.qtl_aicreate.template.view.MusicChangeButton
import com.tencent.qtl_aicreate.utils.ExporterHelper
import com.tencent.qtl_aicreate.utils.RenderDownloadHelper
import com.tencent.tavcut.TavCut
import com.tencent.tavcut.composition.model.component.Size
import com.tencent.tavcut.render.exporter.IExporter
import com.tencent.tavcut.render.player.IPlayer
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.model.MediaModel
import com.tencent.videocut.utils.ClickFilter
import com.tencent.videocut.utils.DensityUtils
import com.tencent.videocut.utils.ScreenUtils
import com.tencent.videocut.utils.TimeUtils
import com.tencent.videocut.utils.thread.ThreadUtils
import java.util.UUID

/**
 * 模板精彩推荐页面
 *
 */
class TemplateRecommendActivity : QTLBaseActivity() {

    companion object {

        /**
         * Value of currentPosition that makes startExport read viewModel.originRenderData instead
         * of indexing templateList. It differs from -1, which the chosenIndex observer ignores,
         * and from every list index.
         */
        const val ORIGIN_VIDEO_TAG = -2

        private const val TAG = "TemplateActivity"
    }

    /**
     * Lazy because it needs the activity as context. Used as the player width when the
     * height/width ratio is below 1.
     */
    private val maxPlayerWidth by lazy { ScreenUtils.getDisplayWidth(this) }

    /**
     * Starts at 500dp in pixels and is replaced by clPlayer's measured height once layout has run.
     * Tall videos take this value as their height.
     */
    private var maxPlayerHeight: Int = DensityUtils.dp2px(500F)

    /**
     * 渲染画面的高宽比
     */
    var currentPlayerRation: Float = 1f

    /**
     * Milliseconds from the start of handleTemplateData to the end of its downloads, reported as
     * template_render_time.
     */
    private var renderDuration: Long = 0

    /**
     * Milliseconds from the start of an export until the publish page is opened; read by
     * reportExport.
     */
    private var exportDuration: Long = 0

    /**
     * First accessed by setContentView in onConsumeCreate, so every later view lookup uses this
     * inflated layout.
     */
    private val binding: AicActivityTemplateRecommendBinding by lazy { AicActivityTemplateRecommendBinding.inflate(layoutInflater) }

    /**
     * Holds the state shared by the observers in initObserver; built through BaseViewModelFactory
     * with this activity.
     */
    private val viewModel: RenderPreviewViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory(this))[RenderPreviewViewModel::class.java]
    }

    /**
     * Assigned only in initPlayer, and only when the clip list is non-empty. Rendering, BGM
     * queries, export and statusError all depend on that assignment having happened.
     */
    private lateinit var templateRender: TemplateRender

    /**
     * Kept so that onDestroy can cancel an export that is still running.
     */
    private var templateExport: IExporter? = null

    /**
     * Clip data from the intent. Its mediaClips feed TemplateRender, and their resource uuids
     * serve as the detection id and as the keys for slot remapping.
     */
    private var videoPartInfo: VideoPartInfo? = null

    /**
     * Created on first use inside the flPlayer container; initPlayer adds the listener and the
     * playback settings.
     */
    private val player: IPlayer by lazy { TavCut.createPlayer(findViewById<FrameLayout>(R.id.flPlayer)) }

    /**
     * Index of the template last handled by the chosenIndex observer; -1 until one is chosen.
     * Re-emitting the same index is skipped, so downloads and rendering do not run again.
     */
    private var currentPosition = -1

    /**
     * Created the first time the music panel opens and reused after that.
     */
    private var musicLibraryFragment: MusicLibraryFragment? = null

    /**
     * Set only after MusicWaveDialog is shown. onPositionChanged forwards each player position, in
     * microseconds, to it.
     */
    var progressNotify: MusicWaveDialog.IProgressNotify? = null

    /**
     * Created only when AiCreate.isDevEnv() is true; otherwise it stays null and its calls are
     * skipped.
     */
    private var templateVisual: TemplateVisual? = null

    /**
     * The order matters. initData fills the view model before initView reads resourcePath and
     * videoRealSize. initPlayer assigns templateRender before initDetect calls statusError, which
     * reads templateRender.isBgmExist().
     */
    override fun onConsumeCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        initData()
        initObserver()
        initView()
        initPlayer()
        initDetect()
        reportPage(viewModel.fromType)
    }

    /**
     * Each extra is copied only when present, so an absent extra leaves the view model's own
     * default in place.
     */
    private fun initData() {
        // 选中的素材类型
        val mediaType = intent.getIntExtra(
            "local_media_type",
            SelectMediaType.L_GAME.ordinal)
        // The extra is an enum ordinal, defaulting to L_GAME's, and values()[i] turns it back into
        // the constant.
        viewModel.mediaType = SelectMediaType.values()[mediaType]

        // 视频地址(预览播放视频)
        val videoRealPath = intent.getStringExtra("aic_picker_real_path")
        videoRealPath?.let {
            viewModel.resourcePath = it
            // The real size stored here sets the first player ratio in initView, before any
            // template has been rendered.
            viewModel.setVideoRealSize(it)
        }

        // 视频片段信息
        val videoPartInfo = intent.getParcelableExtra<VideoPartInfo>("aic_recommend_video_part_info")
        videoPartInfo?.let {
            this.videoPartInfo = it
            viewModel.videoPartInfo = it
        }

        // 精细检测结果
        val detectResult = intent.getStringExtra("aic_template_precise_result")
        detectResult?.let {
            // An empty string is not stored, so initDetect still treats the precise result as
            // missing and runs detection unless another branch applies.
            if (it.isNotEmpty()) {
                viewModel.preciseResult = detectResult
            }
        }

        // 高光详情数据
        val highlightDetail = intent.getStringExtra("aic_template_highlight_detail")
        highlightDetail?.let {
            viewModel.highlightData = highlightDetail
        }

        //业务从哪个入口进来
        val fromType: String? = intent.getStringExtra("from_type")
        fromType?.let {
            viewModel.fromType = it
        }

        // 从哪个接入方过来
        val aiBizId: String? = intent.getStringExtra("aic_game_biz_id")
        aiBizId?.let {
            // Applied only when the extra exists, so an earlier business id stays current
            // otherwise.
            QTLAiCreate.updateCurrentBiz(it)
        }

        // 音乐id
        val musicResId = intent.getStringExtra("aic_music_id")
        musicResId?.let {
            viewModel.musicId = it
        }
    }

    /**
     * A reused instance finishes when the new intent has tag_close_sdk set to true. Any other new
     * intent is ignored, and the activity keeps reading the extras of its original intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isCloseSDKIntent(intent)
    }

    private fun isCloseSDKIntent(newIntent: Intent?) {
        newIntent?.let {
            if (it.getBooleanExtra("tag_close_sdk", false)) {
                finish()
            }
        }
    }

    private fun initDetect() {
        // A precise result of exactly "-1" goes to noKdaVideo and requests no templates.
        if (viewModel.preciseResult == "-1") {
            viewModel.noKdaVideo()
            return
        }

        // 本地视频检测
        if ("qtl_local_video" == viewModel.fromType) {
            viewModel.requestTemplate()
            return
        }

        // A result already passed in the intent skips detection.
        if (viewModel.preciseResult.isNotEmpty()) {
            viewModel.requestTemplate()
            return
        }
        // The overlay shows at 0% while detection runs. Detection fills the first half of the bar,
        // and template downloads fill the rest.
        statusError(true)
        updateProgress(0f)
        val resourcePath = viewModel.resourcePath
        val detectList = ArrayList<DetectItemInfo>()
        // GTHelper gives the length in milliseconds, and msToUs converts it to microseconds for
        // the detect item.
        val duration = TimeUtils.msToUs(GTHelper.videoDuration(resourcePath))
        // Uses the first clip's resource uuid, falling back to the video path when there is no
        // clip or uuid.
        val id = videoPartInfo?.mediaClips?.firstOrNull()?.resource?.uuid ?: resourcePath
        // One item covers the whole video, from 0 to its full duration.
        detectList.add(DetectItemInfo(0, duration, 500, id))

        DetectHelper.startDetect(
            this,
            resourcePath,
            DetectType.LOLM_CONTENT_PRECISE,
            detectList,
            500,
            object : DetectHelper.OnDetectCallback {
                // Stores the result and requests templates. A null result stores nothing and
                // requests nothing, so the overlay stays.
                override fun onFinish(result: String?, realResultList: List<DetectResultWrapper>) {
                    Logger.d(TAG, "precise detect result:$result")
                    result?.let {
                        viewModel.preciseResult = it
                        viewModel.requestTemplate()
                    }
                }

                override fun onProcess(process: Float) {
                    ThreadUtils.runInMainThread {
                        // Maps detection to 0–0.5 of the bar; for example, a process of 0.6 shows
                        // 30%.
                        updateProgress(process * 0.5F)
                    }
                }

                // Hides only the loading text and shows a toast; the cover and loading overlay
                // stay visible.
                override fun onError(throwable: Throwable?) {
                    binding.tvLoading.visibility = View.GONE
                    ToastUtil.show("识别失败！")
                }
            }
        )
    }

    private fun initObserver() {
        viewModel.chosenIndex.observe(this) {
            // Ignores -1 and repeats of the current index.
            if (it == -1 || it == currentPosition) return@observe

            currentPosition = it
            // The music panel is reset before the new template's effects are downloaded. Playback
            // is paused and rendering is flagged until onPlayerSourceReady clears the flag.
            resetMusicPanel()
            handleTemplateData()
            viewModel.setPlayStatus(PlayStatus.PAUSE)
            viewModel.setIsRendering(true)
        }

        // Every status change reaches both the player and the play/pause icon, so callers switch
        // playback through setPlayStatus.
        viewModel.playStatus.observe(this) {
            if (it == PlayStatus.PAUSE) {
                player.pause()
                binding.ivPause.setImageResource(R.drawable.ic_video_play)
            } else {
                player.play()
                binding.ivPause.setImageResource(R.drawable.ic_video_pause)
            }
        }

        // Only true is handled. It shows the overlay with the render-error text and reports the
        // failure.
        viewModel.errorStatus.observe(this) {
            if (it) {
                statusError(true)
                updateProgress(0f)
                binding.tvLoading.text = getString(R.string.aic_template_recommend_render_error)
                // The template id is empty when nothing is chosen, and any fromType outside the
                // three listed gives an empty source label.
                val id = viewModel.getChosenTemplate()?.id ?: ""
                val from = when (viewModel.fromType) {
                    "bendi_photo" -> "本地相册"
                    "qtl_local_video" -> "掌盟跳转"
                    "jingcai_shike" -> "精彩时刻"
                    else -> ""
                }
                Reporter.reportAction(
                    "template_render_fail",
                    mapOf(
                        "template_id" to id,
                        "sucai_source" to from
                    )
                )
            }
        }

        viewModel.onTemplateEditClick.observe(this) {
            jumpTemplateEdit()
        }

        // Both opening and closing of the music library go through this LiveData, so onClose and
        // the wave dialog only set the flag.
        viewModel.isToShowMusicFragment.observe(this) {
            if (it) showOverlayFragment()
            else hideMusicFragment()
        }

        // INVISIBLE rather than GONE, so the title keeps its space and the layout below does not
        // shift while music is edited.
        viewModel.isMusicEditStatus.observe(this) {
            if (it) binding.clTitle.visibility = View.INVISIBLE
            else binding.clTitle.visibility = View.VISIBLE

        }
    }

    private fun initView() {
        Reporter.reportAction("go_publish_muban_expo")

        // Stops any running detection before leaving, so no callback arrives for a finished page.
        binding.clTitle.setLeftBtnClickListener {
            DetectHelper.stopDetect()
            finish()
        }

        binding.ivPause.setOnClickListener {
            // Toggles using playStatus_2; any status other than PLAY counts as paused and switches
            // to PLAY.
            val newStatus = if (viewModel.playStatus_2 == PlayStatus.PLAY) PlayStatus.PAUSE else PlayStatus.PLAY
            viewModel.setPlayStatus(newStatus)
        }

        // Export is started through a ClickFilter wrapper around the click handler.
        binding.btnNextStep.setOnClickListener(ClickFilter {
            startExport()
        })

        // The long-press hook is registered only in the dev environment.
        if (AiCreate.isDevEnv()) {
            binding.clPlayer.setOnLongClickListener {
                templateVisual?.a(this)
                false
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Progress uses the same microsecond units that
                // onPositionChanged writes into progress and max.
                if (fromUser) player.seek(progress.toLong())
            }

            override fun onStartTrackingTouch(seek: SeekBar) {}
            override fun onStopTrackingTouch(seek: SeekBar) {}
        })

        // The post runs after layout, so the measured height replaces the 500dp default. The
        // updatePlayerParams call just below runs first and still uses the default.
        binding.clPlayer.post { maxPlayerHeight = binding.clPlayer.height }
        // Starts from the source video's height/width ratio. For example, 1080x1920 gives 1.78 and
        // takes the tall branch.
        updatePlayerParams(viewModel.videoRealSize.height.toFloat() / viewModel.videoRealSize.width.toFloat())
        IcVideoUtils.loadVideoImage(applicationContext, viewModel.resourcePath, binding.ivCover)

        binding.btnChangeMusic.setOnClickListener(ClickFilter { viewModel.setIsToShowMusicFragment(true) })
        binding.btnChangeMusic.setOnMusicResetListener(object : MusicChangeButton.MusicListener {
            // Clears the chosen music and re-renders the chosen template's own render data, so its
            // original BGM returns.
            override fun musicReset() {
                resetMusicPanel()
                viewModel.getChosenTemplate()?.let {
                    renderTemplate(it.toRenderData())
                }
            }
        })
    }

    private fun initPlayer() {
        player.addPlayerListener(object : IPlayer.PlayerListener {
            override fun onStatusChanged(status: IPlayer.PlayerStatus?, iPlayer: IPlayer) {}
            // Starts playback, marks the source ready and ends the rendering flag. The view
            // changes go through ThreadUtils.runInMainThread.
            override fun onPlayerSourceReady(iPlayer: IPlayer) {
                iPlayer.play()
                viewModel.onPlayerSourceReady(true)
                viewModel.setIsRendering(false)
                // 按渲染尺寸调整播放器并显示
                ThreadUtils.runInMainThread {
                    // Uses the ratio stored by renderTemplate, so the player matches the render
                    // size and becomes visible again after renderTemplate hid it.
                    updatePlayerParams(currentPlayerRation)
                    binding.flPlayer.visibility = View.VISIBLE
                }
            }

            // Both values are in microseconds. The seek bar gets the raw numbers, and the text
            // shows them as current/total through TimeUtils.formatDuration.
            override fun onPositionChanged(currentDurationUs: Long, playerDurationUs: Long) {
                binding.seekBar.progress = currentDurationUs.toInt()
                binding.seekBar.max = playerDurationUs.toInt()
                val currentTime = TimeUtils.formatDuration(currentDurationUs, 0)
                val allTime = TimeUtils.formatDuration(playerDurationUs, 0)
                binding.tvTime.text = "${currentTime}/${allTime}"
                progressNotify?.onProgress(currentDurationUs)
            }
        })

        // Autoplay and looping let each fresh render start playing on its own and keep repeating
        // while the user compares templates.
        player.setAutoPlay(true)
        player.setLoopPlay(true)
        player.setEnableRenderSizeOptimize(false)

        val mediaClips = videoPartInfo?.mediaClips
        // Without clips the page finishes with a toast, and templateRender is never assigned.
        if (mediaClips.isNullOrEmpty()) {
            finishWithToast("渲染视频片段数据错误!")
            return
        }
        templateRender = TemplateRender(mediaClips)
        // Binding links the player to this render, so each later render or BGM change is played by
        // the same player.
        templateRender.bindPlayer(player)

        if (AiCreate.isDevEnv()) {
            templateVisual = TemplateVisual()
            templateVisual?.a(ArrayList(mediaClips))
        }
    }

    private fun jumpTemplateEdit() {
        val template = viewModel.getChosenTemplate()
        // Leaves with a toast when no template is chosen or rendering is not ready, and starts no
        // edit page.
        if (template == null) {
            ToastUtil.show("数据异常，请重试～")
            return
        }
        if (viewModel.renderReady.value != true) {
            ToastUtil.show("数据还未加载完成，请稍等～")
            return
        }
        // Clips and slots are copied so the remapping below does not touch the objects this page
        // keeps rendering.
        val mediaClips: MutableList<MediaClip> = ArrayList()
        val cloneClips: List<ClipsData> = template.clips?.map { it.copy() } ?: emptyList()
        val cloneSlots: List<SlotInfo> = template.slotInfoList?.map { it.copy() } ?: emptyList()
        val detectList = intent.getParcelableArrayListExtra<KdaItemData>("kda_detect_part_list")
        // Gives each slot a fresh UUID. The matching clip is copied with that uuid into
        // mediaClips, the detect item records it in newUuidList, and any clip data using the old
        // id as srcId is renamed. For example, old "a" and new "x" give a clip with uuid "x", a
        // slot id of "x" and a srcId of "x".
        cloneSlots.forEach { slot ->
            val newUUID = UUID.randomUUID().toString()
            val oldUuid = slot.slotId
            detectList?.first { oldUuid == it.uuid }?.newUuidList?.add(newUUID)
            videoPartInfo?.mediaClips?.find { it.resource?.uuid == oldUuid }?.let { clip ->
                clip.copy(resource = clip.resource?.copy(uuid = newUUID))
            }?.run {
                mediaClips.add(this)
                // The slot id changes only when a clip with the old uuid exists. Slots without one
                // keep their id and add no clip.
                slot.slotId = newUUID
            }
            // Runs whether or not a clip matched, so clip data can point at a new id that no clip
            // in mediaClips carries.
            cloneClips.find { it.srcId == oldUuid }?.srcId = newUUID
        }

        // The model holds only the renamed clips, under a new random id.
        val mediaModel = MediaModel(
            id = UUID.randomUUID().toString(),
            mediaClips = mediaClips
        )
        val templateId = template.id
        Reporter.reportAction(
            "template_select_edit_click",
            mapOf("template_id" to (templateId ?: ""))
        )
        // Render data is built from the remapped clip data. Its BGM entry is then replaced by the
        // music currently playing.
        val templateData = template.toRenderData(cloneClips)
        templateData.effects = changeJumpBgmData(template.effects)

        val intent = Intent(this, TemplateEditActivity::class.java).apply {
            putExtra("aic_key_media_model", mediaModel)
            putExtra(
                "aic_key_template_data",
                template.toTemplateCardEntity().copy(slotInfoList = cloneSlots)
            )
            putExtra("aic_recommend_video_part_info", videoPartInfo)
            putExtra("kda_detect_part_list", detectList)
            putExtra("aic_key_render_data", templateData)
            putExtra("_key_source_", 1)
        }
        startActivity(intent)
    }

    /**
     * Replaces the first effect whose type is "bgm" with the render's current BGM. For example,
     * [video, bgm A] with B playing gives a new list [video, B], and the input list is left as it
     * was. The input is returned unchanged when there is no bgm entry, no current music, or the
     * two are equal.
     */
    private fun changeJumpBgmData(effectDataList: List<EffectData>?): List<EffectData>? {
        val currentMusic = templateRender.currentBGM()
        val index = effectDataList?.indexOfFirst { it.type == "bgm" }
        return if (index != null && index > -1 && currentMusic != null && effectDataList[index] != currentMusic) {
            val newEffectDataList = effectDataList.toMutableList()
            newEffectDataList[index] = currentMusic
            newEffectDataList
        } else {
            effectDataList
        }
    }

    /**
     * 更新播放器布局参数。
     *
     * @param vh 要播放的视频的高宽比。(height / width)
     */
    fun updatePlayerParams(vh: Float) {
        val layoutParams = binding.flPlayer.layoutParams
        // Ratios below 1 fill the display width; for example, 1080 wide at 0.5625 gives 607 high.
        // Ratios of 1 and above fill maxPlayerHeight instead; for example, 1500 high at 1.7778
        // gives 843 wide.
        if (vh < 1) {
            // 普通视频。
            val width = maxPlayerWidth
            val height = (vh * width).toInt()
            layoutParams.width = width
            layoutParams.height = height
            setCoverParams(width, height)
        } else {
            // 长条形视频。
            val width = (maxPlayerHeight / vh).toInt()
            val height = maxPlayerHeight
            layoutParams.width = width
            layoutParams.height = height
            setCoverParams(width, height)
        }
        binding.flPlayer.layoutParams = layoutParams
    }

    /**
     * Sets the cover image and loading bar to the player's size so the overlay exactly covers it.
     * viewLoading's params may be null, and then it is skipped.
     */
    private fun setCoverParams(width: Int, playerHeight: Int) {
        binding.ivCover.layoutParams.width = width
        binding.ivCover.layoutParams.height = playerHeight
        binding.viewLoading.layoutParams?.width = width
        binding.viewLoading.layoutParams?.height = playerHeight
    }

    private fun handleTemplateData() {
        val renderStartTime = System.currentTimeMillis()
        // The overlay shows with blank text until the first download progress writes a percentage.
        statusError(true)
        binding.tvLoading.text = ""
        // 下载全部的特效文件，一起进度显示
        val effects = viewModel.getChosenTemplate()?.effects
        RenderDownloadHelper.handleTemplateData(
            effects,
            object : IMultiDownloadListener {
                override fun onProgress(progress: Float) {
                    // For "bendi_photo" and "qtl_local_video", downloads fill the whole bar; other
                    // sources map to 0.5–1 after detection's half. For example, 0.4 shows 40% or
                    // 70%.
                    val view = when (viewModel.fromType) {
                        "bendi_photo", "qtl_local_video" -> progress
                        else -> 0.5f + progress * 0.5f
                    }
                    updateProgress(view)
                }

                // Renders the chosen template, if any, and hides the overlay. The duration is
                // reported only when templateList has a value.
                override fun onFinish(resultData: Int) {
                    val selectTemplate = viewModel.getChosenTemplate()
                    if (selectTemplate != null) {
                        renderTemplate(selectTemplate.toRenderData())
                    }
                    statusError(false)

                    renderDuration = System.currentTimeMillis() - renderStartTime
                    val dataSize = viewModel.templateList.value?.size
                    if (dataSize != null) {
                        Reporter.reportDuration(
                            "template_render_time",
                            renderDuration,
                            mapOf("template_num" to dataSize)
                        )
                    }
                }

                // Cancel and failure are only logged, so the overlay, and with it the disabled
                // next button, stays.
                override fun onCancel() {
                    Logger.e(TAG, "cancel export.")
                }

                override fun onFailure(
                    downloadEntity: DownloadEntity,
                    result: String?,
                    errorMsg: Throwable?
                ) {
                    Logger.e(TAG, "download failure url=${downloadEntity.resUrl}")
                }
            }
        )
    }

    private fun renderTemplate(renderData: RenderData) {
        templateRender.render(renderData)
        if (AiCreate.isDevEnv()) {
            templateVisual?.a(renderData)
        }
        // The part of the current BGM id before the first "." becomes INVALID_POSITION; for
        // example, "123.mp3" gives "123". split always yields at least one element, so this runs
        // whenever the id is non-null.
        val currentMusic = templateRender.currentBGM()
        currentMusic?.run {
            id?.split(".")?.takeIf { it.isNotEmpty() }?.run {
                // 需要restChoseMusic
                MusicLibraryHelper.INVALID_POSITION = this[0]
                MusicLibraryHelper.reset()
            }
            // BGM marked recommend "1" shows its own name on the button; any other shows the
            // generic label.
            MusicLibraryHelper.defaultBgmTitle = if (recommend == "1") name.orEmpty() else "切换音乐"
            binding.btnChangeMusic.setCenterText(MusicLibraryHelper.defaultBgmTitle)
        }
        // The player is hidden behind the cover until onPlayerSourceReady shows it with the new
        // ratio.
        binding.flPlayer.visibility = View.GONE
        binding.ivCover.visibility = View.VISIBLE
        val size = Size(renderData.renderWidth, renderData.renderHeight)
        // For example, 720x1280 gives 1.7778. renderSize is later used for export, and the ratio
        // is used to resize the player.
        val vh = size.height.toFloat() / size.width
        viewModel.renderSize = size
        currentPlayerRation = vh
    }

    /**
     * The text shows whole percent. The loading bar shrinks from the cover's width as progress
     * grows: a 1000px cover at 0.3 gives 700px. Widths of 10px or less, as before layout, leave
     * the bar unchanged.
     */
    fun updateProgress(progress: Float) {
        binding.tvLoading.text = "模板渲染中${(progress * 100).toInt()}%..."
        binding.viewLoading.layoutParams?.let { params ->
            val coverWidth: Int = binding.ivCover.width
            if (coverWidth > 10) {
                val width = (coverWidth * (1 - progress)).toInt()
                params.width = width
            }
        }
    }

    private fun startExport() {
        val templateId = getTemplateId()
        val musicName = templateRender.currentBGM()?.name ?: ""
        Reporter.reportAction(
            "switch_music_result",
            mapOf(
                "template_id" to (templateId ?: ""),
                "bgm_name" to musicName
            )
        )

        val exportStartTime = System.currentTimeMillis()

        // Playback is paused before the exporter is created from the same render.
        if (player.isPlaying()) player.pause()
        templateExport = templateRender.createExporter()

        Reporter.traceEventStart("go_publish_muban_duration")
        ExporterHelper.exportVideo(
            this,
            templateExport,
            viewModel.renderSize,
            object : ExporterHelper.CompressListener {
                override fun onFailed(msg: String?) {
                    ToastUtil.show("导出失败~")
                    Logger.e(TAG, "导出失败~ msg:" + msg)
                    Reporter.reportAction("go_publish_muban_fail")
                }

                override fun onSuccess(path: String) {
                    Reporter.traceEventEnd("go_publish_muban_duration")

                    //准备结束时间，进入发布页面
                    val templateInfo = if (currentPosition == ORIGIN_VIDEO_TAG) {
                        viewModel.originRenderData
                    } else {
                        viewModel.templateList.value?.get(currentPosition)
                    }
                    val templateId = templateInfo?.id ?: ""

                    PublishHelper.openAtlPublish(
                        this@TemplateRecommendActivity,
                        path,
                        templateId,
                        templateInfo?.name,
                        templateInfo?.videoAudit,
                        if (viewModel.getAssetSource() == 3) 1 else 0,
                        templateInfo?.tagInfo
                    )
                    // Measured after the publish page is opened, so it includes that call.
                    exportDuration = System.currentTimeMillis() - exportStartTime
                    reportExport()
                }

                // A cancelled export resumes playback through the view model, so the icon updates
                // too.
                override fun onCancel() {
                    if (!player.isPlaying()) {
                        viewModel.setPlayStatus(PlayStatus.PLAY)
                    }
                }

                override fun onProgress(progress: Float) {}
            }
        )
    }

    private fun showOverlayFragment() {
        Reporter.report(
            "switch_music_click",
            mapOf(
                "template_id" to getTemplateId().toString(),
                "switch_music_source" to "1"
            )
        )
        // Hides the title and creates the fragment on first use only.
        binding.clTitle.visibility = View.INVISIBLE
        val musicFr = musicLibraryFragment ?: MusicLibraryFragment().also {
            musicLibraryFragment = it
        }
        val showOverlayFragment = MusicLibraryHelper.showOverlayFragment(this, musicFr, R.id.cl_parent)
        // When the helper returns true, the fragment's data and listener are not refreshed.
        if (showOverlayFragment) return

        val renderConfig = templateRender.getRenderConfig()
        // Hands the fragment the template id, the current volumes (or VolumeData() when the render
        // has no config) and the template's own BGM.
        musicFr.updateMusicFragmentData(
            MusicFragmentData(
                getTemplateId(),
                if (renderConfig != null) VolumeData(renderConfig.videoVolume, renderConfig.bgmVolume)
                else VolumeData(),
                viewModel.getChosenTemplate()?.bgmToMusicMediaData(),
            )
        )
        musicFr.setOnMusicActionListener(object : OnMusicListener {
            override fun onClose() {
                viewModel.setIsToShowMusicFragment(false)
            }

            override fun onVolumeChange(musicVolume: Float, innerVolume: Float) {
                templateRender.changeVolume(musicVolume, innerVolume)
            }

            // Cutting opens the wave dialog for the picked music and hides the library.
            override fun onMusicCut(musicMediaData: MusicMediaData) {
                previewMusic(musicMediaData)
                hideMusicFragment()
            }

            override fun startToPreview(musicMediaData: MusicMediaData, keyType: String?) {
                musicRefreshRender(musicMediaData)
            }

            override fun onHiddenChanged(currentMediaData: MusicMediaData) {
                musicRefreshRender(currentMediaData)
            }

        })
    }

    private fun musicRefreshRender(data: MusicMediaData) {
        // Music with an empty resPath is ignored. Otherwise its url, title, key and start build
        // the new bgm effect, and playback restarts from 0.
        if (data.resPath.isEmpty()) return
        val effect = EffectData(
            id = data.key,
            name = data.title,
            resPath = data.url,
            bgmStart = data.start
        )
        templateRender.changeBgm(effect)
        binding.btnChangeMusic.setCenterText(data.title)
        player.seek(0)
        player.play()
    }

    private fun previewMusic(musicBean: MusicMediaData) {
        // The dialog gets the render's BGM length in microseconds, so the chosen cut can fit the
        // template.
        val templateDuration = templateRender.getBgmDurationUs()
        val musicWaveDialog = MusicWaveDialog(this, templateDuration, musicBean, getTemplateId())
        musicWaveDialog.setActionListener(object : MusicWaveDialog.IWaveDialogListener {
            override fun onMusicCancel() {
                viewModel.setIsToShowMusicFragment(true)
            }

            override fun onSubmit() {
                viewModel.setIsToShowMusicFragment(false)
            }

            // Dragging pauses playback. Releasing re-renders with the new start, and
            // musicRefreshRender then restarts play from 0.
            override fun onTrackStart() {
                player.pause()
            }

            override fun onTrackEnd(newMusicData: MusicMediaData) {
                musicRefreshRender(newMusicData)
            }

            override fun onDismiss() {}
        })

        // 延迟100毫秒后显示对话框
        ThreadUtils.postDelayed({
            musicWaveDialog.show()
            progressNotify = musicWaveDialog.getIProgressNotify()
        }, 100L)
    }

    /**
     * Restores the id stored by renderTemplate as the current music id and sets the button back to
     * the default title.
     */
    private fun resetMusicPanel() {
        MusicLibraryHelper.currentMusicId = MusicLibraryHelper.INVALID_POSITION
        musicLibraryFragment?.resetMusicData()
        binding.btnChangeMusic.setCenterText(MusicLibraryHelper.defaultBgmTitle)
    }

    /**
     * Always restores the title. Returns true when there is no visible fragment tagged
     * "FragmentOverlay", which lets onBackPressed continue; otherwise it hides the fragment and
     * returns false.
     */
    private fun hideMusicFragment(): Boolean {
        binding.clTitle.visibility = View.VISIBLE
        val musicLibrary = supportFragmentManager.findFragmentByTag("FragmentOverlay")
        if (musicLibrary == null || musicLibrary.isHidden) return true

        supportFragmentManager.beginTransaction()
            .hide(musicLibrary)
            .commit()
        return false
    }

    private fun reportExport() {
        val templateId = getTemplateId()
        Reporter.reportAction(
            "go_publish_muban_click",
            mapOf(
                "template_id" to (templateId ?: ""),
                "render_time" to exportDuration.toString()
            )
        )
    }

    /**
     * Reads the view model's chosenIndex, not currentPosition. It gives an empty string when the
     * list or index is missing or the index is out of range.
     */
    private fun getTemplateId(): String? {
        val templateList = viewModel.templateList.value
        val position = viewModel.chosenIndex.value
        return if (templateList != null && position != null
            && position >= 0 && position < templateList.size
        ) {
            templateList[position].id
        } else ""
    }

    private fun reportPage(pageSource: String) {
        Reporter.reportAction(
            "template_select_page_pv",
            mapOf("sucai_source" to pageSource)
        )
    }

    /**
     * true shows the cover, loading bar, text and touch blocker, hides the music button and
     * disables the next button in gray. false reverses this, but the music button returns only
     * when the render has a BGM.
     */
    private fun statusError(status: Boolean) {
        binding.ivCover.visibility = if (status) View.VISIBLE else View.GONE
        binding.viewLoading.visibility = if (status) View.VISIBLE else View.GONE
        binding.tvLoading.visibility = if (status) View.VISIBLE else View.GONE
        binding.viewNoTouch.visibility = if (status) View.VISIBLE else View.GONE
        // 没有音乐时隐藏更换音乐按钮
        binding.btnChangeMusic.visibility = if (status || !templateRender.isBgmExist()) View.GONE
        else View.VISIBLE
        // Resets the loading bar to the full cover width for the next load.
        if (!status) updateProgress(0.0f)
        binding.btnNextStep.isEnabled = !status
        binding.btnNextStep.setTextColor(
            binding.btnNextStep.resources.getColor(
                if (status) R.color.white_50 else R.color.white
            )
        )
        binding.btnNextStep.setBackgroundResource(
            if (status) R.drawable.aic_publish_btn_bg_gray_radius_2dp
            else R.drawable.aic_publish_btn_bg_yellow_radius_2dp
        )
    }

    /**
     * Resumes through the view model, so the icon matches and playback continues after onPause
     * paused the player directly.
     */
    override fun onResume() {
        if (!player.isPlaying()) {
            viewModel.setPlayStatus(PlayStatus.PLAY)
        }
        super.onResume()
    }

    override fun onBackPressed() {
        // The first back press closes a visible music library. Only when none is shown does the
        // page close and stop detection.
        if (hideMusicFragment()) {
            super.onBackPressed()
            DetectHelper.stopDetect()
        }
    }

    /**
     * Pauses the player directly, so playStatus is left unchanged.
     */
    override fun onPause() {
        super.onPause()
        if (player.isPlaying()) {
            player.pause()
        }
    }

    override fun onDestroy() {
        // Cancels an export that may still be running and any pending effect downloads.
        super.onDestroy()
        templateExport?.let {
            it.cancelExport()
            Logger.e(TAG, "onDestroy停止导出")
        }
        RenderDownloadHelper.cancelDownload()
    }
}
