package com.tencent.qtl_aicreate.home.model

/** The creation SDK's config from the backend: one entry per game id. */
data class HomeConfigData(val gameConfig: Map<String, GameConfigData>? = null)

/** A game's part of the SDK config. */
data class GameConfigData(val aiCreateConfig: AiCreateConfig? = null)

/** Editor timings around a detected kill, in ms. */
data class AiCreateConfig(
    val editorForwardTimeBeforeKill: Int = 0,
    val editorMaxDoubleKillInterval: Int = 0
)
