package com.tencent.container.app

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.login.LoginStateHolder
import com.tencent.container.page.result.ActivityResultDispatcher
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.MlolManager
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.core.TaskInitializer
import com.tencent.mlol.startup.task.LicenseInitTask
import com.tencent.qt.qtl.rn.RnEventBus
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The app's backend for one test: a MockWebServer listening where AppConfig2.baseUrl points. */
class BackendRule : ExternalResource() {
    private val server = MockWebServer()
    private var requestThread: ExecutorService? = null

    override fun before() {
        forgetEarlierTestsApps()
        val backend = HttpUrl.parse(AppConfig2.baseUrl)!!
        server.start(InetAddress.getByName(backend.host()), backend.port())
    }

    override fun after() {
        requestThread?.shutdownNow()
        // The port is closed at once; under a loaded machine a connection's thread may outlast MockWebServer's 5 s wait.
        try { server.shutdown() } catch (slowThreadEnd: IOException) { }
    }

    /** From now on the app's requests go out one after another on a thread of this test's own, stopped after it. */
    fun requestsOnOneThread() {
        val thread = requestThread?.takeUnless { it.isShutdown } ?: Executors.newSingleThreadExecutor().also { requestThread = it }
        HttpProtocolUtils.setExecutors(thread, thread)
    }

    /** Lets the requests handed to this test's own thread end and their answers reach the main thread. */
    fun finishRequests() {
        requestThread?.run { shutdown(); awaitTermination(5, TimeUnit.SECONDS) }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Each test gets a new app in the same process, and the start's queues and the login state are
     * process-wide: the tasks earlier apps queued and never started, and their login watchers, would
     * refresh again at this test's start and login. Keep one queued task of each kind (this app's)
     * and no earlier watcher, and begin signed out as this app's fresh prefs say. A login change an
     * earlier test posted and never let the main looper deliver would swallow every later post.
     */
    @Suppress("UNCHECKED_CAST")
    private fun forgetEarlierTestsApps() {
        val pendingField = TaskInitializer::class.java.getDeclaredField("pending").apply { isAccessible = true }
        for (field in MlolManager::class.java.declaredFields.filter { TaskInitializer::class.java.isAssignableFrom(it.type) }) {
            field.isAccessible = true
            (pendingField.get(field.get(MlolManager)) as MutableList<() -> StartupTask>).keepLastOfEachKind { it()::class.java }
        }
        // Each app's start registers its RN cases (an upload case also listens for activity results) again: keep
        // this app's, the last of each class.
        val cases = RnEventBus::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        (cases.get(RnEventBus.getInstance()) as Map<String, MutableList<Any>>).values.forEach { it.keepLastOfEachKind { case -> case.javaClass } }
        val results = ActivityResultDispatcher::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        (results.get(ActivityResultDispatcher.getInstance()) as MutableList<Any>).keepLastOfEachKind { it.javaClass }
        // Earlier apps' pages stay on the process-wide event bus: take them off, so this test's topics don't reach them.
        val app = RuntimeEnvironment.getApplication()
        val bus = EventCenter::class.java.getDeclaredField("subscribers").apply { isAccessible = true }.get(EventCenter.getInstance())
        synchronized(bus) { (bus as Map<Any, Any>).keys.toList() }
            .filter { (it is Activity && it.application !== app) || (it is Fragment && it.activity?.application !== app) }
            .forEach(EventCenter.getInstance()::unregister)
        val login = LoginStateHolder.loginLiveData() as MutableLiveData<Boolean>
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(login)
        (observers as Iterable<Map.Entry<Observer<in Boolean>, Any>>).map { it.key }
            .filter { it.javaClass.name.startsWith(LicenseInitTask::class.java.name) }
            .forEach(login::removeObserver)
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }.set(login, notSet)
        login.value = false
    }

    /** Drops every element but the last of each kind. */
    private fun <T> MutableList<T>.keepLastOfEachKind(kind: (T) -> Any) = retainAll(associateBy(kind).values.toSet())

    fun enqueue(body: String) = server.enqueue(MockResponse().setBody(body))

    fun enqueueError(code: Int) = server.enqueue(MockResponse().setResponseCode(code))

    /**
     * From now on each request gets the body given for its path, else an empty success: for pages whose
     * start requests race, where queued answers could reach the wrong request. A request whose path starts with
     * [dropping] loses its connection once it is sent.
     */
    fun answerByPath(bodies: Map<String, String>, dropping: String? = null) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (dropping != null && request.path!!.startsWith(dropping))
                MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
            else MockResponse().setBody(bodies[request.requestUrl!!.encodedPath()] ?: """{"result":0,"data":{}}""")
        }
    }

    /** The next request; the main looper runs while it waits, for a request the app sends from an answer on the main thread. */
    fun takeRequest(): RecordedRequest {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            server.takeRequest(20, TimeUnit.MILLISECONDS)?.let { return it }
            ShadowLooper.idleMainLooper()
        }
        throw AssertionError("no request within 10 s")
    }

    /** The next request to the path; what other parts of the started app send meanwhile is passed over. */
    fun takeRequest(path: String): RecordedRequest {
        while (true) {
            val request = takeRequest()
            if (request.requestUrl!!.encodedPath() == path) return request
        }
    }
}
