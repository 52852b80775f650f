package com.tencent.icreate.base

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes a page's ViewModel through its (Context) constructor when it has one, else its no-arg one. */
class BaseViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.constructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Context::class.java)) }
            ?.let { modelClass.cast(it.newInstance(context))!! }
            ?: modelClass.getDeclaredConstructor().newInstance()
}
