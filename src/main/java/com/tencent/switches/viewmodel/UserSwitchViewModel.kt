package com.tencent.switches.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.switches.protocol.GetUserSwitchesProtocol
import com.tencent.switches.protocol.SetUserSwitchProtocol
import com.tencent.switches.protocol.UserSwitch
import java.util.concurrent.ConcurrentHashMap

/**
 * The user's switches as LiveData per key: refresh() loads them all from the backend, setSwitch()
 * stores one and updates its LiveData once the backend took it.
 */
class UserSwitchViewModel : ViewModel() {
  private val switches = ConcurrentHashMap<String, MutableLiveData<Int>>()

  fun getSwitchLiveData(key: String): LiveData<Int> = liveData(key)

  private fun liveData(key: String): MutableLiveData<Int> = switches.getOrPut(key) { MutableLiveData<Int>() }

  /** Stops every observer the owner put on any switch. */
  fun removeAllObservers(owner: LifecycleOwner) {
    switches.values.forEach { it.removeObservers(owner) }
  }

  fun isSwitchOn(key: String): Boolean = UserSwitch.isOnValue(switches[key]?.value)

  fun refresh() {
    GetUserSwitchesProtocol().post(object : ProtocolCallback<Map<String, Int>> {
      override fun onSuccess(data: Map<String, Int>?, fromCache: Boolean) {
        data?.forEach { (key, value) -> liveData(key).postValue(value) }
      }

      override fun onFail(errCode: Int, errMsg: String?) {}
    })
  }

  /** off: the switch is turned off (stored as 1) rather than on (0). */
  fun setSwitch(key: String, off: Boolean, callback: ProtocolCallback<Int>?) {
    val value = if (off) 1 else 0
    SetUserSwitchProtocol(key, value).post(object : ProtocolCallback<Int> {
      override fun onSuccess(data: Int?, fromCache: Boolean) {
        liveData(key).postValue(value)
        callback?.onSuccess(data, fromCache)
      }

      override fun onFail(errCode: Int, errMsg: String?) {
        callback?.onFail(errCode, errMsg)
      }
    })
  }
}
