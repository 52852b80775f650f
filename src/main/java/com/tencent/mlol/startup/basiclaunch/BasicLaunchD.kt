package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.url.UrlEncoder
import com.tencent.mlol.core.StartupTask
import com.tencent.qt.qtl.activity.AppValHostRewriter
import com.tencent.qt.qtl.activity.GameZoneParamFilter
import com.tencent.qt.qtl.activity.GameZoneUrlTransform
import com.tencent.qt.qtl.activity.MlolHostRewriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The HTTP layer of every process: its executors (high priority requests get threads of their
 * own) and the interceptors that move old hosts to the current ones and add the game zone.
 * Executors and interceptors are made once, so a second start adds no threads or duplicates.
 * Urls name the platform and the app's version by the $PLAT$, $VERSION$ and $PROTO_VERSION$ macros.
 */
class BasicLaunchD : StartupTask() {
    override fun start(context: Context): String {
        HttpProtocolUtils.setExecutors(highPriority, normal)
        HttpProtocolUtils.addUrlInterceptor(appValHostRewriter)
        HttpProtocolUtils.addUrlInterceptor(mlolHostRewriter)
        HttpProtocolUtils.addUrlInterceptor(gameZoneParamFilter)
        HttpProtocolUtils.addHeaderInterceptor(gameZoneUrlTransform)
        UrlEncoder.putPlaceholder("\$PLAT\$", "android")
        val version = AppConfig2.getVersionName(context)
        UrlEncoder.putPlaceholder("\$VERSION\$", version)
        UrlEncoder.putPlaceholder("\$PROTO_VERSION\$", version)
        return BasicLaunchD::class.java.name
    }

    companion object {
        private const val NORMAL_THREADS = 4
        private val highPriority: ExecutorService by lazy { Executors.newCachedThreadPool() }
        private val normal: ExecutorService by lazy { Executors.newFixedThreadPool(NORMAL_THREADS) }
        private val appValHostRewriter = AppValHostRewriter()
        private val mlolHostRewriter = MlolHostRewriter()
        private val gameZoneParamFilter = GameZoneParamFilter()
        private val gameZoneUrlTransform = GameZoneUrlTransform()
    }
}
