package com.tencent.mlol.mall.lgame.data

/**
 * One price of a goods item, as the goods list shows it: the price text and the kind of currency,
 * whose icon goes before the text (golden for a price paid, grey for a crossed-out one).
 */
class GoodsPrice(val text: String?, val priceType: PriceType) {

    /** A currency of the mall with its icons. */
    class PriceType(val lightGoldenIconResId: Int, val lightGreyIconResId: Int)
}
