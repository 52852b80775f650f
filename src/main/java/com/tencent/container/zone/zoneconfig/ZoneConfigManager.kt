package com.tencent.container.zone.zoneconfig

import java.util.concurrent.ConcurrentHashMap

/**
 * The zones' page configuration (title bar look, tabs, game info) as the server sends it, kept per zone key.
 * The pages that load a zone's configuration put it here; title bars and tabs read it.
 */
class ZoneConfigManager private constructor() {

    private val zoneConfigs = ConcurrentHashMap<String, ZoneConfig>()

    fun getZoneConfig(zoneKey: String?): ZoneConfig? = zoneKey?.let { zoneConfigs[it] }

    fun putZoneConfig(zoneKey: String, config: ZoneConfig) {
        zoneConfigs[zoneKey] = config
    }

    fun getGameInfo(gameId: String?): ZoneConfig.GameInfo? = getZoneConfig(gameId)?.gameInfo

    class ZoneConfig {
        var common: CommonInfo? = null
        var gameInfo: GameInfo? = null
        var tabs: MutableList<TabInfo>? = null

        /** The title bar of a zone page or tab. */
        class CommonInfo {
            var backgroundColor: String? = null
            var backgroundImgUrl: String? = null
            var backgroundHighImgUrl: String? = null
            var darkModeBackgroundColor: String? = null
            var darkModeBackgroundImgUrl: String? = null
            var darkModeBackgroundHighImgUrl: String? = null
            var gameIcon: String? = null
            var statusBar: String? = null
            /** "1" for dark mode. */
            var darkMode: String? = null
            var searchSchemeUrl: String? = null
            var rightItems: MutableList<RightItem>? = null
        }

        /** An icon on the right of the title bar. */
        class RightItem {
            var imageUrl: String? = null
            var darkImageUrl: String? = null
            var mark: String? = null
            var visibleInAudit: String? = null
            var redDotKey: String? = null
            var intent: String? = null
        }

        class GameInfo {
            var backgroundColor: String? = null
            var backgroundImgUrl: String? = null
        }

        /** One tab of a zone's home page. */
        class TabInfo {
            var key: String? = null
            var schemeurl: String? = null
            var normalTitle: String? = null
            var highLightTitle: String? = null
            var normalImage: String? = null
            var highLightImage: String? = null
            var normalImageWidth: Int = 0
            var normalImageHeight: Int = 0
            var highLightImageWidth: Int = 0
            var highLightImageHeight: Int = 0
            var darkModeNormalImage: String? = null
            var darkModeHighLightImage: String? = null
            var normalTitleColorString: String? = null
            var highLightTitleColorString: String? = null
            var darkModeNormalTitleColorString: String? = null
            var darkModeHighLightTitleColorString: String? = null
            var isDarkMode: Boolean = false
            var clickIntent: String? = null
            var clickIntentAlgo: Map<String, Any>? = null
            var tabBar: CommonInfo? = null
            var red_point_tag: String? = null

            /** 1 hides the shared title bar while the tab shows. */
            var hidden_public_title: Int? = null

            fun hiddenPublicTitle(): Boolean = hidden_public_title == 1
            @get:JvmName("is_red_dot")
            var is_red_dot: Int? = null
            @get:JvmName("is_red_number")
            var is_red_number: Int? = null
        }
    }

    companion object {
        private val instance = ZoneConfigManager()

        fun getInstance(): ZoneConfigManager = instance
    }
}
