package com.tencent.container.protocol

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Sends a protocol from a coroutine and suspends until its answer: the result holds the data on
 * success, or the error code and message.
 */
object ProtocolSender {

  class Result<T>(val isSuccess: Boolean, val errorCode: Int, val errorMsg: String?, val data: T?)

  suspend fun <T> send(protocol: BaseProtocol<T>): Result<T> = suspendCancellableCoroutine { cont ->
    protocol.post(object : BaseProtocol.ProtocolCallback<T> {
      override fun onSuccess(data: T, fromCache: Boolean) {
        // A cached answer may come first; the coroutine resumes with the first answer only.
        if (cont.isActive) cont.resume(Result(true, 0, null, data))
      }

      override fun onFail(errCode: Int, errMsg: String?) {
        if (cont.isActive) cont.resume(Result(false, errCode, errMsg, null))
      }
    })
  }
}
