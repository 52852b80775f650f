package com.tencent.picture.lib.style

/** The grid's selection look: numbered marks or not, and the mark drawables for videos and images. */
class SelectMainStyle {
    var isSelectNumberStyle = false
    var selectBackground = 0
    var selectImageBackground = 0
}
