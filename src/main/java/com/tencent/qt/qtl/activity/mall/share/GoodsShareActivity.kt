/*
 * Shows a swipeable set of goods share cards and lets the user share, save or publish the current
 * card as an image or as a rendered video. onCreate reads the launch parameters and posts them to
 * a protocol endpoint. The response fills shareList, builds the ViewPager and starts
 * RenderPlayerManager with each item turned into a map. After that, preparePlayer loads one video
 * template for the selected card, and the state flags it sets decide whether the video tab can
 * play, share, save or publish. Image output is a snapshot of the card, with a QR overlay if
 * wanted. Generated videos are cached in generatedVideos, and full-screen mode is switched through
 * EventCenter topics.
 */
package com.tencent.qt.qtl.activity.mall.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppDirs
import com.tencent.container.page.activity.QTActivity
import com.tencent.container.protocol.ProtocolRequest
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lol.permission.PermissionHelper
import com.tencent.mlol.base.ui.BlurUtils
import com.tencent.mlol.community.api.ICommunityService
import com.tencent.mlol.mall.R
import com.tencent.mlol.mall.lgame.share.GoodsShareInfoWrapper
import com.tencent.qt.qtl.activity.verification.buss.VerificationHelper
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.api.RenderPlayerManager
import com.tencent.qtl_aicreate.utils.DeleteUtil
import com.tencent.qbar.QrCodeEncoder
import com.tencent.share.core.ImageExtra
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.core.TextExtra
import com.tencent.share.ui.ShareDialogs.ChannelClickListener
import com.tencent.share.ui.ShareDialogs.ShareDialogBuilder
import com.tencent.tavcut.render.player.IPlayer
import com.tencent.tvkplayer.login.TvkLoginHelper
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wegamex.tabview.normaltab.ScrollableViewPager
import com.tencent.wgx.utils.BitmapComposer
import com.tencent.wgx.utils.toast.ToastUtil
import java.io.File

class GoodsShareActivity : QTActivity() {

    /**
     * The lateinit parameter strings are all assigned in onCreate, each read with an empty-string
     * default, before any other method reads them.
     */
    private lateinit var scene: String
    private lateinit var uuid: String
    private var areaId: Int = 0
    private lateinit var heroId: String
    private lateinit var skinId: String
    private lateinit var goodsIdsString: String
    private lateinit var title: String
    private lateinit var from: String

    override fun onCreate() {
        super.onCreate()
        // Only the exact value "1" turns clearCache on. finish reads it to decide whether to call
        // QTLAiCreate.cleanCache. The field's own initializer (false) runs at construction, before
        // onCreate, so this assignment is not overwritten.
        clearCache = (getParam("clear_cache", "") as String) == "1"
        scene = getParam("scene", "") as String
        uuid = getParam("uuid", "") as String
        (getParam("area_id", "") as String?)?.takeIf { it.isNotEmpty() }?.let {
            // area_id is parsed only when present and non-empty. For example, "12" gives 12, while
            // a non-numeric value such as "x1" throws, is logged, and leaves areaId at 0.
            try {
                areaId = it.toInt()
            } catch (e: Exception) {
                Logger2.printException(e)
            }
        }
        heroId = getParam("hero_id", "") as String
        skinId = getParam("skin_id", "") as String
        goodsIdsString = getParam("goods_ids", "") as String
        title = getParam("title", "") as String
        from = getParam("from", "") as String

        // Registering with EventCenter is what delivers the topics handled by enterFullScreen and
        // exitFullScreen. finish unregisters it.
        EventCenter.getInstance().register(this)
        setContentView(R.layout.activity_goods_share)
        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<ImageView>(R.id.back_button).setOnClickListener { finish() }
        // The request is asynchronous. Cards, share buttons and the render player are only set up
        // once applyShareResult runs on success.
        requestShareGoods()
        ShareReporter.reportPageOpen(from, skinId, goodsIdsString)
    }

    /**
     * Card sizes start from ScreenUtils.getScreenHeight() at construction and are recomputed once from the content view
     * height on the first focus. setupViewPager uses whichever sizes are set when the response
     * arrives.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logger2.info(Companion.TAG, "onWindowFocusChanged")
        Logger2.info(Companion.TAG, "before calculate, smallCardSize = (${smallCardSize[0]},${smallCardSize[1]}), " +
                "bigCardSize = (${bigCardSize[0]},${bigCardSize[1]})")
        if (firstLayout) {
            firstLayout = false
            val contentHeight = findViewById<View>(android.R.id.content).height
            Logger2.info(Companion.TAG, "contentHeight = $contentHeight")
            // calculateCardSize returns a two-element size: index 0 is used as the width (compared
            // against screen width) and index 1 as the height.
            smallCardSize = GoodsShareCardSizeHelper.calculateCardSize(contentHeight, false)
            bigCardSize = GoodsShareCardSizeHelper.calculateCardSize(contentHeight, true)
            Logger2.info(Companion.TAG, "after calculate, smallCardSize = (${smallCardSize[0]},${smallCardSize[1]}), " +
                    "bigCardSize = (${bigCardSize[0]},${bigCardSize[1]})")
        }
    }

    private var adapter: GoodsShareAdapter? = null
    /**
     * Index of the card the share, save and publish actions act on. It is updated by selectItem
     * and also read by the nested Runnable classes.
     */
    var curItemIndex = 0
    /**
     * Becomes true as soon as the user touches a share tab, the share dialog or publish. From then
     * on the automatic switch to the video tab (in selectItem and templateLoadSuccess) no longer
     * happens.
     */
    private var fullScreenChosen = false
    private var shareResult: GoodsShareResult? = null
    /**
     * True while RenderPlayerManager.init is in flight. initRenderPlayer returns early while it is
     * set, so repeated triggers from selectItem or tab clicks cannot start a second init.
     */
    private var requestingTemplate = false
    /**
     * Set once init succeeds. Until then preparePlayer only binds the card click listener and
     * loads no template.
     */
    private var templateRendered = false
    /**
     * True while handleTemplateData is loading a template, so a second preparePlayer call does not
     * start a parallel load.
     */
    private var loadingTemplate = false
    /**
     * True once the current card's template finished loading. Video share, save and publish are
     * blocked with a toast until it is set.
     */
    var templateLoaded = false
    /**
     * Set by PlayerReadyTask. Playback is only started when this is true and the video tab is
     * checked.
     */
    var playerReady = false
    private var clearCache = false
    var player: IPlayer? = null
    private var pageTransformer: GoodsShareTransformer? = null
    /**
     * Cache of generated videos keyed by template path plus "_" plus the user-info checkbox state,
     * for example "<path>_true", so toggling user info produces a different video.
     */
    val generatedVideos = mutableMapOf<String, GenerateVideoInfo>()

