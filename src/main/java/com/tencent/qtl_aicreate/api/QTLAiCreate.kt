/*
 * Exposes the static entry points a host app uses to set up the creation SDK and launch its pages.
 * init wires the SDK, publish routing, TavCut licensing, directories, the render kit, the
 * extension callbacks and the LightSDK, then sets the flag that openPage checks. Most open methods
 * fill a Bundle, may report an exposure event, and funnel into openPage. openPage records the
 * entrance class, checks the network, prefetches config and role data, and starts the activity
 * only after the LightSDK check succeeds. The entrance list and the current biz are shared
 * singleton state: openHomePageForCloseSDK replays and clears the list, and getCurrentBiz returns
 * what updateCurrentBiz last stored.
 */
package com.tencent.qtl_aicreate.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityCompat

import com.tencent.aicreate.AiCreatePublishRouteHandler
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.icreate.AiCreate
import com.tencent.icreate.api.IAiCreateAppService
import com.tencent.icreate.api.IAiCreateSDKService
import com.tencent.icreate.api.LightSdkCheckListener
import com.tencent.icreate.base.AicActivityManager
import com.tencent.icreate.base.helper.SDKDirManager
import com.tencent.icreate.network.NetWorkUtils
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.render.ICreateKit
import com.tencent.icreate.tavcut.TavCutInitHelper
import com.tencent.common.log.Logger
import com.tencent.icreate.utils.StringUtils
import com.tencent.picture.lib.config.PictureSelectionConfig
import com.tencent.picture.lib.utils.ActionFilter
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.qtl_aicreate.AiCreateConstants
import com.tencent.qtl_aicreate.AiCreateHomeActivity
import com.tencent.qtl_aicreate.ab.AbTestHelper
import com.tencent.qtl_aicreate.base.AicVideoPreviewActivity
import com.tencent.qtl_aicreate.common.DownloadVideoActivity
import com.tencent.qtl_aicreate.common.GameInfoHelper
import com.tencent.qtl_aicreate.common.SDKConfigHelper
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import com.tencent.qtl_aicreate.publish.AicChangeCoverActivity
import com.tencent.qtl_aicreate.publish.AicPublishActivity
import com.tencent.qtl_aicreate.publish.model.ChangeCoverData
import com.tencent.qtl_aicreate.publish.model.PublishConstant
import com.tencent.qtl_aicreate.recording.RecordingSettingActivity
import com.tencent.qtl_aicreate.template.TemplateEntranceActivity
import com.tencent.qtl_aicreate.template.pic.PicTextInputActivity
import com.tencent.qtl_aicreate.template.pic.utils.CoverGenerator
import com.tencent.qtl_aicreate.template.recommend.TemplateRecommendActivity
import com.tencent.qtl_aicreate.utils.QtDirManager
import com.tencent.qtl_aicreate.utils.QtLightHelper

import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

import org.json.JSONArray
import org.json.JSONObject

/**
 * Description: icreateSDK创作能力对外入口
 */

object QTLAiCreate {

    const val TAG = "QTLAiCreate"
    /**
     * Values sent as page_name in sdk_expo reports; each reporting open method uses its own value.
     */
    private const val PAGE_NAME_HOME = "1"
    private const val PAGE_NAME_VIDEO_CREATOR = "2"
    private const val PAGE_NAME_RECOMMEND = "3"
    /**
     * Set only at the end of init; sdkInitCheck throws while it is false.
     */
    private var sdkHasInit = false

    /**
     * Entrance classes appended by openPage in call order, duplicates kept;
     * openHomePageForCloseSDK relaunches each one and then empties the list.
     */
    private val entranceActivityClzList = ArrayList<Class<out Activity>>()

    /**
     * 按Biz维度保存使用入口
     */
    private var currentBiz = ""

