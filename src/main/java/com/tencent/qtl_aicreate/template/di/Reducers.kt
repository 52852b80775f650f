package com.tencent.qtl_aicreate.template.di

import com.tencent.qtl_aicreate.template.cover.ContributeState
import com.tencent.qtl_aicreate.template.statecenter.TemplateEditState
import com.tencent.videocut.reduxcore.Reducer

/** The template edit store's reducer: starts the state; no action changes it yet. */
val templateEditReducer: Reducer<TemplateEditState> = { _, state -> state ?: TemplateEditState() }

/** The picture edit store's reducer: starts the state; no action changes it yet. */
val picEditReducer: Reducer<ContributeState> = { _, state -> state ?: ContributeState() }
