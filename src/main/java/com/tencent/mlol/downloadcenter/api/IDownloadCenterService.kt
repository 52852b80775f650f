package com.tencent.mlol.downloadcenter.api

import android.content.Context
import com.tencent.mlol.downloadcenter.api.params.VideoDownloadParams
import com.tencent.wegamex.service.WegameService

/**
 * Download center service. Callers pass extra fields through VideoDownloadParams, and which keys
 * are present depends on the ParamsProvider that built it. For example, VidParamsBuilder supplies
 * vid, scene and sourceGameZone.
 */
interface IDownloadCenterService : WegameService {
    /**
     * 下载vid视频
     * @param vid   视频vid
     * @param params    补充信息，参考ParamsProvider的实现
     * @param realDownloadNow   是否立即开始下载
     */
    fun downloadVideo(vid: String, params: VideoDownloadParams, realDownloadNow: Boolean)

    /**
     * 检测网络状态
     * @param context 页面上下文
     * @param callback 网络状态合法时的回调
     */
    fun checkNetworkState(context: Context, callback: Runnable)

    /**
     * 编辑视频
     * @param context     页面上下文
     * @param taskId      任务id
     * @param zmSource    来源
     */
    fun editVideo(context: Context, taskId: String, zmSource: String?)

    /**
     * 编辑视频支持禁止下载配置
     * @param context     页面上下文
     * @param taskId      任务id
     * @param zmSource    来源
     * @param enable_download 是否允许下载
     */
    fun editVideoPublish(context: Context, taskId: String, zmSource: String?, enable_download: String)

    /**
     * 查询视频是否存在
     * @param vid 指定vid
     * @return true 文件存在   false 文件不存在
     */
    fun isVideoExist(vid: String): Boolean

    /**
     * 查询本地视频路径
     * @param vid 指定vid
     * @return 本地文件路径
     */
    fun getExistVideoPath(vid: String): String
}
