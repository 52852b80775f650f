/*
 * Gives any ViewModel it builds the session and store it was handed, not new ones, so they share
 * them with the caller; the class needs a public (ICutSession, Store) constructor.
 */
package com.tencent.qtl_aicreate.template.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tencent.qtl_aicreate.template.statecenter.PicEditState
import com.tencent.tavcut.session.ICutSession
import com.tencent.videocut.reduxcore.Store

class StoreSessionFragmentViewModelFactoryForPicEdit(
    private val session: ICutSession,
    private val store: Store<PicEditState>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            ICutSession::class.java,
            Store::class.java
        ).newInstance(
            session,
            store
        )
}
