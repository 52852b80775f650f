package com.tencent.base.http

import com.tencent.container.app.AppConfig2
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OkHttp clients all requests share. The app talks to one backend only: the base url of the
 * setting AppConfig2.baseUrl. Every request goes there with its path and query kept, whatever host
 * the code wrote (urls are built as "https://" + AppConfig2.host + path, and some carry fixed
 * hosts).
 */
object HttpClientProvider {
  private val toBackend = Interceptor { chain ->
    val request = chain.request()
    val base = HttpUrl.parse(AppConfig2.baseUrl)
    val url = request.url()
    if (base == null || (url.host() == base.host() && url.port() == base.port() && url.scheme() == base.scheme())) {
      chain.proceed(request)
    } else {
      val target = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
      chain.proceed(request.newBuilder().url(target).build())
    }
  }

  private val sharedClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .addInterceptor(toBackend)
      .build()
  }

  private val sharedFallbackClient: OkHttpClient by lazy {
    sharedClient.newBuilder().retryOnConnectionFailure(true).build()
  }

  @JvmStatic
  fun getClient(): OkHttpClient = sharedClient

  @JvmStatic
  fun getFallbackClient(): OkHttpClient = sharedFallbackClient
}
