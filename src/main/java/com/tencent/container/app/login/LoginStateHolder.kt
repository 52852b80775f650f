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
import com.tencent.container.app.AppContext
 * Whether a user is logged in, as LiveData: it starts from the session AppContext kept, and the
 * login and logout flows set it.
    private val login = MutableLiveData<Boolean>()
    @JvmStatic
    fun loginLiveData(): LiveData<Boolean> {
        if (login.value == null) {
            login.value = AppContext.isLogin()
        }
        return login
    }
