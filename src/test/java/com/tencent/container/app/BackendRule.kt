package com.tencent.container.app

import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The app's backend for one test: a MockWebServer listening where AppConfig2.baseUrl points. */
class BackendRule : ExternalResource() {
    private val server = MockWebServer()

    override fun before() {
        val backend = HttpUrl.parse(AppConfig2.baseUrl)!!
        server.start(InetAddress.getByName(backend.host()), backend.port())
    }

    override fun after() = server.shutdown()

    fun enqueue(body: String) = server.enqueue(MockResponse().setBody(body))

    fun enqueueError(code: Int) = server.enqueue(MockResponse().setResponseCode(code))

    fun takeRequest(): RecordedRequest = server.takeRequest(10, TimeUnit.SECONDS)!!

    /** The next request to the path; what other parts of the started app send meanwhile is passed over. */
    fun takeRequest(path: String): RecordedRequest {
        while (true) {
            val request = takeRequest()
            if (request.requestUrl!!.encodedPath() == path) return request
        }
    }
}
