/*
 * Adapts either an OkHttp response body or a local file to HttpProtocol.Response, routing every
 * read through openStream. A set file takes precedence over the body, and a body is fully buffered
 * and copied per read, so asBytes and asText can be called repeatedly; close releases only the
 * body.
 */
package com.tencent.base.http

import com.tencent.common.log.Logger
import okhttp3.ResponseBody
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * HttpResponse
 */
internal class OkHttpResponse : HttpProtocol.Response {
  private var body: ResponseBody? = null
  private var file: File? = null
  private var localCache = false
  private var statusCode = 200
  private var headers: MutableMap<String, String>? = null

  constructor(okHttpResponseBody: ResponseBody?, isLocalCache: Boolean = false, statusCode: Int = 200,
              httpHeaders: MutableMap<String, String>? = null) {
    this.body = okHttpResponseBody
    this.localCache = isLocalCache
    this.statusCode = statusCode
    this.headers = httpHeaders
  }

  constructor(file: File, isLocalCache: Boolean = false, statusCode: Int = 200,
              httpHeaders: MutableMap<String, String>? = null) {
    this.file = file
    this.localCache = isLocalCache
    this.statusCode = statusCode
    this.headers = httpHeaders
  }

  override fun asBytes(): ByteArray {
    return openStream().readBytes()
  }

  override fun asText(charset: Charset): String {
    var reader: InputStreamReader? = null
    try {
      reader = InputStreamReader(openStream(), charset)
      // Lines are joined with no separator, so line breaks are dropped.
      val ret = reader.readLines().joinToString("")
      reader.close()
      return ret
    } catch (ex: Exception) {
      Logger.error(ex)
    } finally {
      reader?.close()
    }
    // Read failures are logged and give an empty string.
    return ""
  }

  override fun getStatusCode(): Int {
    return statusCode
  }

  override fun writeTo(path: File, listener: HttpProtocol.ProgressListener) {
    var fos: FileOutputStream? = null
    var ins: InputStream? = null
    try {
      // The listener's total is the body's content length, -1 when unknown.
      val length = body?.contentLength()!!
      ins = openStream()
      fos = FileOutputStream(path)
      var current: Long = 0
      val byteArray = ByteArray(1024)
      var readCount = ins.read(byteArray)

      while (readCount != -1) {
        fos.write(byteArray, 0, readCount)
        current += readCount
        // Reported per chunk of up to 1024 bytes: when each read fills the array, a 2500-byte body
        // gives 1024, 2048, then 2500.
        listener?.onProgress(current, length)
        readCount = ins.read(byteArray)
      }
    } catch (ex: Exception) {
      Logger.error(ex)
    } finally {
      ins?.close()
      fos?.close()
    }
  }

  override fun close() {
    try {
      body?.close()
    } catch (ex: IOException) {
      Logger.error(ex)
    }
  }

  private fun openStream(): InputStream {
    val file = this.file
    if (file != null) {
      return FileInputStream(file)
    }
    val source = body!!.source()
    // Requesting Long.MAX_VALUE makes okio buffer the whole body; reading a clone leaves that
    // buffer intact.
    source.request(java.lang.Long.MAX_VALUE)
    return source.buffer().clone().inputStream()
  }

  companion object
}
