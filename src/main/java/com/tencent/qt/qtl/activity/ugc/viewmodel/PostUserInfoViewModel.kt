package com.tencent.qt.qtl.activity.ugc.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.profile.user.entity.User

/** The author of the post a detail page shows, once loaded. */
class PostUserInfoViewModel : ViewModel() {
    val userInfo = MutableLiveData<User?>()
}
