package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.mlol.core.StartupTask
import com.tencent.qt.qtl.activity.AppValHostRewriter
import com.tencent.qt.qtl.activity.GameZoneParamFilter
import com.tencent.qt.qtl.activity.GameZoneUrlTransform
import com.tencent.qt.qtl.activity.MlolHostRewriter
import java.util.concurrent.Executors

/**
 * The HTTP layer of every process: its executors (high priority requests get threads of their
 * own) and the interceptors that move old hosts to the current ones and add the game zone.
 */
class BasicLaunchD : StartupTask() {
    override fun start(context: Context): String {
        HttpProtocolUtils.setExecutors(Executors.newCachedThreadPool(), Executors.newFixedThreadPool(NORMAL_THREADS))
        HttpProtocolUtils.addUrlInterceptor(AppValHostRewriter())
        HttpProtocolUtils.addUrlInterceptor(MlolHostRewriter())
        HttpProtocolUtils.addUrlInterceptor(GameZoneParamFilter())
        HttpProtocolUtils.addHeaderInterceptor(GameZoneUrlTransform())
        return BasicLaunchD::class.java.name
    }

    companion object {
        private const val NORMAL_THREADS = 4
    }
}