    private var shareList = mutableListOf<GoodsShareInfoWrapper>()
    private var templateId: String = ""
    private var templateName: String = ""
    private var firstLayout = true
    /**
     * Starting card sizes based on the full screen height. onWindowFocusChanged replaces them with
     * sizes based on the content view height.
     */
    private var smallCardSize = GoodsShareCardSizeHelper.calculateCardSize(ScreenUtils.getScreenHeight(), false)
    private var bigCardSize = GoodsShareCardSizeHelper.calculateCardSize(ScreenUtils.getScreenHeight(), true)

    private fun applyShareResult(result: GoodsShareResult?) {
        // The raw result is kept so initRenderPlayer can be retried later from selectItem or the
        // video tab.
        shareResult = result
        shareList.clear()
        result?.list?.forEach {
            shareList.add(GoodsShareInfoWrapper(it, result.nickname, result.head_url))
        }
        // A null result, or one with no list, ends here with the no-data state and no retry
        // button. setupViewPager then returns early, and initRenderPlayer builds no maps and
        // starts nothing.
        if (shareList.isEmpty()) {
            showEmptyState(false, "暂无数据")
        } else {
            showContent()
        }
        setupViewPager()
        bindShareButtons()
        initRenderPlayer(result)
    }

    private fun initRenderPlayer(result: GoodsShareResult?) {
        // An init call still in flight wins. Its callback resets requestingTemplate on both error
        // and success, which allows the next retry.
        if (requestingTemplate) {
            return // 正在请求中
        }
        val resourceDataArray = mutableListOf<Map<*, *>>()
        // Each item is turned into a generic map by a Gson round trip, because RenderPlayerManager
        // takes maps. Items that fail to convert are logged and skipped, so the map list can be
        // shorter than shareList.
        result?.list?.forEach {
            try {
                val json = GsonUtils.toJson(it)
                val type = object : TypeToken<Map<*, *>>() {}.type
                val dataMap = GsonUtils.fromJson<Map<*, *>>(json, type)
                resourceDataArray.add(dataMap)
            } catch (e: Exception) {
                Logger2.printException(e)
            }
        }
        if (resourceDataArray.isNotEmpty()) {
            requestingTemplate = true
            // Success marks templates as rendered and immediately prepares the player for
            // whichever card is current at that moment.
            RenderPlayerManager.init(this, resourceDataArray, scene, object : RenderPlayerManager.InitListener {
                override fun renderError(errorMsg: String) {
                    Logger2.info(Companion.TAG, errorMsg)
                    requestingTemplate = false
                    ToastUtil.show(if (NetworkUtils.isConnected()) "视频加载失败" else "网络不可用，请稍后重试")
                }

                override fun renderPlayerSuccess(templateSize: Int) {
                    Logger2.debug(Companion.TAG, "templateSize: $templateSize")
                    requestingTemplate = false
                    templateRendered = true
                    preparePlayer(curItemIndex)
                }
            })
        }
    }

