/*
 * Provides shared helpers for the publish flow: channel binding state, selection styling,
 * analytics events and opening the host's video or image publish page. Binding state lives in
 * PublishConstant.channelBindingMap, which init resets from originChannelBindingMap.
 * refreshChannel, getBindingCondition and reportBindingResultPv all read that map, so init has to
 * run first in each flow. The two open methods turn their data into JSON, encode it and pass it as
 * the info parameter of a link built on the host's action scheme.
 */
package com.tencent.qtl_aicreate.publish

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.tencent.icreate.AiCreate
import com.tencent.icreate.render.model.TagInfo
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.icreate.utils.Reporter
import com.tencent.icreate.utils.StringUtils
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.picture.lib.entity.LocalMedia
import com.tencent.qtl_aicreate.AiCreateConstants
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.publish.model.PublishConstant
import com.tencent.qtl_aicreate.uploadlink.PublishVideoInfo
import com.tencent.videocut.utils.GsonUtils
import com.tencent.videocut.utils.VideoUtils
import com.tencent.videocut.utils.thread.ThreadUtils

object PublishHelper {
    const val PUBLISH_CONTENT_ERROR_OVER = "1" //已经点击发布，不可重复发布
    const val PUBLISH_CONTENT_ERROR_TYPE = "2" //发布参数为空
    const val PUBLISH_CONTENT_ERROR_AGREE = "3" //未同意协议

    const val PUBLISH_ERROR_CONTENT = 1 //参数错误
    const val PUBLISH_ERROR_COS_TOKEN = 2 //token获取失败
    const val PUBLISH_ERROR_COS = 3 //COS上传错误
    const val PUBLISH_ERROR_VID_TOKEN = 4 //封面token请求失败
    const val PUBLISH_ERROR_VID = 5 //封面上传失败
    const val PUBLISH_ERROR_PUBLISH = 6 //发布失败
    const val PUBLISH_ERROR_CODE = 7 //发布错误码

    /** Starts a publish flow: the publish page offers the channels the host has bound. */
    fun init() {
        // Copies the map, so changes made during a flow touch only the copy and the next init
        // starts again from the original values.
        PublishConstant.channelBindingMap = HashMap(PublishConstant.originChannelBindingMap)
    }

