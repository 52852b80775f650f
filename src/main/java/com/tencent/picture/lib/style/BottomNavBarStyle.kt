package com.tencent.picture.lib.style

/** The colours of the picker's bottom bar. */
class BottomNavBarStyle {
    var bottomNarBarBackgroundColor = 0
    var bottomPreviewSelectTextColor = 0
}
