package com.tencent.mlol.mall.lgame.data

/** The type of a goods item: its text and the flag background shown at the item's top left corner. */
class GoodsType(val desc: String?, val flagLable: Int)
