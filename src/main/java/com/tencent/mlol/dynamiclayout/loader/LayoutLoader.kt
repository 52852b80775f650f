package com.tencent.mlol.dynamiclayout.loader

import android.text.TextUtils
import com.tencent.common.log.Logger2
import com.tencent.mlol.dynamiclayout.loader.data.LayoutItemInfo
import com.tencent.mlol.dynamiclayout.loader.data.LayoutVersionInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the app's dynamic layouts up to date: asks the config source for the newest version of each
 * layout, downloads the files it lacks, and tells a page when the layout it shows is there.
 */
object LayoutLoader {

    /** Gives the newest layout versions, e.g. from the layout config call. */
    interface ConfigSource {
        fun getConfigObservable(): Observable<LayoutVersionInfo>
    }

    /** What a page learns when the layout it asked for was looked for. */
    class LayoutLoadCallback(val layout: String?, val available: Boolean)

    class LoadTask internal constructor(private val layout: String?) {
        private var onLoaded: Consumer<LayoutLoadCallback>? = null

        fun onLoaded(consumer: Consumer<LayoutLoadCallback>): LoadTask {
            onLoaded = consumer
            return this
        }

        /** Looks for the layout off the main thread, then calls back on the main thread. */
        fun start() {
            val consumer = onLoaded ?: return
            Observable.fromCallable { LayoutLoadCallback(layout, readLayout(layout) != null) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Consumer { Logger2.logThrowable(it) })
        }
    }

    private var env = "zm"
    private var configSource: ConfigSource? = null
    var httpClient: OkHttpClient? = null
    private var serverApi: String? = null
    private val items = ConcurrentHashMap<String, LayoutItemInfo>()

    /** The layout set asked for: "zm" for the app, "mval" in the test environment. */
    fun setEnv(env: String) {
        this.env = env
    }

    fun setConfigSource(source: ConfigSource?) {
        configSource = source
    }

    /** A task that loads this layout; with no layout name, only the check for new versions starts. */
    fun load(layout: String?): LoadTask {
        if (layout == null) {
            checkUpdate()
        }
        return LoadTask(layout)
    }

    /** Fetches the newest versions and downloads the layouts not here yet, off the main thread. */
    fun checkUpdate() {
        val source = configSource ?: return
        source.getConfigObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer { update(it) }, Consumer { Logger2.logThrowable(it) })
    }

    internal fun update(info: LayoutVersionInfo) {
        serverApi = info.serverApi
        info.layouts?.forEach { item ->
            val name = item.layout
            if (TextUtils.isEmpty(name)) {
                return@forEach
            }
            val downloaded = ModuleFileUtils.isLayoutAvailable(item) || downloader(item).download()
            Logger2.info("LayoutLoader", "layout $name version ${item.version} ready:$downloaded")
            if (downloaded) {
                items[name!!] = item
            }
        }
    }

    private fun downloader(item: LayoutItemInfo): LayoutDownloader {
        val api = serverApi
        return if (TextUtils.isEmpty(item.downloadUrl) && api != null) {
            PagesLoader(item, httpClient, api, env)
        } else {
            LayoutDownloader(item, httpClient)
        }
    }

    /** The text of the newest layout of this name here (downloaded or in the assets); null if none. */
    fun readLayout(layout: String?): String? {
        if (TextUtils.isEmpty(layout)) {
            return null
        }
        val item = items[layout!!]
        if (item != null && !item.isAssetsFile) {
            val file = File(ModuleFileUtils.getLayoutPath(layout, item.version))
            if (file.exists()) {
                return file.readText()
            }
        }
        if (ModuleFileUtils.hasAssetLayout(layout)) {
            return ModuleFileUtils.readAssetText(ModuleFileUtils.getAssetPath(layout))
        }
        return null
    }
}
