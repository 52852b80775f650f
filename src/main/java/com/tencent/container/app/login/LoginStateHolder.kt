package com.tencent.container.app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether an account is logged in, as LiveData: AppContext.setSession posts each change.
 */
object LoginStateHolder {
  private val login = MutableLiveData<Boolean>()

  @JvmStatic
  fun loginLiveData(): LiveData<Boolean> = login

  @JvmStatic
  fun post(loggedIn: Boolean) {
    login.postValue(loggedIn)
  }
}
