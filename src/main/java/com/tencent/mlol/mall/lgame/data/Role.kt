package com.tencent.mlol.mall.lgame.data

/** A game role gifts and coupons go to: its area and name, as the coupon dialog shows them. */
class Role(
        var areaId: Int = 0,
        var areaName: String? = null,
        var roleId: String? = null,
        var roleName: String? = null)
