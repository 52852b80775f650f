package com.tencent.mlol.agame.map

import android.view.animation.Animation

/**
 * 点赞动画
 */
class PraiseAnimation : Animation()
