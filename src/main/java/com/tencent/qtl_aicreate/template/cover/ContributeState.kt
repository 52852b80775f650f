package com.tencent.qtl_aicreate.template.cover

import com.tencent.videocut.reduxcore.ReAction
import com.tencent.videocut.reduxcore.StateType

/** State of the cover and picture edit stores. */
class ContributeState : StateType

/** The cover store's reducer: starts the state; no action changes it yet. */
fun contributeReducer(action: ReAction, state: ContributeState?): ContributeState = state ?: ContributeState()
