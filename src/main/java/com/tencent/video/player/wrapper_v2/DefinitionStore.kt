/*
 * Chooses the video definition, preferring a value the user picked before and saved in
 * CacheManager. With no saved value it falls back to "shd" on a connected Wi-Fi network and "hd"
 * otherwise.
 */
package com.tencent.video.player.wrapper_v2

import android.text.TextUtils

import com.blankj.utilcode.util.NetworkUtils
import com.tencent.kit.cache.store.CacheManager

import java.io.Serializable

/**
 * wrapper2 - 根据网络环境、手动选择记录等
 * 本地缓存的清晰度
 */
object DefinitionStore {

    fun getDefinition(): String {
        // A stored empty string counts as unset, so the network fallback is used.
        val def = CacheManager.getInstance().get(
            "author_select_definition",
            "" as Serializable
        ) as String?

        return def?.takeIf { it.isNotEmpty() } ?: if (NetworkUtils.isConnected() &&
            NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI
        ) "shd" else "hd"
    }

    fun setDefinition(definition: String) {
        // Empty input is ignored, so a saved choice can't be wiped to "" through this method.
        if (TextUtils.isEmpty(definition)) return

        CacheManager.getInstance().put(
            "author_select_definition",
            definition as Serializable
        )
    }
}
