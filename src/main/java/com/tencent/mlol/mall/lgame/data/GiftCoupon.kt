package com.tencent.mlol.mall.lgame.data

import com.google.gson.annotations.SerializedName

/** A coupon of the mall, as the coupon list reads it from the server. */
class GiftCoupon {
    @SerializedName("id") var id: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("desc") var desc: String? = null
    @SerializedName("discount") var discount: Int = 0
}
