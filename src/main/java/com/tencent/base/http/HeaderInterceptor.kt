package com.tencent.base.http

/**
 * Rewrites the body of a posted request for the given url; returns it unchanged when nothing applies.
 */
interface HeaderInterceptor {
  fun process(host: String?, uri: String?): String?
}
