package com.tencent.qtl_aicreate.template.statecenter.reaction

import com.tencent.qtl_aicreate.home.model.RoleGameInfoModel
import com.tencent.videocut.reduxcore.ReAction

/**
 * 触发用新角色在同一模版重新生成视频
 */
data class ReRenderWithNewRoleAction(
    val reRenderWithNewRole: RoleGameInfoModel
): ReAction
