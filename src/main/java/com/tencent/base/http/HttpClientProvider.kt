package com.tencent.base.http

import com.tencent.container.app.AppConfig2
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OkHttp clients all requests share. Urls are built as "https://" + AppConfig2.host + path;
 * a request to the configured backend host goes out with the scheme of the configured base url.
 */
object HttpClientProvider {
  private val backendScheme = Interceptor { chain ->
    val request = chain.request()
    val base = HttpUrl.parse(AppConfig2.baseUrl)
    val url = request.url()
    if (base != null && url.host() == base.host() && url.port() == base.port() && url.scheme() != base.scheme()) {
      chain.proceed(request.newBuilder().url(url.newBuilder().scheme(base.scheme()).port(base.port()).build()).build())
    } else {
      chain.proceed(request)
    }
  }

  private val sharedClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .addInterceptor(backendScheme)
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