    /**
     * 设置选中状态样式及右侧箭头
     */
    fun setRightDrawable(context: Context, textView: TextView, isSelect: Boolean) {
        textView.setTextColor(Color.parseColor(if (isSelect) "#1C1C1C" else "#FFFFFF"))
        textView.setBackgroundResource(if (isSelect) R.drawable.aic_bg_white_radius_16dp else R.drawable.aic_bg_rectangle_99white_16dp)
        textView.isSelected = isSelect
        val arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ps_ic_default_arrow)
        arrowDrawable?.let {
            // setCompoundDrawables draws with the drawable's own bounds, so without this line the
            // arrow would have no size.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            // mutate keeps the tint from reaching other views that load the same drawable
            // resource. The tint colour follows isSelect.
            DrawableCompat.wrap(it).mutate().apply {
                DrawableCompat.setTint(
                    this,
                    ContextCompat.getColor(
                        context,
                        if (isSelect) R.color.aic_right_drawable else R.color.aic_right_no_select_drawable
                    )
                )
            }
            textView.setCompoundDrawables(null, null, it, null)
        }
    }

    /**
     * 埋点：页面失败信息
     * @property templateId String? 模板id
     * @property code String? 发布错误码
     * @property msg String? 错误码描述
     */
    fun reportFail(
        templateId: String?,
        domain: Int,
        code: String?,
        msg: String?
    ) {
        // Nullable arguments are sent as the string "null", because toString on a null reference
        // returns that.
        Reporter.reportAction(
            "publish_fail_pv",
            mapOf(
                "template_id" to templateId.toString(),
                "domain" to domain.toString(),
                "code" to code.toString(),
                "msg" to msg.toString()
            )
        )
    }

    fun refreshChannel(): MutableList<HashMap<String, String>> {
        val channelList = mutableListOf<HashMap<String, String>>()
        // Only entries whose value is true become items. Each item is a map with id, the channel
        // key, and name, looked up in PublishConstant.channelList. Item order follows the map's
        // iteration order.
        PublishConstant.channelBindingMap.forEach { (key, isBinding) ->
            if (isBinding) {
                val item = HashMap<String, String>()
                item["id"] = key
                item["name"] = PublishConstant.channelList[key].toString()
                channelList.add(item)
            }
        }
        return channelList
    }

    /**
     * 埋点：渠道点击
     * @property templateId String 模板id
     * @property channelId String 渠道id
     * @property isSelect Boolean 是否选中
     */
    fun reportChannelClick(
        templateId: String,
        channelId: String,
        isSelect: Boolean
    ) {
        // Channel ids 1 to 3 map to their click events. condition is sent as 1 when the channel is
        // selected and 0 otherwise.
        val action = when (channelId) {
            "1" -> "share_bilibili_click"
            "2" -> "share_huya_click"
            "3" -> "share_douyu_click"
            else -> ""
        }
        Reporter.reportAction(
            action,
            mapOf(
                "template_id" to templateId,
                "condition" to if (isSelect) 1 else 0
            )
        )
    }

    /**
     * 获取渠道绑定状态
     * @property channelB String 渠道id
     */
    fun getBindingCondition(channelB: String): Int {
        //获取条件：0-未绑定 1-已绑定
        return if (PublishConstant.channelBindingMap[channelB] == true) 1 else 0
    }

    /**
     * 埋点：渠道绑定状态动作
     * @property templateId String 模板id
     */
    fun reportBindingResultPv(
        templateId: String
    ) {
        // Each key 1, 2 or 3 overwrites action, so it ends as the event of the last such key in
        // the map's iteration order. Any other key keeps the previous value.
        var action = ""
        PublishConstant.channelBindingMap.forEach { (key, _) ->
            action = when (key) {
                "1" -> "bilibili_binding_result_pv"
                "2" -> "huya_binding_result_pv"
                "3" -> "douyu_binding_result_pv"
                else -> action
            }
        }
        // The event is sent only when channel 1 is in the map, and its binding value goes out as
        // save_result.
        if (PublishConstant.channelBindingMap.containsKey("1")) {
            Reporter.reportAction(
                action,
                mapOf(
                    "template_id" to templateId,
                    "save_result" to PublishConstant.channelBindingMap["1"].toString()
                )
            )
        }
    }

    /**
     * 发布数据统一处理
     * @property context Context
     * @property videoPath String
     * @property templateId String
     * @property templateName String?
     * @property videoAudit Int?
     * @property isValMoment Int?
     */
    fun openAtlPublish(
        context: Context, videoPath: String, templateId: String, templateName: String?, videoAudit: Int?,
        isValMoment: Int?, templateTag: List<TagInfo?>? = ArrayList()
    ) {
        // This is read on the calling thread. first and second are the width and height, and third
        // is the duration; all three are reused below.
        val videoInfo = VideoUtils.getWidthHeightAndDuration(videoPath)
        ThreadUtils.runInBackgroundForIO {
            // Takes the cover frame at the midpoint of the duration value; for example, 6000 gives
            // a frame at 3000.
            val coverPath = IcVideoUtils.saveVideoScreenshotUs(videoPath, "publish_cover.jpg", videoInfo.third / 2)
            // A blank path means no cover was saved. The user is asked to pick one by hand, and
            // the publish page is not opened.
            if (coverPath.isBlank()) {
                ToastUtil.show("获取封面失败，请手动选择")
                return@runInBackgroundForIO
            }
            // Once the frame has been saved off the caller's thread, building the link and opening
            // the page are posted back through ThreadUtils.
            ThreadUtils.post {
                // Null entries are dropped from templateTag. The duration is widened to Long, and
                // width and height travel as a Pair beside the cover path.
                val action = GsonUtils.obj2Json(
                    PublishVideoInfo(
                        videoPath, templateId, templateName, videoAudit, isValMoment,
                        null, templateTag?.filterNotNull()?.toMutableList(), "", "", 0,
                        0, videoInfo.third.toLong(),
                        Pair(videoInfo.first, videoInfo.second), coverPath
                    )
                )
                // The JSON is encoded before it goes into the info query parameter, and the shared
                // publish data is appended after it.
                QTLAiCreate.getAppService().openQtlPage(
                    context,
                    AiCreate.appService.getActionScheme() + "://publish_video?info=" + StringUtils.encodeStr(action) + AiCreateConstants.open_publish_common_data
                )
            }
        }
    }

    /**
     * 发布数据统一处理
     * @property context Context
     * @property result ArrayList<LocalMedia>
     */
    fun openImagePublish(
        context: Context,
        result: ArrayList<LocalMedia>
    ) {
        // Collects the real path of each selected media item in selection order; for example, two
        // images give a JSON array of two path strings.
        val list: MutableList<String> = ArrayList()
        for (media: LocalMedia in result) {
            list.add(media.getRealPath())
        }
        val action = StringUtils.encodeStr(GsonUtils.obj2Json(list))
        QTLAiCreate.getAppService().openQtlPage(context, AiCreate.appService.getActionScheme() +
                "://publish_image?info=" + action + AiCreateConstants.open_publish_common_data
        )
    }
}