    /**
     * The pager shows the big centred card with smaller neighbours peeking in at each side.
     */
    private fun setupViewPager() {
        if (shareList.isEmpty()) {
            return
        }
        adapter = GoodsShareAdapter(shareList, bigCardSize[0], bigCardSize[1])
        findViewById<ScrollableViewPager>(R.id.view_pager).let {
            // Scale ratio for side cards. For example, big width 300 and small width 240 give 0.8.
            pageTransformer = GoodsShareTransformer(smallCardSize[0] * 1f / bigCardSize[0])
            it.setPageTransformer(true, pageTransformer)
            // A negative margin makes pages overlap so neighbours show at small size. With the
            // widths above the margin is -60.
            it.pageMargin = -(bigCardSize[0] - smallCardSize[0])
            // Keeping every page within the offscreen limit means ViewPager never destroys a card
            // while swiping, so every card view stays alive.
            it.offscreenPageLimit = shareList.size
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    selectItem(position)
                }
            })
            // Centres the big card horizontally. For example, a screen width of 1080 and a big
            // width of 300 give 390 on each side.
            val paddingLeftRight = (ScreenUtils.getAppScreenWidth() - bigCardSize[0]) / 2
            Logger2.info(Companion.TAG, "bigCardSize = (${bigCardSize[0]}, ${bigCardSize[1]}), paddingLeftRight = $paddingLeftRight")
            // A negative top padding shifts the pages up by half the height difference. For
            // example, heights 500 and 400 give -50.
            val top = -(bigCardSize[1] - smallCardSize[1]) / 2
            it.setPadding(paddingLeftRight, top, paddingLeftRight, 0) // 居中
            it.adapter = adapter
            it.currentItem = 0
            // onPageSelected does not fire for the starting item 0, so it is selected by hand.
            // Posting waits until the pages have been laid out.
            it.post { selectItem(0) }
        }
    }

    private fun showEmptyState(showRetry: Boolean, message: String) {
        findViewById<ScrollableViewPager>(R.id.view_pager).visibility = View.GONE
        findViewById<FrameLayout>(R.id.bottom_content_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.empty_icon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.empty_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.empty_tips).text = message
        // The retry button hides the icon, tips and itself, then re-sends the request. The empty
        // layout stays visible until showContent or another showEmptyState call replaces it.
        if (showRetry) {
            findViewById<TextView>(R.id.empty_btn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_btn).setOnClickListener {
                findViewById<ImageView>(R.id.empty_icon).visibility = View.GONE
                findViewById<TextView>(R.id.empty_tips).visibility = View.GONE
                findViewById<TextView>(R.id.empty_btn).visibility = View.GONE
                requestShareGoods()
            }
        } else {
            findViewById<TextView>(R.id.empty_btn).visibility = View.GONE
        }
    }

    private fun showContent() {
        findViewById<ScrollableViewPager>(R.id.view_pager).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.bottom_content_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
    }

    private fun bindShareButtons() {
        // The full-screen tabs and the bottom tabs share these two listeners, so both tab rows
        // always show the same choice. Clicking the tab that is already checked only records
        // fullScreenChosen.
        val shareImageTabListener =
                View.OnClickListener {
                    fullScreenChosen = true
                    if (!findViewById<CheckedTextView>(R.id.full_screen_share_img).isChecked) {
                        findViewById<CheckedTextView>(R.id.full_screen_share_img).isChecked = true
                        findViewById<CheckedTextView>(R.id.full_screen_share_video).isChecked = false
                        findViewById<CheckedTextView>(R.id.share_image).isChecked = true
                        findViewById<View>(R.id.share_img_divider).visibility = View.VISIBLE
                        findViewById<CheckedTextView>(R.id.share_video).isChecked = false
                        findViewById<View>(R.id.share_video_divider).visibility = View.INVISIBLE
                        updateVideoPlayback(false)
                    }
                }
        val shareVideoTabListener =
                View.OnClickListener {
                    fullScreenChosen = true
                    if (!findViewById<CheckedTextView>(R.id.full_screen_share_video).isChecked) {
                        findViewById<CheckedTextView>(R.id.full_screen_share_img).isChecked = false
                        findViewById<CheckedTextView>(R.id.full_screen_share_video).isChecked = true
                        findViewById<CheckedTextView>(R.id.share_image).isChecked = false
                        findViewById<View>(R.id.share_img_divider).visibility = View.INVISIBLE
                        findViewById<CheckedTextView>(R.id.share_video).isChecked = true
                        findViewById<View>(R.id.share_video_divider).visibility = View.VISIBLE
                        updateVideoPlayback(true)
                    }
                }
        findViewById<CheckedTextView>(R.id.full_screen_share_img).setOnClickListener(shareImageTabListener)
        findViewById<LinearLayout>(R.id.share_img_layout).setOnClickListener(shareImageTabListener)
        findViewById<CheckedTextView>(R.id.full_screen_share_video).setOnClickListener(shareVideoTabListener)
        findViewById<LinearLayout>(R.id.share_video_layout).setOnClickListener(shareVideoTabListener)
        // The user-info flag is passed to handleTemplateData, so toggling it reloads the template
        // for the current card through preparePlayer.
        findViewById<CheckedTextView>(R.id.share_user_data).setOnClickListener {
            findViewById<CheckedTextView>(R.id.share_user_data).let {
                it.isChecked = !it.isChecked
                adapter?.showUserInfo(findViewById<CheckedTextView>(R.id.share_user_data).isChecked)
            }
            preparePlayer(curItemIndex)
        }
        findViewById<ImageView>(R.id.share_date_info_icon).setOnClickListener {
            // The popup is anchored to the user-info checkbox and shifted left 79dp and up 70dp.
            ShareInfoPopup(this).showAsDropDown(
                    findViewById<CheckedTextView>(R.id.share_user_data),
                    -SizeUtils.dp2px(79f), -SizeUtils.dp2px(70f))
        }
        findViewById<CheckedTextView>(R.id.save_to_local).setOnClickListener { saveToLocal() }
        findViewById<TextView>(R.id.cancel_full_screen).setOnClickListener { exitFullScreen() }
        findViewById<ImageView>(R.id.share_button).setOnClickListener { showShareDialog() }
        findViewById<CheckedTextView>(R.id.share_to_publish).setOnClickListener { publishToCommunity() }
    }

    private fun requestShareGoods() {
        val goodsIdsList = mutableListOf<String>()
        // Comma-separated ids are split as they are, so "1,2" gives ["1","2"]. The empty check
        // stops an empty parameter from becoming a single empty id.
        goodsIdsString.takeIf { it.isNotEmpty() }?.let { ids ->
            ids.split(",").forEach { id ->
                goodsIdsList.add(id)
            }
        }
        // The request is only sent when at least one of hero, skin or goods ids is present.
        // Otherwise the retry-able error state is shown.
        if (heroId.isEmpty() && skinId.isEmpty() && goodsIdsList.isEmpty()) {
            showEmptyState(true, "参数错误")
            return
        }
        val paramMap = mutableMapOf<String, Any>()
        // A non-empty scene replaces uuid and area_id in the body. The two are never sent
        // together.
        if (scene.isNotEmpty()) {
            paramMap["scene"] = scene
        } else {
            paramMap["uuid"] = uuid
            paramMap["area_id"] = areaId
        }
        paramMap["hero_id"] = heroId
        paramMap["skin_id"] = skinId
        paramMap["goods_ids"] = goodsIdsList
        ProtocolRequest().setPath("/go/battle_info/get_share_goods_info").setBody(GsonUtils.toJson(paramMap))
                .send(object : ProtocolCallback<GoodsShareResult?> {
                    override fun onSuccess(result: GoodsShareResult?, isPreload: Boolean) {
                        // A response that arrives after the activity is destroyed is dropped, so
                        // no views or players are touched.
                        if (isDestroyed) {
                            return
                        }
                        applyShareResult(result)
                    }

                    // A failure shows the error state with a retry button, which calls
                    // requestShareGoods again.
                    override fun onFail(errCode: Int, errMsg: String) {
                        Logger2.info(Companion.TAG, "$errMsg $errCode")
                        showEmptyState(true, "内容加载失败")
                    }
                })
    }

    private fun loadBlurBackground(url: String?, index: Int) {
        // Cards without a picture hide the blurred background instead of keeping the previous
        // card's image.
        if (url.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.blur_img).visibility = View.GONE
        } else {
            ImageLoader3.loadBitmap(this,
                    url,
                    object : CustomTarget<Bitmap>() {
                        private val position = index

                        // Each loaded picture is blurred and shown behind the pager. If blur
                        // returns null, the previous bitmap is left in place.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (position == index) {
                                findViewById<ImageView>(R.id.blur_img).visibility = View.VISIBLE
                                BlurUtils.blur(resource, 20, 20, 1)?.let {
                                    findViewById<ImageView>(R.id.blur_img).setImageBitmap(it)
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        // A failed load hides the blurred background view.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (position == index) {
                                findViewById<ImageView>(R.id.blur_img).visibility = View.GONE
                            }
                        }

                    })
        }
    }

    private fun selectItem(index: Int) {
        // The order matters: curItemIndex is set first, because preparePlayer and the video
        // actions read it.
        curItemIndex = index
        loadBlurBackground(shareList[index].goodsInfo?.pic_url, index)
        updateGoodsTitle(index)
        if (isVideoSelected()) {
            findViewById<LinearLayout>(R.id.video_loading_tips_container).visibility = View.GONE
        }
        // Switches to the video tab automatically while the user has not chosen a tab and a
        // template is already loaded.
        if (!fullScreenChosen && templateLoaded) {
            findViewById<CheckedTextView>(R.id.full_screen_share_video).performClick()
        }
        if (!templateRendered) {
            initRenderPlayer(shareResult)
        }
        // Every page change releases the old player and loads the template for the new card.
        // templateLoaded and playerReady stay false until that load finishes.
        preparePlayer(index)
        adapter?.selectItem(index)
    }

    private fun updateVideoPlayback(play: Boolean) {
        // The adapter shows or hides the video layer of the current card. The steps below load or
        // resume whatever is missing.
        adapter?.showVideo(curItemIndex, play)
        if (play) {
            findViewById<LinearLayout>(R.id.video_loading_tips_container).visibility = View.GONE
        }
        if (play) {
            // Switching to video first retries whichever stage is still missing, either init or
            // the template load.
            if (!templateRendered) {
                initRenderPlayer(shareResult)
            } else if (!templateLoaded) {
                preparePlayer(curItemIndex)
            }
        }
        // Playback starts only when the player reported ready. Otherwise it is paused, and
        // PlayerReadyTask starts it later.
        if (play && playerReady) {
            player?.play()
            adapter?.getView(curItemIndex)?.setPlayState(true)
        } else {
            player?.pause()
            adapter?.getView(curItemIndex)?.setPlayState(false)
        }
    }

    private fun preparePlayer(index: Int) {
        // The tap handler is bound before the templateRendered check, so tapping a card on the
        // video tab can start a missing init or template load. Once the player is ready, a tap
        // toggles between play and pause.
        adapter?.getView(index)?.setOnClickListener {
            if (isVideoSelected()) {
                if (!templateRendered) {
                    initRenderPlayer(shareResult)
                } else if (!templateLoaded) {
                    preparePlayer(curItemIndex)
                }
            }
            if (isVideoSelected() && playerReady) {
                if (player?.isPlaying == true) {
                    player?.pause()
                    adapter?.getView(curItemIndex)?.setPlayState(false)
                } else {
                    player?.play()
                    adapter?.getView(curItemIndex)?.setPlayState(true)
                }
            }
        }
        // Everything below needs a successful init. Each caller in this class passes the current
        // card's index.
        if (!templateRendered) return
        // The old player is reset and released before a new one is created, so only one player
        // drives a card.
        templateLoaded = false
        playerReady = false
        player?.let {
            it.pause()
            it.release()
        }
        adapter?.getView(curItemIndex)?.setPlayState(false)
        adapter?.getView(index)?.setLoadTemplateSuccessful(false)
        // getData supplies the template path for the card. generateVideo uses the same value as
        // its templatePath. A null or empty value leaves the card without a player.
        adapter?.getData(index)?.takeIf { it.isNotEmpty() }?.let { data ->
            adapter?.getView(curItemIndex)?.getVideoPlayView()?.let {
                player = RenderPlayerManager.getPlayer(it, data)
            }
            player?.addPlayerListener(GoodsSharePlayerListener(this))
            // If a load is already in flight, the new player is created and gets its listener, but
            // no second template load is started.
            if (loadingTemplate) return
            loadingTemplate = true
            RenderPlayerManager.handleTemplateData(index, data, findViewById<CheckedTextView>(R.id.share_user_data).isChecked,
                    object : RenderPlayerManager.RenderPlayerListener {
                        override fun onProgress(progress: Float) {
                            // progress is a fraction scaled to a percentage and capped. For
                            // example, 0.456 gives 45.6 and is shown as 45, while 1.2 is capped at
                            // 100.
                            val temp = if (progress * 100 > 100) 100f else progress * 100
                            // The text progress strip is only shown while the image tab is
                            // selected. On the video tab, progress is shown on the card itself.
                            if (!isVideoSelected() && findViewById<LinearLayout>(R.id.video_loading_tips_container).visibility == View.GONE) {
                                findViewById<LinearLayout>(R.id.video_loading_tips_container).visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.video_loading_tips).text = "精彩视频加载中 ${temp.toInt()}%"
                            adapter?.getView(index)?.setLoadTemplateProgress(temp.toInt())
                        }

                        // An error clears loadingTemplate so a later selectItem or tab click can
                        // try again. templateLoaded stays false.
                        override fun renderError(errorCode: Int, errorMsg: String) {
                            loadingTemplate = false
                            Logger2.info(Companion.TAG, "$errorMsg $errorCode")
                            ToastUtil.show(if (NetworkUtils.isConnected()) "视频加载失败" else "网络不可用，请稍后重试")
                        }

                        // The template id and name are kept because publishVideo and the share
                        // reports send them.
                        override fun templateLoadSuccess(renderWidth: Int,
                                                renderHeight: Int,
                                                templateId: String,
                                                templateName: String) {
                            loadingTemplate = false
                            this@GoodsShareActivity.templateLoaded = true
                            this@GoodsShareActivity.templateId = templateId
                            this@GoodsShareActivity.templateName = templateName
                            adapter?.getView(index)?.setLoadTemplateSuccessful(true)
                            // A loaded template turns on the video tab by itself unless the user
                            // has already chosen a tab.
                            if (!fullScreenChosen) {
                                findViewById<CheckedTextView>(R.id.full_screen_share_video).performClick()
                            }
                            findViewById<LinearLayout>(R.id.video_loading_tips_container).visibility = View.GONE
                            ShareReporter.reportTemplateLoaded(from, skinId, goodsIdsString, templateId)
                        }
                    })
        }
    }

    private fun updateGoodsTitle(index: Int) {
        val goodsInfo = shareList[index].goodsInfo
        // String templates print a null goodsInfo or a null field as the word null.
        val title = "${goodsInfo?.sub_title} " +
                "${goodsInfo?.big_title} "
        findViewById<TextView>(R.id.goods_full_name).text = title
    }

    internal fun isVideoSelected(): Boolean {
        // The full-screen video tab's checked state is what decides image versus video throughout
        // the class. Both tab listeners keep it in step with the bottom tabs.
        return findViewById<CheckedTextView>(R.id.full_screen_share_video).isChecked
    }

    private fun showShareDialog() {
        fullScreenChosen = true
        val shareDialog = ShareDialogBuilder(this)
        // Offers four channels. A null channel from the dialog is ignored.
        shareDialog.addChannels(
                listOf(WGXShareChannel.wxSession, WGXShareChannel.wxTimeline,
                        WGXShareChannel.qqSession, WGXShareChannel.qZone),
                object : ChannelClickListener {
                    override fun onShareChannelClick(shareChannel: WGXShareChannel?) {
                        shareChannel?.let {
                            shareToChannel(it)
                        }
                    }
                })
        shareDialog.build().show()
    }

    private fun shareToChannel(shareChannel: WGXShareChannel) {
        val data = adapter?.getView(curItemIndex)?.data
        val goodsInfo = data?.goodsInfo ?: return
        // Width and height fall back to 0 when the card view cannot be found.
        val width = adapter?.getView(curItemIndex)?.getItemWith() ?: 0
        val height = adapter?.getView(curItemIndex)?.getItemHeight() ?: 0

        // Video needs a loaded template. The player is paused before export, and generateVideo is
        // asked for an uploaded video because the share needs the returned vid.
        if (isVideoSelected()) {
            if (!templateLoaded) {
                ToastUtil.show("视频正在渲染中，请耐心等待哦~")
            } else {
                player?.pause()
                adapter?.getView(curItemIndex)?.setPlayState(false)
                generateVideo(goodsInfo, true, object : VideoGenerateCallback {
                    override fun onVideoReady(vid: String, videoPath: String, videoDuration: Long, fileSize: Long) {
                        shareVideoLink(vid, shareChannel, goodsInfo, width, height, videoDuration, fileSize)
                    }
                })
            }
        } else {
            // Only an explicit false from the adapter blocks the share. A null adapter gets
            // through here, but generateImage then returns null and nothing is shared.
            if (adapter?.isImageLoadSuccess(curItemIndex) == false) {
                ToastUtil.show("图片加载失败，暂无内容可分享")
            } else {
                generateImage(true)?.let {
                    shareImage(it, shareChannel, goodsInfo)
                }
            }
        }
        // The report is sent whatever happened above, including when the share was blocked by a
        // toast.
        val shareChannelStr = when (shareChannel) {
            WGXShareChannel.wxSession -> "wechat"
            WGXShareChannel.wxTimeline -> "moments"
            WGXShareChannel.qqSession -> "qq"
            WGXShareChannel.qZone -> "qzone"
            else -> ""
        }
        ShareReporter.reportShareClick(isVideoSelected(), false, shareChannelStr, false,
                findViewById<CheckedTextView>(R.id.share_user_data).isChecked, from, skinId, goodsIdsString, templateId)
    }

    private fun generateVideo(goodsInfo: GoodsShareInfo, toUpload: Boolean, callback: VideoGenerateCallback?) {
        val templatePath = adapter?.getData(curItemIndex) ?: return
        // The overlay consumes every touch event, and the cancel button does nothing. The user
        // waits until GenerateVideoRunnable hides the overlay.
        findViewById<LinearLayout>(R.id.generate_video_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.generate_video_layout).setOnTouchListener { _, _ -> true }
        findViewById<TextView>(R.id.cancel_generate_video).setOnClickListener { }
        // The export name falls back to a fixed default when share_title is null or empty.
        val exportName = goodsInfo.run {
            (share_title.takeUnless { it.isNullOrEmpty() } ?: "英雄皮肤")
        }
        val key = templatePath + "_" + findViewById<CheckedTextView>(R.id.share_user_data).isChecked
        val generateVideoInfo = generatedVideos[key]
        // A cached video is reused only if it was made with the same upload flag. For example, an
        // entry saved locally (false) does not satisfy a share that needs an upload (true), and a
        // new export then overwrites that key.
        if (generateVideoInfo != null && generateVideoInfo.isUpload == toUpload) {
            findViewById<LinearLayout>(R.id.generate_video_layout).visibility = View.GONE
            callback?.onVideoReady(generateVideoInfo.vid, generateVideoInfo.videoPath, generateVideoInfo.videoDuration, generateVideoInfo.fileSize)
            return
        }
        // The output goes to the temp directory under DeleteUtil's export prefix and the goods
        // name, with "skin" as the default. Any old file with that name is deleted first.
        val path = AppDirs.getTempDir().toString() +
                File.separator + DeleteUtil.EXPORT_VIDEO_START +
                (goodsInfo.goods_name ?: "skin") + ".mp4"
        File(path).takeIf { it.exists() }?.delete()
        // GenerateVideoTask gets the key and callback so that GenerateVideoRunnable can later fill
        // generatedVideos and call back.
        TvkLoginHelper.checkLogin(
                GenerateVideoTask(templatePath, path, exportName, key, this, goodsInfo, toUpload, callback))
    }

    /**
     * Renders the current card's image container to a bitmap. It returns null when the view is
     * missing or rendering fails.
     */
    private fun generateImage(withQrCode: Boolean): Bitmap? {
        val view = adapter?.getView(curItemIndex)
        view?.getImageContainer()?.let {
            val bitmap = BitmapComposer().fromView(it).build()
            if (bitmap != null) {
                return if (!withQrCode) {
                    bitmap
                } else {
                    composeQrImage(bitmap)
                }
            }
        }
        return null
    }

    private fun composeQrImage(originImage: Bitmap): Bitmap? {
        val url = adapter?.getView(curItemIndex)?.data?.goodsInfo?.share_qr_code_url
        val shareQrCodeTitle = adapter?.getView(curItemIndex)?.data?.goodsInfo?.share_qr_code_title
        // The QR code is 59dp wide. With no URL, or no encoded bitmap, the card image is returned
        // unchanged.
        val qrCodeBitmap = if (url.isNullOrEmpty()) null else QrCodeEncoder.encode(url,
                SizeUtils.dp2px(59f))
        qrCodeBitmap?.let {
            val qrCodeImageView = LayoutInflater.from(this).inflate(R.layout.goods_share_qr_code_view, null)
            // The overlay layout is sized to the big card, so the composed image always has
            // big-card dimensions whatever the card's scale on screen.
            qrCodeImageView.layoutParams = ViewGroup.LayoutParams(bigCardSize[0], bigCardSize[1])
            val titleTv = qrCodeImageView.findViewById<TextView>(R.id.qr_code_text)
            val qrCodeIv = qrCodeImageView.findViewById<ImageView>(R.id.qr_code)
            val bgImage = qrCodeImageView.findViewById<ImageView>(R.id.image)
            if (!shareQrCodeTitle.isNullOrEmpty()) {
                titleTv.text = shareQrCodeTitle
            }
            qrCodeIv.setImageBitmap(qrCodeBitmap)
            bgImage.setImageBitmap(originImage)
            val result = BitmapComposer().fromView(qrCodeImageView).build()
            return result
        }
        return originImage
    }

    private fun publishToCommunity() {
        fullScreenChosen = true
        ServiceLocator.getService(ICommunityService::class.java).getPrePublishInfo()
        // The phone-number check comes first, then storage permission, then the same image or
        // video branching as sharing. A failed check does nothing.
        VerificationHelper
                .create(VerificationManager.VERIFICATION_BUSS_TYPE.CHECK_PHONE_NUM)
                .verify(this, "", object : VerificationHelper.VerifyCallback {
                    override fun onVerifyResult(passed: Boolean) {
                        if (passed) {
                            PermissionHelper.request(this@GoodsShareActivity, "STORAGE", object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    val goodsInfo = adapter?.getView(curItemIndex)?.data?.goodsInfo ?: return
                                    val width = adapter?.getView(curItemIndex)?.getItemWith() ?: 0
                                    val height = adapter?.getView(curItemIndex)?.getItemHeight() ?: 0
                                    if (isVideoSelected()) {
                                        if (!templateLoaded) {
                                            ToastUtil.show("视频正在渲染中，请耐心等待哦~")
                                        } else {
                                            player?.pause()
                                            adapter?.getView(curItemIndex)?.setPlayState(false)
                                            // Publishing asks for a video that was not uploaded.
                                            // The local file path is what goes to the community
                                            // service.
                                            generateVideo(goodsInfo, false,
                                                    object : VideoGenerateCallback {
                                                        override fun onVideoReady(vid: String, videoPath: String, videoDuration: Long, fileSize: Long) {
                                                            publishVideo(videoPath, goodsInfo, width, height, videoDuration)
                                                        }
                                                    })
                                        }
                                    } else {
                                        if (adapter?.isImageLoadSuccess(curItemIndex) == false) {
                                            ToastUtil.show("图片加载失败，暂无内容可分享")
                                        } else {
                                            generateImage(true)?.let {
                                                publishImage(it, goodsInfo)
                                            }
                                        }
                                    }
                                }

                                override fun onDenied() {
                                    ToastUtil.show("请打开存储权限后再试")
                                }
                            })
                        }
                    }
                }, hashCode().toString(), "")
    }

    internal fun publishVideo(videoPath: String, goodsInfo: GoodsShareInfo, width: Int, height: Int, durationInSec: Long) {
        // The cover is the card snapshot without a QR code. Publishing stops silently if the
        // snapshot fails, if the card's QR code has not loaded, or if publish_video_data is
        // missing.
        val bitmap = generateImage(false) ?: return
        val videoData = adapter?.getView(curItemIndex)?.let { view ->
            if (view.isQrCodeLoadSuccessful()) {
                goodsInfo.publish_video_data
            } else null
        } ?: return
        // The cover is saved as a JPEG in the temp directory, named by the current time in
        // milliseconds. If saving fails, nothing is published.
        val imageFile = File(AppDirs.getTempDir(), System.currentTimeMillis().toString() + ".jpg")
        if (ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG)) {
            val labels = mutableListOf<Pair<String, String>>()
            // Labels are passed as (name, id) pairs. They are empty when the video data has none.
            videoData.labels?.forEach { label ->
                label.run { labels.add(Pair(name, id)) }
            }
            ServiceLocator.getService(ICommunityService::class.java)
                    .publishVideo(
                            this,
                            goodsInfo.share_title,
                            goodsInfo.share_desc,
                            durationInSec,
                            imageFile.absolutePath,
                            width,
                            height,
                            templateId,
                            templateName,
                            videoPath,
                            videoData.game?.id,
                            videoData.is_original,
                            videoData.visibility_mode,
                            0,
                            getPublishSource(),
                            null,
                            labels
                    )
        }
    }

    private fun publishImage(bitmap: Bitmap, goodsInfo: GoodsShareInfo) {
        // The image is saved to a temp JPEG first, because the community service takes a file
        // path.
        val imageFile = File(AppDirs.getTempDir(), System.currentTimeMillis().toString() + ".jpg")
        if (ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG)) {
            val labels = mutableListOf<Pair<String, String>>()
            // Labels come from publish_img_data and stay empty when it or its labels are absent.
            goodsInfo.publish_img_data?.let {
                it.labels?.forEach { label ->
                    label.run { labels.add(Pair(name, id)) }
                }
            }
            ServiceLocator.getService(ICommunityService::class.java)
                    .publishImage(
                            this,
                            goodsInfo.share_title,
                            goodsInfo.share_desc,
                            imageFile.absolutePath,
                            getPublishSource(),
                            labels)
        }
    }

    private fun shareVideoLink(vid: String, shareChannel: WGXShareChannel, goodsInfo: GoodsShareInfo,
                               width: Int, height: Int, videoDuration: Long, fileSize: Long) {
        // The snapshot only acts as a gate here: if the card cannot be rendered, the link is not
        // shared.
        generateImage(false) ?: return

        val shareContent = ShareData()
        shareContent.title = goodsInfo.share_title
        shareContent.content = goodsInfo.share_desc
        shareContent.thumbUrl = goodsInfo.share_thumb

        val videoContent = TextExtra()
        videoContent.url = "https://video-share.example/page/index/?vid=$vid"
        shareContent.extra = videoContent

        // A channel with no registered handler shares nothing.
        val shareSource = ShareManager.getChannelHandler(shareChannel)
        shareSource?.let {
            it.share(this, shareChannel, shareContent)
        }
    }

    private fun shareImage(bitmap: Bitmap, shareChannel: WGXShareChannel, goodsInfo: GoodsShareInfo) {
        // The composed image is written to a temp JPEG, and its path is shared. If saving fails,
        // nothing is shared.
        val imageFile = File(AppDirs.getTempDir(), System.currentTimeMillis().toString() + ".jpg")
        if (ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG)) {
            val shareContent = ShareData()
            val imageContent = ImageExtra()
            imageContent.path = imageFile.absolutePath
            shareContent.extra = imageContent
            val shareSource = ShareManager.getChannelHandler(shareChannel)
            shareSource?.let {
                it.share(this, shareChannel, shareContent)
            }
        }
    }

    internal interface VideoGenerateCallback {
        fun onVideoReady(vid: String, videoPath: String, videoDuration: Long, fileSize: Long)
    }

    /**
     * Runnable that marks the player ready and starts playback at once, but only if the video tab
     * is selected.
     */
    internal class PlayerReadyTask(private val activity: GoodsShareActivity) : Runnable {
        override fun run() {
            activity.playerReady = true
            if (activity.isVideoSelected()) {
                activity.player?.play()
                activity.adapter?.getView(activity.curItemIndex)?.setPlayState(true)
            }
        }
    }

    /**
     * Runnable that turns off the play indicator of the current card when the player reports
     * FINISHED or PAUSED. Other statuses leave it unchanged.
     */
    internal class PlayStatusTask(private val activity: GoodsShareActivity,
                                 private val status: IPlayer.PlayerStatus) : Runnable {
        override fun run() {
            if (status == IPlayer.PlayerStatus.FINISHED ||
                    status == IPlayer.PlayerStatus.PAUSED) {
                activity.adapter?.getView(activity.curItemIndex)?.setPlayState(false)
            }
        }
    }

    /**
     * Final step of a video export: hides the progress overlay, caches the result under key with
     * its upload flag for generateVideo to reuse, and passes it to the callback.
     */
    internal class GenerateVideoRunnable(private val activity: GoodsShareActivity,
                                        private val vid: String,
                                        private val videoPath: String,
                                        private val videoDuration: Long,
                                        private val fileSize: Long,
                                        private val key: String,
                                        private val isUpload: Boolean,
                                        private val callback: VideoGenerateCallback?) : Runnable {
        override fun run() {
            activity.findViewById<LinearLayout>(R.id.generate_video_layout).visibility = View.GONE
            activity.generatedVideos[key] = GenerateVideoInfo(vid, videoPath, videoDuration, fileSize, isUpload)
            callback?.onVideoReady(vid, videoPath, videoDuration, fileSize)
        }
    }

    private fun saveToLocal() {
        // Video save follows the same rules as sharing: the template must be loaded, and the
        // player is paused first.
        if (isVideoSelected()) {
            // 检查视频是否渲染完成
            if (!templateLoaded) {
                ToastUtil.show("视频正在渲染中，请耐心等待哦~")
            } else {
                player?.pause()
                adapter?.getView(curItemIndex)?.setPlayState(false)
                saveVideoToLocal()
            }
        } else {
            if (adapter?.isImageLoadSuccess(curItemIndex) == false) {
                ToastUtil.show("图片加载失败，暂无内容可分享")
            } else {
                saveImageToAlbum()
            }
        }
        // The save report is sent even when the save was blocked by a toast.
        ShareReporter.reportShareClick(isVideoSelected(), true, "", false,
                findViewById<CheckedTextView>(R.id.share_user_data).isChecked, from, skinId, goodsIdsString, templateId)
    }

    /**
     * 保存视频到本地, 需要手动生成视频
     */
    private fun saveVideoToLocal() {
        val data = adapter?.getView(curItemIndex)?.data
        val goodsInfo = data?.goodsInfo ?: return
        // The video is generated without upload, and storage permission is requested only after it
        // is ready. VideoSavePermissionCallback receives the local path.
        generateVideo(goodsInfo, false, object : VideoGenerateCallback {
            override fun onVideoReady(vid: String, videoPath: String, videoDuration: Long, fileSize: Long) {
                PermissionHelper.request(this@GoodsShareActivity, "STORAGE", VideoSavePermissionCallback(this@GoodsShareActivity, videoPath))
            }
        })
    }

    private fun saveImageToAlbum() {
        PermissionHelper.request(this, "STORAGE", object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // The saved album image includes the QR overlay. The file goes to the picture
                // directory with a name taken from the current time in milliseconds.
                val bitmap = generateImage(true)
                bitmap?.let {
                    val imgFile = File(AppDirs.getPictureDir(),
                            System.currentTimeMillis().toString() + ".jpg")
                    if (ImageUtils.save(it, imgFile, Bitmap.CompressFormat.JPEG)) {
                        ToastUtil.show("已保存到手机相册，快去分享吧~");
                        try {
                            // A media scan makes the new file appear in the gallery. Any exception
                            // here is only printed, because the file has already been saved.
                            MediaScannerConnection.scanFile(this@GoodsShareActivity, arrayOf(imgFile.absolutePath),
                                    arrayOf("image/jpeg", "image/png"), MediaScanCompletedListener())
                        } catch (e: Exception) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            override fun onDenied() {
                ToastUtil.show("没有存储权限，保存图片失败")
            }
        })
    }


    /**
     * Topic handler: hides the surrounding UI, removes the overlap margin and top padding, locks
     * swiping, and restores the current card to full scale.
     */
    @TopicSubscribe(topic = "goods_share_card_full_screen")
    fun enterFullScreen() {
        findViewById<FrameLayout>(R.id.bottom_content_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.share_tab_layout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.full_screen_share_btn_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.blur_img).visibility = View.GONE
        findViewById<LinearLayout>(R.id.navigation_bar).visibility = View.GONE
        pageTransformer?.changeTag(false)
        findViewById<ScrollableViewPager>(R.id.view_pager).let {
            it.pageMargin = 0
            val top = 0
            val bottom = 0
            it.setPadding((ScreenUtils.getAppScreenWidth() - bigCardSize[0]) / 2, top, (ScreenUtils.getAppScreenWidth() - bigCardSize[0]) / 2, bottom)
            it.setNoScroll(true)
            // Scroll correction for the removed overlap. For example, widths 300 and 240 at index
            // 2 give 120. exitFullScreen adds the same amount back, so the two must stay paired.
            val deltaX = (bigCardSize[0] - smallCardSize[0]) * curItemIndex
            it.scrollX -= deltaX
            adapter?.getView(curItemIndex)?.let {
                it.scaleX = 1f
                it.scaleY = 1f
            }
        }
    }

    /**
     * Topic handler that undoes enterFullScreen: it restores the negative margin, top padding and
     * swiping, and shrinks the current card back to the side-card ratio.
     */
    @TopicSubscribe(topic = "goods_share_card_exit_full_screen")
    fun exitFullScreen() {
        findViewById<FrameLayout>(R.id.full_screen_share_btn_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.share_tab_layout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.bottom_content_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.blur_img).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.navigation_bar).visibility = View.VISIBLE
        pageTransformer?.changeTag(true)
        findViewById<ScrollableViewPager>(R.id.view_pager).let {
            val deltaX = (bigCardSize[0] - smallCardSize[0]) * curItemIndex
            it.scrollX += deltaX
            it.pageMargin = -(bigCardSize[0] - smallCardSize[0])
            val top = -(bigCardSize[1] - smallCardSize[1]) / 2
            it.setPadding((ScreenUtils.getAppScreenWidth() - bigCardSize[0]) / 2, top, (ScreenUtils.getAppScreenWidth() - bigCardSize[0]) / 2, 0)
            it.setNoScroll(false)
            val scale = smallCardSize[0] * 1f / bigCardSize[0]
            adapter?.getView(curItemIndex)?.let {
                it.scaleX = scale
                it.scaleY = scale
            }
        }
    }

    private fun getPublishSource(): String {
        // Maps the from parameter to a publish source code. Any other value gives an empty string.
        return when (from) {
            "mall" -> "17" // 商城
            "assets" -> "18"
            else -> ""
        }
    }

    override fun onStart() {
        super.onStart()
        // RenderPlayerManager gets the activity's start and stop events.
        RenderPlayerManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Resuming restarts playback only when the video tab is selected and the player is ready.
        // onPause always pauses.
        if (isVideoSelected() && playerReady) {
            player?.play()
            adapter?.getView(curItemIndex)?.setPlayState(true)
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
        adapter?.getView(curItemIndex)?.setPlayState(false)
    }

    override fun onStop() {
        super.onStop()
        RenderPlayerManager.onStop()
    }

    override fun finish() {
        // Cleanup happens in finish, so the back arrow, the back key and any other finish call all
        // release the players, the card's render handle and the EventCenter registration.
        super.finish()
        player?.release()
        val handle = adapter?.getView(curItemIndex)?.getHandle()
        handle?.let { RenderPlayerManager.release(it) }
        EventCenter.getInstance().unregister(this)
        RenderPlayerManager.releaseAll(this)
        // The AI-create cache is cleared only when the launch parameter asked for it.
        if (clearCache) {
            QTLAiCreate.cleanCache()
        }
        generatedVideos.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first leaves full screen. During video generation it is swallowed, so the export
        // cannot be abandoned that way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<FrameLayout>(R.id.full_screen_share_btn_layout).visibility == View.VISIBLE) {
                exitFullScreen()
                return true
            }
            if (findViewById<LinearLayout>(R.id.generate_video_layout).visibility == View.VISIBLE) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val TAG = "GoodsShareActivity"
    }
}
