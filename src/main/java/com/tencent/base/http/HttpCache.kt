/*
 * Wraps GET and POST calls with a short-lived in-memory result cache and merging of identical
 * requests. Each public method builds a string key and a fetcher, then fetch either answers from a
 * fresh entry, starts the request, or queues the caller behind one already running under that key.
 * CachingCallback finishes the cycle by storing successful results, clearing the pending mark and
 * answering the starter and the queued callers. The three maps are process-wide shared state that
 * clear empties together.
 */
package com.tencent.base.http

import java.lang.ref.SoftReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object HttpCache {
  /**
   * Callers waiting on an in-flight request, held softly so a collected one simply gets no answer.
   */
  private val callbacks = ConcurrentHashMap<String, MutableList<SoftReference<CacheCallback>>>()
  private val pending = Collections.synchronizedSet(hashSetOf<String>())
  private val cache = ConcurrentHashMap<String, CacheEntry>()
  /**
   * Whether to disable caching
   */
  var disabled = false
  /**
   * Cache timeout
   */
  var timeoutMillis = 5 * 1000L
  /**
   * cache salt
   */
  private var cacheSalt = ""

  /**
   * A request still in flight after this answers only its own starter, though a success is still
   * cached.
   */
  fun clear() {
    callbacks.clear()
    pending.clear()
    cache.clear()
  }

  private class CacheEntry constructor(val code: HttpProtocol.ErrorCode, val result: String) {
    /**
     * An entry's age counts from when the response arrived.
     */
    val timestamp = System.currentTimeMillis()
  }

  private interface Fetcher {
    fun start(callback: HttpProtocol.Callback)
  }

  interface CacheCallback {
    fun onFinished(code: HttpProtocol.ErrorCode, data: String, isCache: Boolean)
  }

  /**
   * Http get
   */
  fun get(url: String, bodyParams: MutableList<Array<String>>?, callback: CacheCallback) {
    get(url, bodyParams, ProtocolPriority.Normal, callback)
  }

  fun get(url: String, bodyParams: MutableList<Array<String>>?, priority: ProtocolPriority?,
          callback: CacheCallback) {
    get(url, bodyParams, null, priority, false, callback)
  }

  fun get(url: String, bodyParams: MutableList<Array<String>>?, headers: MutableMap<String, String>?,
          priority: ProtocolPriority?, forceNetwork: Boolean, callback: CacheCallback) {
    val headerDesc = headers?.toString() ?: ""
    // Only url, headers and salt form the key, so calls differing just in bodyParams or priority
    // share results.
    val cacheKey = String.format("get_%s_%s_%s", url, headerDesc, cacheSalt)
    val fetcher = GetFetcher(url, bodyParams, headers, priority)
    fetch(cacheKey, forceNetwork, callback, fetcher)
  }

  /**
   * Http post
   */
  fun post(url: String?, headers: MutableList<Array<String>>?, postData: String?, callback: CacheCallback) {
    post(url, headers, postData, ProtocolPriority.Normal, callback)
  }

  fun post(url: String?, headers: MutableList<Array<String>>?, postData: String?,
           priority: ProtocolPriority?, callback: CacheCallback) {
    post(url, headers, postData, null, priority, false, callback)
  }

  fun post(url: String?, headers: MutableList<Array<String>>?, postData: String?, bodyParams: MutableMap<String, String>?,
           priority: ProtocolPriority?, forceNetwork: Boolean, callback: CacheCallback) {
    val bodyParamDesc = bodyParams?.toString() ?: ""
    // Headers and priority are not in the key.
    val cacheKey = String.format("post_%s_%s_%s_%s", url, postData, bodyParamDesc, cacheSalt)
    val fetcher = PostFetcher(url, headers, postData, bodyParams, priority)
    fetch(cacheKey, forceNetwork, callback, fetcher)
  }

  /**
   * Batch callback and cache data.
   * Cache data, Use soft references, timeout
   */
  private fun fetch(cacheKey: String, forceNetwork: Boolean, callback: CacheCallback, fetcher: Fetcher) {
    // If caching is forbidden, or needs the latest data then directly request the web.
    if (disabled || forceNetwork) {
      // directly request the web, without any caching process
      fetcher.start(DirectCallback(callback))
      // Results taken this way are neither cached nor shared with other callers.
      return
    }

    // Description If valid cached data exists, the data will be returned
    val cache = cache[cacheKey]
    // With timeoutMillis 5000, an entry stored at t=1000 is served until t=5999 and stale from
    // t=6000.
    if (cache != null && System.currentTimeMillis() - cache.timestamp < timeoutMillis) {
      callback.onFinished(cache.code, cache.result, true)
      return
    }

    // Description Cache is invalid and needs to be removed
    if (cache != null) {
      // A stale entry can never pass the age check again; the slot is refilled only if the new
      // request succeeds.
      this.cache.remove(cacheKey)
    }

    // Description Requests are not currently in process, consolidate requests
    if (!pending.contains(cacheKey)) {
      pending.add(cacheKey)
      // Only the first caller for a key starts a request.
      fetcher.start(CachingCallback(cacheKey, callback))
      return
    }

    // Description In the same process
    var list = callbacks[cacheKey]
    if (list == null) {
      list = mutableListOf()
      this.callbacks[cacheKey] = list
    }
    // Queued callers get the running request's result, with isCache false.
    list.add(SoftReference(callback))
  }


  private class GetFetcher(val url: String, val cookies: MutableList<Array<String>>?,
                           val headers: MutableMap<String, String>?, val priority: ProtocolPriority?) : Fetcher {
    override fun start(callback: HttpProtocol.Callback) {
      // bodyParams from get arrive here as cookies; a null priority becomes Normal.
      HttpProtocolUtils.getWithHeaders(url, cookies, headers, priority ?: ProtocolPriority.Normal, callback)
    }
  }

  /**
   * postData goes as a JSON body; without it bodyParams go as a form.
   */
  private class PostFetcher(val url: String?, val cookies: MutableList<Array<String>>?, val postData: String?,
                            val bodyParams: MutableMap<String, String>?, val priority: ProtocolPriority?) : Fetcher {
    override fun start(callback: HttpProtocol.Callback) {
      val p = priority ?: ProtocolPriority.Normal
      if (postData != null) {
        HttpProtocolUtils.postJson(url, cookies ?: mutableListOf(), postData, p, callback)
      } else {
        HttpProtocolUtils.postForm(url, cookies ?: mutableListOf(), bodyParams, p, callback)
      }
    }
  }

  private class DirectCallback(val callback: CacheCallback) : HttpProtocol.Callback {
    override fun onFinished(code: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
      callback.onFinished(code, response?.asText() ?: "", false)
    }
  }

  /**
   * Stores a successful result, then answers the first caller and every caller queued meanwhile.
   */
  private class CachingCallback(val cacheKey: String, val callback: CacheCallback) : HttpProtocol.Callback {
    override fun onFinished(code: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
      val text = response?.asText() ?: ""
      if (code == HttpProtocol.ErrorCode.Succeeded) {
        // Failures are passed on but never cached, so the next call starts a new request.
        cache[cacheKey] = CacheEntry(code, text)
      }
      pending.remove(cacheKey)
      // Pending is cleared and the queue taken before answering, so a call made from inside a
      // callback starts a new request instead of joining a finished list.
      val queued = callbacks.remove(cacheKey)
      callback.onFinished(code, text, false)
      // Callers whose soft reference was cleared are skipped.
      queued?.forEach { it.get()?.onFinished(code, text, false) }
    }
  }
}
