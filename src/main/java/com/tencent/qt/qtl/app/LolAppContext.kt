/*
 * Sets up the application: it pins font scale to 1.0 and registers startup work. attachBaseContext
 * marks monitor timing and attaches this app to MlolManager. getResources and
 * onConfigurationChanged reset fontScale to 1.0 whenever resources are read or the configuration
 * changes. onCreate branches on process. Secondary processes run a short task list and return. The
 * main process routes startup logging and initialises Monitor, then fills MlolManager's basic,
 * page, event, data and after-launch initializers in a fixed order before the closing monitor
 * mark.
 */
package com.tencent.qt.qtl.app

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import com.blankj.utilcode.util.ProcessUtils
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppEnvironment
import com.tencent.container.app.lifecycle.AppLifecycleManager
import com.tencent.container.page.application.BaseApplication
import com.tencent.container.page.foreground.AppForeground
import com.tencent.mlol.LogPrinter
import com.tencent.mlol.MlolManager
import com.tencent.mlol.monitor.Monitor
import com.tencent.mlol.startup.data.StartupAA2
import com.tencent.mlol.startup.data.StartupAB
import com.tencent.mlol.startup.data.StartupAC
import com.tencent.mlol.startup.data.StartupAF
import com.tencent.mlol.startup.afterlaunch.AfterLaunchA2
import com.tencent.mlol.startup.afterlaunch.AfterLaunchB
import com.tencent.mlol.startup.afterlaunch.AfterLaunchC
import com.tencent.mlol.startup.afterlaunch.AfterLaunchD
import com.tencent.mlol.startup.afterlaunch.AfterLaunchE
import com.tencent.mlol.startup.afterlaunch.AfterLaunchF
import com.tencent.mlol.startup.afterlaunch.AfterLaunchG
import com.tencent.mlol.startup.afterlaunch.AfterLaunchH
import com.tencent.mlol.startup.afterlaunch.AfterLaunchI
import com.tencent.mlol.startup.afterlaunch.AfterLaunchJ
import com.tencent.mlol.startup.afterlaunch.AfterLaunchK
import com.tencent.mlol.startup.afterlaunch.AfterLaunchL
import com.tencent.mlol.startup.event.StartupBA2
import com.tencent.mlol.startup.basiclaunch.BasicLaunchC
import com.tencent.mlol.startup.basiclaunch.BasicLaunchD
import com.tencent.mlol.startup.basiclaunch.BasicLaunchE
import com.tencent.mlol.startup.basiclaunch.BasicLaunchF
import com.tencent.mlol.startup.basiclaunch.BasicLaunchG
import com.tencent.mlol.startup.page.StartupCA2
import com.tencent.mlol.startup.page.StartupCB
import com.tencent.mlol.startup.page.StartupCC
import com.tencent.mlol.startup.page.StartupCD
import com.tencent.mlol.startup.page.StartupCE
import com.tencent.opensdk.OpenSdkManager

class LolAppContext : BaseApplication() {

