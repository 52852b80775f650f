package com.tencent.wegamex.arch.lol.tabview

import androidx.fragment.app.Fragment
import com.tencent.container.page.fragment.FragmentEx

/** Cache keys of tab pages: a tab config by its config key, a tab page by the uri it was opened with. */
object CacheKeys {
    private const val PREFIX = "tabview_cache_"

    fun buildKey(configKey: String): String = PREFIX + configKey

    /** The config key a key of buildKey was made from. */
    fun configKeyOf(key: String): String = key.removePrefix(PREFIX)

    /** The page's key from its scheme argument; "" when it has none. */
    @JvmStatic
    fun getKey(fragment: Fragment): String {
        val scheme = fragment.arguments?.getString(FragmentEx.KEY_SCHEME)
        return if (scheme.isNullOrEmpty()) "" else buildKey(scheme)
    }

    /** Whether the page is the tab the user sees now. */
    @JvmStatic
    fun isVisibleTab(fragment: Fragment): Boolean = fragment.isResumed && fragment.userVisibleHint
}
