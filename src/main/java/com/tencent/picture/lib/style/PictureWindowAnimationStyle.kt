package com.tencent.picture.lib.style

/** The picker's enter and exit animations (0: none). */
class PictureWindowAnimationStyle {
    var activityEnterAnimation = 0
    var activityExitAnimation = 0
}
