package com.tencent.community.circle.slice

import com.tencent.container.page.slice.base.BaseSlice

/**
 * The circle part of the circle feeds tab; the tab's layout gives it no view of its own.
 */
class CircleSlice : BaseSlice()
