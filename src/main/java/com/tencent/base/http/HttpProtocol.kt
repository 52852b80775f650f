package com.tencent.base.http

import java.io.File
import java.nio.charset.Charset

interface HttpProtocol {
  /**
   * Succeeded is the only value that means success.
   */
  enum class ErrorCode {
    /**
     * Success
     */
    Succeeded,

    /**
     * Network is unavailable
     */
    NetworkUnavailable,

    /**
     * Timeout
     */
    Timeout,

    /**
     * Server exception
     */
    ServerError
  }

  /**
   * Tells how Entity.data is held: as a file on disk or as bytes in memory.
   */
  enum class DataSource {
    DiskFile,

    InMemoryByteArray
  }

  data class RequestPart(val dataSource: DataSource,
                    val data: Any,
                    val contentType: String,
                    val name: String? = null,
                    val fileName: String? = null)

  /**
   * Http response interface
   */
  interface Response {
    /**
     * Return the data
     */
    fun asBytes(): ByteArray?

    /**
     * Return the data and release resources
     *
     * @param charset Charset, default [UTF-8]
     */
    fun asText(charset: Charset = Charsets.UTF_8): String

    /**
     * Return the data as UTF-8 text and release resources
     */
    fun asText(): String = asText(Charsets.UTF_8)

    /**
     * Returns the http code and does not release resources
     */
    fun getStatusCode(): Int

    /**
     * Write the data to the file and release the resources
     *
     * @param listener Listener
     */
    fun writeTo(path: File, listener: ProgressListener)

    /**
     * Release resources
     */
    fun close()
  }

  /**
   * Progress listener
   */
  interface ProgressListener {
    /**
     * In OkHttpResponse.writeTo, current is the running byte count and total is the body's content
     * length.
     */
    fun onProgress(current: Long, total: Long)
  }

  /**
   * Result callback
   */
  fun interface Callback {
    /**
     * Called once a request completes, with the outcome code and the response.
     */
    fun onFinished(code: ErrorCode, response: Response?)
  }
}
