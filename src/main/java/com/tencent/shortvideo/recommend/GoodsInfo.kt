package com.tencent.shortvideo.recommend

/** The goods a video recommends (RecommendInfoType.GOODS). */
class GoodsInfo
