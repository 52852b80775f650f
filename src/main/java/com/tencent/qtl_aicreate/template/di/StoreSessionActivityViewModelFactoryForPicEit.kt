/*
 * Builds the ViewModel by reflection through its public (ICutSession, Store) constructor. Each
 * create call gives it a new cut session and a new pic edit store.
 */
package com.tencent.qtl_aicreate.template.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tencent.tavcut.session.ICutSession
import com.tencent.videocut.reduxcore.Store

class StoreSessionActivityViewModelFactoryForPicEit : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            ICutSession::class.java,
            Store::class.java
        ).newInstance(
            StoreManager.createCutSession(),
            StoreManager.createPicEditStore()
        )
}
