package com.tencent.wegame.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Whether the comment page of an activity shows only the author's comments.
 */
class AuthorOnlyViewModel : ViewModel() {
    private val authorOnly = MutableLiveData<Boolean>()

    fun getAuthorOnly(): MutableLiveData<Boolean> = authorOnly
}