    /**
     * Must complete before any openPage call that reaches sdkInitCheck, otherwise that call
     * throws.
     */
    fun init(
        appId: String,
        applicationContext: Application,
        appServiceProtocol: IAiCreateAppService,
        isProductionEnv: Boolean = false,
    ) {
        AiCreate.init(appId, applicationContext, appServiceProtocol, isProductionEnv)
        // The host's publish page takes the publish links the SDK builds on the action scheme.
        ActivityRouteManager.getInstance().addRoute(AiCreatePublishRouteHandler())
        // Picks the license and LightSDK cloud settings from the package name; see initTavCut.
        initTavCut(applicationContext)
        QtDirManager.createAppDirs(applicationContext)
        ICreateKit.init(applicationContext, SDKDirManager.templateResDir)
        initExtensionService()
        QtLightHelper.tryToInitLightSDK(applicationContext)
        // Flipped last, so if any earlier step throws the flag stays false and later openPage
        // calls with hasCreate true fail in sdkInitCheck.
        sdkHasInit = true
    }

    fun openHome(context: Context, requestCode: Int, bundle: Bundle? = Bundle()): Boolean {
        // Stores the caller's bundle as a string in a shared field, overwriting whatever an
        // earlier open call stored; the bundle itself still travels as intent extras.
        AiCreateConstants.open_publish_common_data = StringUtils.getStringFromBundle(bundle)
        val properties = Properties()
        // 上报一次用户行为，使用了可创作能力
        AiCreate.appService.report("openPage", properties)
        properties.put("page_name", PAGE_NAME_HOME)
        AiCreate.appService.report("sdk_expo", properties)
        return openPage(context, AiCreateHomeActivity::class.java, requestCode, bundle)
    }

    /**
     * 录屏设置页面
     */
    fun openRecordingPage(context: Context, requestCode: Int, bundle: Bundle? = Bundle()): Boolean {
        // Reports nothing and leaves the current biz unchanged, then takes the full openPage path.
        return openPage(context, RecordingSettingActivity::class.java, requestCode, bundle)
    }

    fun openAlbum(
        context: Context,
        biz: String,
        requestCode: Int,
        bundle: Bundle? = Bundle(),
    ): Boolean {
        // Stored before the page opens, so getCurrentBiz returns this value until another call
        // replaces it.
        updateCurrentBiz(biz)
        return openPage(context, AicPickerActivity::class.java, requestCode, bundle)
    }

    /**
     * 打开拍同款预览页面，必须带有templateId
     */
    fun openVideoCreator(
        context: Context,
        templateId: String,
        requestCode: Int,
        bundle: Bundle? = Bundle(),
    ): Boolean {
        // An empty id is rejected before any report or bundle change, so no exposure event is
        // sent.
        if (templateId.isEmpty()) {
            Logger.e(TAG, "打开拍同款预览页面错误，必须要带有templateID")
            return false
        }
        val properties = Properties()
        properties["page_name"] = PAGE_NAME_VIDEO_CREATOR
        AiCreate.appService.report("sdk_expo", properties)
        AiCreateConstants.open_publish_common_data = StringUtils.getStringFromBundle(bundle)
        // With a null bundle the id is not passed at all, since putString is skipped and openPage
        // receives null.
        bundle?.putString("key_template_id", templateId)
        return openPage(context, TemplateEntranceActivity::class.java, requestCode, bundle)
    }

    fun openRecommendTemplates(context: Context, bundle: Bundle? = Bundle()): Boolean {
        // 被用来模板推荐使用，点击后跳转这个页面
        val properties = Properties()
        properties["page_name"] = PAGE_NAME_RECOMMEND
        // 上报一次用户行为
        AiCreate.appService.report("sdk_expo", properties)
        // Uses request code 0 and shows the LightSDK dialog; topActivity records
        // TemplateRecommendActivity, not DownloadVideoActivity, in the entrance list.
        return openPage(context, DownloadVideoActivity::class.java, 0, bundle, needDialog = true)
    }

    /**
     * 打开单张图片选择页面
     * @param hasCreate sdk单次进程内创作能力是否已使用过，第一次使用传false，之后传true
     */
    fun openImageAlbum(
        context: Context,
        requestCode: Int = 0,
        hasCreate: Boolean,
        albumListener: AicPickerActivity.AlbumListener? = null,
        bundle: Bundle? = Bundle(),
    ): Boolean {
        // Marks the picker scene for this entry; the biz-based openVideoCreator sets a different
        // scene value on the same key.
        bundle?.putInt("aic_picker_scenes", 7)
        // The listener is held statically on AicPickerActivity and replaces any listener from an
        // earlier call, including with null.
        AicPickerActivity.setResultListener(albumListener)
        // With hasCreate false, openPage skips the config requests, the init check and the
        // LightSDK check and starts the picker directly.
        return openPage(
            context,
            AicPickerActivity::class.java,
            requestCode,
            bundle,
            needDialog = false,
            hasCreate
        )
    }

