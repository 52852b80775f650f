/*
 * Builds cut sessions and Redux-style stores. Each call returns a new instance, and nothing is
 * cached or shared between callers. The pic edit store is typed on ContributeState.
 */
package com.tencent.qtl_aicreate.template.di

import com.tencent.qtl_aicreate.template.cover.ContributeState
import com.tencent.qtl_aicreate.template.cover.contributeReducer
import com.tencent.qtl_aicreate.template.statecenter.TemplateEditState
import com.tencent.tavcut.TavCut
import com.tencent.tavcut.session.ICutSession
import com.tencent.videocut.reduxcore.MainThreadStore
import com.tencent.videocut.reduxcore.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object StoreManager {
    fun createCutSession(): ICutSession {
        return TavCut.createSession()
    }

    fun createTemplateEditStore(): Store<TemplateEditState> {
        return MainThreadStore(
            reducer = templateEditReducer,
            null,
            middlewares = listOf(dataCenterMiddleware(CoroutineScope(Dispatchers.Main)))
        )
    }

    fun createCoverEditStore(): Store<ContributeState> {
        return MainThreadStore(
            reducer = ::contributeReducer,
            null,
            middlewares = listOf()
        )
    }

    fun createPicEditStore(): Store<ContributeState> {
        return MainThreadStore(
            reducer = picEditReducer,
            null,
            middlewares = listOf()
        )
    }
}
