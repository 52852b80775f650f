package com.tencent.wegame.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Comment count shared by the pages of one activity.
 */
class CommentNumViewModel : ViewModel() {
    private val commentNum = MutableLiveData<Int>()

    fun getCommentNum(): MutableLiveData<Int> = commentNum
}
