package com.tencent.icreate.network

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils

/** Whether the creation pages can reach the network. */
object NetWorkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isConnected()
}
