/*
 * Hosts a fixed set of chat-room plugins and forwards each lifecycle callback to them in list
 * order. Intents are parsed into room params that go to a shared ChatRoomViewModel and to every
 * plugin; the view model reloads on create, new intent, resume and refresh. Static helpers reach a
 * plugin or trigger a reload from a plain Context.
 */
package com.tencent.chat_room.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import com.tencent.chat_room.plugins.ChatRoomPlugin
import com.tencent.chat_room.plugins.ChatRoomPluginB
import com.tencent.chat_room.plugins.ChatRoomPluginD
import com.tencent.chat_room.plugins.ChatRoomPluginE
import com.tencent.chat_room.plugins.ChatRoomPluginF
import com.tencent.chat_room.plugins.ChatRoomPluginG
import com.tencent.chat_room.plugins.ChatRoomPluginH
import com.tencent.common.log.Logger2
import com.tencent.container.page.activity.LolActivity

/**
 * 插件模式的基类
 * 继承此Activity后，可以使用插件
 */
abstract class ChatRoomPluginActivity : LolActivity() {

    /**
     * List order is the order in which every callback reaches the plugins, and it decides which
     * plugin findPlugin returns when several match.
     */
    protected val plugins: List<ChatRoomPlugin> = listOf(
        ChatRoomPluginE(),
        ChatRoomPluginF(),
        ChatRoomPluginH(),
        ChatRoomPluginG(),
        ChatRoomPluginB(),
        ChatRoomPluginD()
    )
    /**
     * 输入框是否显示
     */
    val keyboardVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Set only in onCreate after the intent parses; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: ChatRoomViewModel

    override fun onCreate() {
        super.onCreate()
        val params = IntentParser.parseIntent(this, intent)
        // Without room params the page cannot work, so it logs and closes instead of creating
        // plugins.
        if (params == null) {
            Logger2.e(Companion.TAG, "parseIntent failed")
            finish()
            return
        }
        viewModel = getViewModel(ChatRoomViewModel::class.java)
        viewModel.room = params
        viewModel.reload()
        // This is a separate loop so that every plugin holds the params and the view model before
        // any plugin's onCreate runs.
        plugins.forEach {
            it.setParams(params)
            it.setViewModel(viewModel)
        }
        plugins.forEach { it.onCreate(this) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val params = IntentParser.parseIntent(this, intent)
        if (params == null) {
            Logger2.e(Companion.TAG, "parseIntent failed")
            finish()
            return
        }
        viewModel.room = params!!
        viewModel.reload()
        plugins.forEach { it.setParams(params!!) }
        plugins.forEach { it.onNewIntent(intent) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.reload()
        plugins.forEach{ it.onResume() }
    }

    /**
     * 横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the activity's current configuration, so portrait and undefined orientations both
        // count as not landscape.
        val isLandscape: Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        plugins.forEach { it.onOrientationChanged(isLandscape) }
    }

    override fun onPause() {
        super.onPause()
        plugins.forEach{ it.onPause() }
    }

    override fun onDestroy() {
        super.onDestroy()
        plugins.forEach{ it.onDestroy() }
    }

    companion object {
        private const val TAG: String = "ChatRoomPluginActivity"

        /**
         * Returns the first plugin whose class is pluginClass or a subtype of it, or null when the
         * context is not this activity or nothing matches.
         */
        @JvmStatic
        fun <T> findPlugin(context: Context?, pluginClass: Class<T>): T? {
            if (context !is ChatRoomPluginActivity) {
                Logger2.e(TAG, "context is not ChatRoomPluginActivity")
                return null
            }
            return context.plugins.firstOrNull { pluginClass.isAssignableFrom(it.javaClass) } as? T
        }

        fun refresh(context: Context) {
            if (context !is ChatRoomPluginActivity) {
                Logger2.e(TAG, "context is not ChatRoomPluginActivity")
                return
            }
            context.viewModel.reload()
        }
    }
}