    /**
     * 打开模板预览页面
     * @param showDialog 是否展示 'LightSDK文件正在更新' 的弹窗
     */
    fun openVideoCreator(
        context: Context,
        biz: String,
        requestCode: Int = 0,
        showDialog: Boolean = true,
        bundle: Bundle? = Bundle(),
    ): Boolean {
        updateCurrentBiz(biz)
        // 操作时间间隔大于3s后才执行，针对出现连续点击的情况
        if (ActionFilter.onActionFilter(3000)) {
            AiCreateConstants.open_publish_common_data = StringUtils.getStringFromBundle(bundle)
            // 模板预览使用场景值
            bundle?.putInt("aic_picker_scenes", 2)
            // showDialog is passed positionally as needDialog, which openPage hands to the
            // LightSDK check.
            openPage(context, AicPickerActivity::class.java, requestCode, bundle, showDialog)
        }
        return true
    }

    /**
     * 打开视频预览页
     */
    fun openVideoPreview(
        context: Context,
        requestCode: Int = 0,
        videoPath: String,
        bundle: Bundle? = Bundle(),
    ): Boolean {
        // Unlike openPage, this skips the network, init and LightSDK checks and records nothing in
        // the entrance list.
        return if (context is Activity) {
            // The path is added only when a bundle is given; with null the preview starts without
            // it.
            bundle?.putString("aic_video_preview_path", videoPath)
            val intent = Intent(context, AicVideoPreviewActivity::class.java)
            bundle?.let {
                intent.putExtras(it)
            }
            ActivityCompat.startActivityForResult(context, intent, requestCode, null)
            true
        } else {
            false
        }
    }

    /**
     * 打开封面编辑页
     * @param hasCreate sdk单次进程内创作能力是否已使用过，第一次使用传false，之后传true
     */
    fun openChangeCover(
        context: Context,
        requestCode: Int = 0,
        hasCreate: Boolean,
        changeCoverData: ChangeCoverData,
        coverListener: AicChangeCoverActivity.CoverListener?,
        bundle: Bundle? = Bundle(),
    ): Boolean {
        // The cover data and listener are set before launch; needDialog true reaches
        // QtLightHelper.checkLightSDK as showDialog.
        bundle?.putParcelable("aic_change_cover_data", changeCoverData)
        AicChangeCoverActivity.setResultListener(coverListener)
        return openPage(
            context,
            AicChangeCoverActivity::class.java,
            requestCode,
            bundle,
            needDialog = true,
            hasCreate = hasCreate,
        )
    }

    fun openCoverTextEdit(context: Context, requestCode: Int, bundle: Bundle? = Bundle()): Boolean {
        return openPage(context, PicTextInputActivity::class.java, requestCode, bundle)
    }

    /**
     * @param content 文字
     */
    fun openTextTemplates(
        activity: Activity,
        content: String,
        biz: String,
        bundle: Bundle? = Bundle(),
        listener: CoverGenerator.ICoverRequestListener? = null
    ) {
        // No Activity, network or init check here: the generator starts only after the LightSDK
        // load succeeds, and on failure this code only logs, so the listener gets no call from it.
        updateCurrentBiz(biz)
        lightSDKCheck(activity, true) {
            val generator = CoverGenerator(activity, content, bundle, listener)
            generator.start()
        }
    }

