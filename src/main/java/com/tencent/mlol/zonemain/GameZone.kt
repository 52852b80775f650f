package com.tencent.mlol.zonemain

/**
 * The game zones of the val app, by the name the backend and the urls use.
 */
enum class GameZone(val zoneName: String) {
    AGame("agame"),
    CodeV("codev")
}
