package com.tencent.base.http

/**
 * Rewrites a request url before it is sent; returns it unchanged when nothing applies.
 */
interface UrlInterceptor {
  fun process(url: String?): String?
}
