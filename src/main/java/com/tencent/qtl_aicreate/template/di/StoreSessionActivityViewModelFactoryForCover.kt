/*
 * Lets the ViewModel provider build, by reflection, any ViewModel with a public single-Store
 * constructor, passing it a new cover edit store each time.
 */
package com.tencent.qtl_aicreate.template.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tencent.videocut.reduxcore.Store

class StoreSessionActivityViewModelFactoryForCover : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            Store::class.java
        ).newInstance(
            StoreManager.createCoverEditStore()
        )
}