    /**
     * Returns false for a non-Activity context or no network. Otherwise it returns true once the
     * activity is started directly (hasCreate false) or the LightSDK check is launched, so true
     * does not mean the page has opened.
     */
    private fun openPage(
        context: Context,
        clazz: Class<out Activity>,
        requestCode: Int = 0,
        bundle: Bundle?,
        needDialog: Boolean = false,
        hasCreate: Boolean = true,
    ): Boolean {
        return if (context is Activity) {
            // Recorded before the network check, so a later false return still leaves the class in
            // the list.
            entranceActivityClzList.add(topActivity(clazz))

            val intent = Intent(context, clazz)
            bundle?.let {
                intent.putExtras(it)
            }
            // Extras are already copied into the intent; handleBundle only refreshes the channel
            // map in PublishConstant.
            handleBundle(bundle)
            Logger.d(TAG, "LightSDK hasn't init will init.")
            // Without a network only a toast is shown; no request is made and no page starts.
            if (!NetWorkUtils.isNetworkAvailable(context)) {
                ToastUtil.show("网络未连接，请检查网络后重试")
                return false
            }
            AbTestHelper.initAbTest()
            if (!hasCreate) {
                ActivityCompat.startActivityForResult(context, intent, requestCode, null)
                return true
            }
            // 请求配置
            SDKConfigHelper.requestConfig(null)
            // 请求游戏角色
            GameInfoHelper.requestMainRole(null)
            // 未初始化SDK抛出异常
            sdkInitCheck()
            // 请求发布控制字信息
            PublishConstant.requestK6GameList()
            // The activity starts from the success callback, so this method can return before it
            // opens; if loading fails only an error is logged.
            lightSDKCheck(context, needDialog) {
                ActivityCompat.startActivityForResult(context, intent, requestCode, null)
            }
            true
        } else {
            Logger.e(TAG, "openPage context must be activity.")
            false
        }
    }

    /**
     * Adapts the QtLightHelper listener to a lambda; failure only logs, so onLoaded never runs and
     * the caller is not told.
     */
    private fun lightSDKCheck(context: Context, showDialog: Boolean, onLoaded: () -> Unit) {
        QtLightHelper.checkLightSDK(
            context, showDialog, object : QtLightHelper.ILoadLightSDKListener {
                override fun onLoadSuccess() {
                    onLoaded()
                }

                override fun onLoadFailed() {
                    Logger.e(TAG, "LightSDK load failed.")
                }
            }
        )
    }

    /**
     * Records TemplateRecommendActivity in place of DownloadVideoActivity, so a close-SDK replay
     * relaunches the recommend page; every other class is kept as is.
     */
    private fun topActivity(clazz: Class<out Activity>): Class<out Activity> {
        return if (clazz == DownloadVideoActivity::class.java) {
            TemplateRecommendActivity::class.java
        } else {
            clazz
        }
    }

