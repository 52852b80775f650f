package com.tencent.qtl_aicreate.template.statecenter

import com.tencent.icreate.render.model.RenderData
import com.tencent.qtl_aicreate.home.model.RoleGameInfoModel
import com.tencent.qtl_aicreate.template.model.RenderProgressData

/**
 * 模版渲染相关进度数据.
 */
data class TemplateRenderState(
    val progressData: RenderProgressData = RenderProgressData(),
    // 模版
    val renderData: RenderData = RenderData(),
    val renderNeedDetect: Boolean = false,
    val renderPosition: Int = -1,
    val reRenderWithNewRole: RoleGameInfoModel = RoleGameInfoModel(),
    // 一段跳转及时性timestamp
    val seekPosition: Long = -1L
)
