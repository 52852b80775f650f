package com.tencent.container.app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.container.app.AppContext

/**
 * Whether a user is logged in, as LiveData: it starts from the session AppContext kept, and the
 * login and logout flows set it.
 */
object LoginStateHolder {
    private val login = MutableLiveData<Boolean>()

    @JvmStatic
    fun loginLiveData(): LiveData<Boolean> {
        if (login.value == null) {
            login.value = AppContext.isLogin()
        }
        return login
    }
}