    /**
     * super must run first so the base context exists, because reading resources below delegates
     * to it through the overridden getResources.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Monitor.getInstance().markAttachStart()
        MlolManager.contextHolder.attach(this)
        adjustFontScale(resources?.configuration)
    }

    // Font scale is pinned to 1.0 so system font size settings do not affect layouts
    private fun adjustFontScale(configuration: Configuration?) {
        // Null and already-1.0 configurations are skipped. Otherwise the passed object is changed
        // in place, so a scale of 1.3 becomes 1.0 for every holder of that same Configuration.
        if (configuration != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            createConfigurationContext(configuration)
        }
    }

    /**
     * Runs on every resources lookup. When the current scale is not 1.0, a copy with 1.0 is
     * applied, and any failure is logged instead of thrown.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        val configuration = resources.configuration
        if (configuration != null && configuration.fontScale != 1.0f) {
            try {
                val newConfig = Configuration(resources.configuration)
                newConfig.fontScale = 1.0f
                resources.updateConfiguration(newConfig, resources.displayMetrics)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        // This second update runs on every call whatever the scale is, and it sits outside the
        // try, so an exception here reaches the caller.
        val newConfig = Configuration(resources.configuration)
        newConfig.fontScale = 1.0f
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }

    /**
     * The new configuration's fontScale is reset only after super has handled it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustFontScale(newConfig)
    }

    /**
     * Disables the component by class name while DONT_KILL_APP keeps the process running. Any
     * exception is printed and otherwise ignored.
     */
    private fun disableSentryInitProvider() {
        try {
            val cn = ComponentName(this@LolAppContext, "io.sentry.android.core.SentryInitProvider")
            packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate() {
        super.onCreate()

        // BasicLaunchG is queued for every process, and each branch below adds to this same
        // builder before calling start.
        val startupTask = MlolManager.startupTask
                .addTask(BasicLaunchG(this))
        // Non-main processes get OpenSdkManager, the provider disabled, and only BasicLaunchG and
        // BasicLaunchD. They return before Monitor or any other initializer is touched.
        if (!isAppProcess()) {//非主进程
            OpenSdkManager.getInstance().init(this)
            disableSentryInitProvider()  //禁用第三方Sentry
            startupTask.addTask(BasicLaunchD())
            startupTask.start(this)
            return
        }

        //monitor初始化
        initStartupLog()
        // MlolManager.logger already forwards to Logger here. markCreateStart and markInitDone
        // bracket Monitor.init.
        Monitor.getInstance().markCreateStart()
        Monitor.init(AppEnvironment.current())
        Monitor.getInstance().markInitDone()

        // Appends D, C, F and E after BasicLaunchG in this addTask order, then starts the chain.
        startupTask
                .addTask(BasicLaunchD())
                .addTask(BasicLaunchC())
                .addTask(BasicLaunchF())
                .addTask(BasicLaunchE())
                .start(this)

        // Page tasks are started at once. The event, data and after-launch initializers below are
        // only filled here, and nothing in this class starts them.
        MlolManager.pageInitializer
                .addTask(StartupCA2())
                .addTask(StartupCC())
                .addTask(StartupCE())
                .addTask(StartupCB())
                .addTask(StartupCD())
                .start(this)

        MlolManager.eventInitializer
                .addTask(StartupBA2())
                .addTask(StartupAB())

        //Startup
        if (AppConfig2.isFeatureEnabled()) {
            // StartupAC is added ahead of AA2 and AF only when the feature switch is on.
            MlolManager.dataInitializer
                    .addTask(StartupAC())
        }

        // AfterLaunchJ is registered on the data initializer, not the after-launch one, whose
        // tasks are passed as classes rather than instances.
        MlolManager.dataInitializer
                .addTask(StartupAA2())
                .addTask(StartupAF())
                .addTask(AfterLaunchJ())
        //After launch
        MlolManager.afterLaunchInitializer2
                .addTaskClass(AfterLaunchK::class.java)
                .addTaskClass(AfterLaunchH::class.java)
                .addTaskClass(AfterLaunchI::class.java)
                .addTaskClass(AfterLaunchC::class.java)
                .addTaskClass(AfterLaunchG::class.java)
                .addTaskClass(AfterLaunchA2::class.java)
                .addTaskClass(AfterLaunchE::class.java)
                .addTaskClass(AfterLaunchL::class.java)
                .addTaskClass(AfterLaunchD::class.java)
                .addTaskClass(AfterLaunchF::class.java)
                .addTaskClass(AfterLaunchB::class.java)

        // Runs after every initializer is filled. markCreateEnd closes the window opened by
        // markCreateStart.
        AppLifecycleManager.getInstance().onAppCreated()

        Monitor.getInstance().markCreateEnd()

    }

    /**
     * The main process is the one whose name equals the package name, so a null process name
     * counts as not main.
     */
    private fun isAppProcess(): Boolean {
        return TextUtils.equals(packageName, ProcessUtils.getCurrentProcessName())
    }

    /**
     * AppForeground is notified before super. Android calls onTerminate only in emulated process
     * environments, never on production devices.
     */
    override fun onTerminate() {
        AppForeground.onAppTerminate()
        super.onTerminate()
    }


    private fun initStartupLog() {
        MlolManager.logger = LogForwarder()
    }

    /**
     * Adapts LogPrinter to Logger, mapping debug and info one-to-one.
     */
    private class LogForwarder : LogPrinter {

        override fun printDebug(tag: String, msg: String) {
            Logger.debug(tag, msg)
        }

        override fun printInfo(tag: String, msg: String) {
            Logger.info(tag, msg)
        }
    }
}
