/*
 * Keeps the SDK's process-wide state in one singleton. init stores the app id, Application, host
 * app service and environment flag, marks the SDK as initialised, then initialises the router and
 * the global context. The Application and app-service accessors first call checkSDKisInit. If init
 * has not run or no app service is stored, that check logs an error and tries to open a default
 * page. The extension service is set separately through initExtensionService and is never checked.
 * Every field is a plain mutable var with no synchronisation.
 */
package com.tencent.icreate

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.tencent.icreate.api.IAiCreateAppService
import com.tencent.icreate.api.IAiCreateSDKService
import com.tencent.icreate.base.AicActivityManager
import com.tencent.icreate.base.GlobalContext
import com.tencent.icreate.base.router.AicRouter
import com.tencent.icreate.utils.AppEnvUtils

/**
 * 外部SDK接入层
 */
@Suppress("unused")
object AiCreate {
    private const val TAG = "AiCreate"

    /**
     * Empty until init runs, and getAppID returns it without any init check.
     */
    private var appId: String = ""
    private var applicationContext: Application? = null
    private var appServiceProtocol: IAiCreateAppService? = null
    private var sdkService: IAiCreateSDKService? = null
    /**
     * Stays false until init runs, and isDevEnv negates it, so before init the SDK reports a
     * development environment.
     */
    private var productionEnv: Boolean = false
    private var sdkHasInit: Boolean = false

    fun init(
        appId: String,
        applicationContext: Application,
        appServiceProtocol: IAiCreateAppService,
        isProductionEnv: Boolean = false
    ) {
        this.appId = appId
        this.applicationContext = applicationContext
        this.appServiceProtocol = appServiceProtocol
        this.productionEnv = isProductionEnv
        // The flag is set before the router and global context are initialised, so an exception
        // from either of those leaves it true.
        this.sdkHasInit = true
        AicRouter.init(applicationContext)
        GlobalContext.init(applicationContext)
    }

    fun initExtensionService(iExtensionService: IAiCreateSDKService) {
        this.sdkService = iExtensionService
    }

    /**
     * 需要先调用init接口
     * @return 调用方的Application
     */
    fun getGlobalContext(): Application? {
        // The check's result is ignored, so before init this still returns null after the
        // default-page redirect has been attempted.
        checkSDKisInit()
        return applicationContext
    }

    /**
     * 集成方的appId
     */
    fun getAppID(): String {
        return appId
    }

    /**
     * 集成方的env环境
     * @return true:产品化环境 false:开发环境
     */
    fun isProductionEnv(): Boolean {
        return productionEnv
    }

    /**
     * 集成方的env环境
     * @return true:开发环境 false:产品化环境
     */
    fun isDevEnv(): Boolean {
        return !isProductionEnv()
    }

    val appService: IAiCreateAppService
        get() {
            checkSDKisInit()
            // The cast runs whatever the check returned, so with no service stored it throws
            // because null cannot become the non-null type.
            return appServiceProtocol as IAiCreateAppService
        }

    fun getSDKService(): IAiCreateSDKService {
        // There is no init check here, and if initExtensionService was never called the cast
        // throws on null.
        return sdkService as IAiCreateSDKService
    }

    fun checkSDKisInit(): Boolean {
        // Before init, sdkHasInit is false, so this logs, tries the redirect and returns false.
        // After a normal init both conditions pass.
        if (!sdkHasInit || appServiceProtocol == null) {
            Log.e(TAG, "AiCreate SDK has not init...")
            // 集成方未初始化sdk，引流到默认落地页
            goToDefaultPage()
            return false
        }
        return true
    }

    private fun goToDefaultPage() {
        var defaultPageRouteStr: String? = null
        // Only QTL builds get a route. Every other build falls through to the error log in the
        // else branch.
        if (AppEnvUtils.isQTL()) {
            // 如果是QTL集成app，默认引流到launcher页面
            val scheme = appService.getPageScheme()
            defaultPageRouteStr = "${scheme}://launcher"
        }

        if (null != defaultPageRouteStr) {
            val topActivity =
                AicActivityManager.getActivityManager().currentActivity()
            // With no current activity the redirect is skipped without any log.
            if (null != topActivity) {
                val uri = Uri.parse(defaultPageRouteStr)
                // ACTION_VIEW with the default category lets any activity registered for this
                // scheme and host handle the URI. startActivity throws if none matches.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                topActivity.startActivity(intent)
            }
        } else {
            Log.e(TAG, "not set default page route.")
        }
    }


}
