/*
 * Points the base downloader at the server's pages endpoint, passing the module's layout name and
 * the app as query parameters.
 */
package com.tencent.mlol.dynamiclayout.loader

import com.tencent.mlol.dynamiclayout.loader.data.LayoutItemInfo

import okhttp3.OkHttpClient

class PagesLoader(
    private val layoutItemInfo: LayoutItemInfo,
    httpClient: OkHttpClient?,
    private val serverApi: String,
    private val app: String
) : LayoutDownloader(layoutItemInfo, httpClient) {

    override fun resolveUrl(): String {
        return "$serverApi/pages?module=${layoutItemInfo.layout}&app=$app"
    }

}