    /**
     * Description: 处理传入的bundle，如果合法则刷新数据
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleBundle(bundle: Bundle?) {
        bundle ?: return
        // Only a HashMap under channelMap is used; a missing key or any other type returns without
        // touching PublishConstant.
        val channelData = when (val data = bundle.getSerializable("channelMap")) {
            is HashMap<*, *> -> {
                data
            }
            else -> {
                return
            }
        }

        try {
            // Generic types are erased at runtime, so this cast checks only that the value is a
            // HashMap; wrong key or value types surface later when entries are read.
            PublishConstant.originChannelBindingMap = channelData as HashMap<String, Boolean>
        } catch (e: Exception) {
            Logger.e(TAG, e.message)
        }
    }

    private fun initTavCut(applicationContext: Application) {
        // 鉴权及LightSDK初始化配置
        val packageName = applicationContext.packageName
        // Conditions are tried in order and the first match wins. For example, a package
        // containing both icreate and the valorant name gets the icreate triple, and any other
        // package falls back to the qtl triple.
        val (licenseKey, lightSDKCloudID, lightSDKScene) = when {
            packageName.contains("icreate") -> {
                Triple("license.icreate.lic", "lightsdk_icreate", "icreate_main")
            }

            packageName.contains("com.tencent.apps.valorant") -> {
                Triple("license.val.lic", "light_valorant", "valorant")
            }

            else -> {
                Triple("license.qtl.lic", "lightsdk_qtl", "qtl_video")
            }
        }
        TavCutInitHelper.initTavCut(
            applicationContext, licenseKey, lightSDKCloudID, lightSDKScene
        )
    }

    private fun initExtensionService() {
        // Registers the callbacks the SDK uses to reach host features: web pages, video preview,
        // closing its pages, role data and LightSDK checks.
        AiCreate.initExtensionService(object : IAiCreateSDKService {
            override fun openWebView(context: Context, url: String) {
                context ?: return
                // Web pages are opened through the host's IAiCreateAppService.
                getAppService().openQtlPage(context, url)
            }

            override fun openVideoPreview(context: Context, videoPath: String) {
                context ?: return
                val intent = Intent(context, AicVideoPreviewActivity::class.java)
                intent.putExtra("aic_video_preview_path", videoPath)
                // Starts without a request code, unlike the public openVideoPreview, which needs
                // an Activity and uses startActivityForResult.
                context.startActivity(intent)
            }

            override fun closeSDKPage(context: Activity) {
                context ?: return
                // SDK打开的页面堆栈销毁
                PictureSelectionConfig.destroy()
                openHomePageForCloseSDK(context)
            }

            override fun getMainRoleList(): JSONArray {
                // Returns an empty array when GameInfoHelper holds no role data yet.
                return GameInfoHelper.gameInfo ?: JSONArray()
            }

            override fun checkLightSdk(activity: Activity, listener: LightSdkCheckListener) {
                // Always shows the dialog and forwards both success and failure to the SDK
                // listener, unlike lightSDKCheck, which only logs on failure.
                QtLightHelper.checkLightSDK(
                    activity, true, object : QtLightHelper.ILoadLightSDKListener {
                        override fun onLoadSuccess() {
                            listener.onSuccess()
                        }

                        override fun onLoadFailed() {
                            listener.onFail()
                        }
                    }
                )
            }
        })
    }

    /**
     * Description: 取消当前流程并重新进入入口页面
     */
    internal fun openHomePageForCloseSDK(context: Activity) {
        // 关闭SDK所有页面
        entranceActivityClzList.forEach {
            // Classes are relaunched in list order with tag_close_sdk. CLEAR_TOP with SINGLE_TOP
            // finishes the activities above an existing instance in the task and delivers this
            // intent to it.
            val intent = Intent(context, it)
                .putExtra("tag_close_sdk", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityCompat.startActivityForResult(context, intent, 0, null)
        }
        // Cleared after the replay so a later close does not relaunch stale entrances.
        entranceActivityClzList.clear()
    }

    private fun sdkInitCheck() {
        // Reached only from openPage when hasCreate is true, after the config and role requests
        // have already been sent.
        if (!sdkHasInit) {
            throw RuntimeException("QTLAiCreate SDK has not init...")
        }
    }

    /**
     * Description: 获取app容器注册的IAiCreateAppService方法，便于调用产品外壳的方法
     */
    fun getAppService(): IAiCreateAppService = AiCreate.appService

    /**
     * 获取缓存大小
     */
    fun cachedDataSize(): Long {
        // Delegates to QtDirManager; clearing goes through the same helper in cleanCache.
        return QtDirManager.getDirCacheSize()
    }

    /**
     * 清除缓存
     */
    fun cleanCache() {
        QtDirManager.clearCache()
    }

    /**
     * Description: 获取客户端信息
     */
    fun getClientInfo(): JSONObject = RequestHelper.getClientInfo()

    /**
     * Description: 获取当前Biz值
     */
    fun getCurrentBiz(): String {
        // An empty biz, as before any updateCurrentBiz call, logs an error and returns a fixed
        // default instead.
        return if (currentBiz.isEmpty()) {
            Logger.e(TAG, "QTLAiCreate got empty biz.")
            "329"
        } else {
            currentBiz
        }
    }

    /**
     * Description: 更新当前Biz值
     */
    fun updateCurrentBiz(biz: String) {
        currentBiz = biz
    }

    /**
     * Description: App每改变一个绑定的渠道使用本方法进行改变,用于渠道的刷新
     * @param channelId 改变的渠道
     * @param isBinding 是否绑定，true表示需要绑定
     */
    fun channelBinding(channelId: String, isBinding: Boolean) {
        // The origin map is always updated; channelBindingMap changes only if it already holds the
        // key, so new channels are not added there.
        PublishConstant.originChannelBindingMap[channelId] = isBinding
        if (PublishConstant.channelBindingMap.keys.contains(channelId)) {
            PublishConstant.channelBindingMap[channelId] = isBinding
        }
        // Only the current activity is refreshed, and only when it is a live AicPublishActivity;
        // otherwise just the maps change.
        val activity = AicActivityManager.getActivityManager().currentActivity()
        activity?.run {
            if (!isDestroyed && !isFinishing) {
                if (activity is AicPublishActivity) {
                    activity.refreshChannel()
                }
            }
        }
    }

    /**
     * Description: 获取SDK版本号
     */
    fun getSDKVersion(): String {
        // A constant string, not read from build configuration.
        return "4.3.2"
    }


}
