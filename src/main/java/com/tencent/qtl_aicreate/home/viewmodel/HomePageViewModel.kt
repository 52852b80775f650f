package com.tencent.qtl_aicreate.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The creation home's shared state: how far its page has scrolled, which the top functions row follows. */
class HomePageViewModel : ViewModel() {
    private val recycleScrollOffset = MutableLiveData(0)

    fun setRecycleScrollOffset(offset: Int) {
        recycleScrollOffset.value = offset
    }

    fun getRecycleScrollOffset(): LiveData<Int> = recycleScrollOffset
}
