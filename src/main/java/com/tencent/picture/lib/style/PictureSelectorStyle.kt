package com.tencent.picture.lib.style

/** The picker's look, set by the page that opens it. */
class PictureSelectorStyle {
    var selectMainStyle = SelectMainStyle()
    var bottomBarStyle = BottomNavBarStyle()
    var windowAnimationStyle = PictureWindowAnimationStyle()
}
