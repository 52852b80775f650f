package com.tencent.qtl.sns.dressup

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads a dress-up resource package (a zip) and unpacks it into its own folder under the
 * app's files, named by key; emits whether that worked.
 */
object DressUpDownloader {
    private val client = OkHttpClient()

    fun getDownloadPath(key: String, url: String?): String =
        File(Utils.getApp().filesDir, "dressup/$key").absolutePath

    fun download(key: String, url: String): Observable<Boolean> = Observable.fromCallable {
        val dir = File(getDownloadPath(key, url))
        val zip = File(dir.parentFile, "$key.zip")
        val saved = client.newCall(Request.Builder().url(url).build()).execute().use { rsp ->
            rsp.isSuccessful && FileIOUtils.writeFileFromIS(zip, rsp.body()!!.byteStream())
        }
        val unpacked = saved && ZipUtils.unzipFile(zip, dir) != null
        zip.delete()
        unpacked
    }.subscribeOn(Schedulers.io()).onErrorReturnItem(false)
}
