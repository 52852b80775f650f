/*
 * Goods subcategories, each carrying a fixed integer id.
 */
package com.tencent.mval

enum class ValGoodsSubCateGoryType(val id: Int) {
    Suit(1),
    Skin(2),
    Pendant(3),
    Painting(4),
    Card(5)
}
