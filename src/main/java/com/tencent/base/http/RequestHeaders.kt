package com.tencent.base.http

import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import okhttp3.Request

/**
 * Headers every request to the backend carries: who the client is.
 */
object RequestHeaders {
  @JvmStatic
  fun addCommonHeaders(builder: Request.Builder): Request.Builder {
    return builder
      .header("clientType", AppContext.getClientType().toString())
      .header("version", AppConfig2.getVersionName(null))
  }
}
