package com.tencent.mlol

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tencent.mlol.core.AfterLaunchInitializer
import com.tencent.mlol.core.CoreInitializer
import com.tencent.mlol.core.ServiceRegistry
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
