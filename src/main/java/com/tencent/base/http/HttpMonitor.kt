package com.tencent.base.http

import okhttp3.Request

/**
 * Observer of HttpProtocolUtils requests: onEnqueue and onFinish come in pairs for every request.
 */
interface HttpMonitor {
  fun onEnqueue(request: Request?, priority: ProtocolPriority?, content: String?)
  fun onExecute(request: Request?, priority: ProtocolPriority?, content: String?)
  fun onResponse(request: Request?, code: String?, costMillis: Long)
  fun onError(request: Request?, code: String?)
  fun onSuccess(request: Request?, result: HttpProtocol.Response?)
  fun onFinish(request: Request?, priority: ProtocolPriority?, content: String?)
}
