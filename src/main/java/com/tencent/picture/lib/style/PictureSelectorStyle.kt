package com.tencent.picture.lib.style

/** The picker's look, set by the page that opens it. */
class PictureSelectorStyle
