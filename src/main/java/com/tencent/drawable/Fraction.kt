package com.tencent.drawable

/** A stretch of an image's width or height, from start to end as parts of it (0 to 1). */
class Fraction(val start: Float, val end: Float)
