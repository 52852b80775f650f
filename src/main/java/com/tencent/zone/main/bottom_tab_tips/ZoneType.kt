package com.tencent.zone.main.bottom_tab_tips

/** The home page the bottom tab tips belong to: the platform's main page. */
enum class ZoneType {
    PLAT
}
