package com.tencent.qt.qtl.activity.ugc.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean

/** The post a detail page shows, once it has arrived. */
class PostInfoViewModel : ViewModel() {
    val postBean = MutableLiveData<TopicDataBean?>()
}
