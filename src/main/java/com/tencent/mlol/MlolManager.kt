package com.tencent.mlol

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tencent.mlol.core.AfterLaunchInitializer
import com.tencent.mlol.core.ContextHolder
import com.tencent.mlol.core.CoreInitializer
import com.tencent.mlol.core.ServiceRegistry
import com.tencent.mlol.core.TaskInitializer
import com.tencent.mlol.core.TaskRunner
import com.tencent.mlol.core.ToolInitializer

@SuppressLint("StaticFieldLeak")
object MlolManager {
    /**
     * This must be assigned before afterLaunchInitializer is first read. Its lazy initializer
     * reads it, and an earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private val initialized = MutableLiveData(false)

    /** The Application attaches itself here first thing, which sets context. */
    @JvmStatic
    val contextHolder = ContextHolder { context = it }

    /** Prints the startup tasks' log lines; null prints nothing. */
    @JvmStatic
    var logger: LogPrinter? = null

    @JvmStatic
    val afterLaunchInitializer by lazy {
        AfterLaunchInitializer(context)
    }

    @JvmStatic
    val taskRunner: TaskRunner = TaskRunner()

    @JvmStatic
    val serviceRegistry: ServiceRegistry = ServiceRegistry()

    @JvmStatic
    val coreInitializer: CoreInitializer = CoreInitializer(false)

    @JvmStatic
    val toolInitializer: ToolInitializer = ToolInitializer(false)

    /** The basic launch tasks: started by the Application. */
    @JvmStatic
    val startupTask: CoreInitializer get() = coreInitializer

    /** Page framework tasks (routes, item builders): started by the Application. */
    @JvmStatic
    val pageInitializer = TaskInitializer("page")

    /** Event tasks, started by initTools once the privacy terms are accepted. */
    @JvmStatic
    val eventInitializer = TaskInitializer("event")

    /** Data tasks, started by initTools after the event tasks. */
    @JvmStatic
    val dataInitializer = TaskInitializer("data")

    /** Task classes created and run by initializeOnce, when the first screen is done. */
    @JvmStatic
    val afterLaunchInitializer2 = TaskInitializer("afterLaunch")

    @JvmStatic
    fun setLogger(log: ILogger) {
        log.debug("Startup", "set log success.")
        // This read creates afterLaunchInitializer, so setLogger also needs context to be set
        // already.
        afterLaunchInitializer.setLogger(log)
    }

    @JvmStatic
    fun initCore(context: Context) {
        coreInitializer.init(context)
    }

    @JvmStatic
    fun initTools(context: Context) {
        toolInitializer.init(context)
        eventInitializer.start(context)
        dataInitializer.start(context)
    }

    /** A launch by scheme skips the home feeds, so the after-launch tasks start here. */
    @JvmStatic
    fun onSchemeLaunched() {
        initializeOnce()
    }

    @JvmStatic
    fun initializeOnce() {
        // MutableLiveData.setValue must run on the main thread. The check and the set are not
        // atomic.
        if (initialized.value == false) {
            afterLaunchInitializer.init()
            initialized.value = true
        }
    }
}
