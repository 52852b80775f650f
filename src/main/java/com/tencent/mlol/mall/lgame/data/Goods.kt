package com.tencent.mlol.mall.lgame.data

/** A goods item in an order being placed: the ids and price a coupon is checked against. */
class Goods(
        var recId: Long = 0,
        var catId: Long = 0,
        var itemId: Long = 0,
        var price: Int = 0,
        var discount: Int = 0)
