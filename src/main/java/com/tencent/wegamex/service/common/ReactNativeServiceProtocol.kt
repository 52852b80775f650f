package com.tencent.wegamex.service.common

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tencent.wegamex.service.WegameService

/**
 * ReactNative (RN) 服务类
 */
interface ReactNativeServiceProtocol : WegameService {

    /**************************创建相关的接口**************************/

    /**
     * 创建一个 ReactNativeDelegate，用于操作 Activity 中的 ReactNative 生命周期
     * @param activity 承载 ReactNative 的 Activity
     * @param moduleName 模块名称
     * @param launchOptions RN页面的启动配置
     */
    fun createDelegate(activity: Activity, moduleName: String, launchOptions: Bundle?): ReactNativeDelegate

    /**
     * 销毁一个 ReactNativeDelegate
     * @param delegate 需要销毁的 ReactNativeDelegate
     */
    fun destroyDelegate(delegate: ReactNativeDelegate?)

    /**
     * 创建一个 ReactNativeFragment, 内部集成了 ReactNative 的页面生命周期，并以Fragment的形式对外显示
     * @param bundleName bundle 名称
     * @param params RN页面的启动配置
     */
    fun createFragment(bundleName: String, params: Bundle?): Fragment?

    /**************************ReactNativeDelegate**************************/

    /**
     * ReactNative delegate
     */
    interface ReactNativeDelegate

    /**************************事件交互**************************/

    /**
     * 发送事件给JS模块
     * @param eventName 事件名称
     * @param params 发送给JS模块的数据
     * @param targetModule 目标JS模块，可以为 null
     */
    fun postEventToJsModule(eventName: String, params: Bundle?, targetModule: String?): Boolean

    /**
     * 观察来自JS模块的事件
     * @param event 事件名称
     * @param targetModule 指定目标JS模块，只观察来自该模块的事件（此参数可为 null 不做过滤）
     * @param observer 观察者，来自JS模块的事件将被回调到这里
     */
    fun observeEventFromJsModule(event: String, targetModule: String?, observer: (event: String, params: Bundle, fromModule: String, activity: Activity) -> Unit): Any

    /**
     * 移除一个事件观察者
     */
    fun removeObserver(observer: Any?)
}
