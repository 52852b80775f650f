/*
 * Requests cover templates for a piece of text, downloads their effect resources, then opens the
 * picture edit screen. start posts to /template/list with a render size and a single-clip payload
 * carrying the text. On success, downloadRes gathers every template's effects into one batch for
 * RenderDownloadHelper, whose progress drives the loading dialog. When downloading finishes, the
 * templates are converted to RenderData and passed to PicEditActivity, together with the text and
 * bundle, under the keys PicPreviewFragment also reads, and the optional listener receives the
 * same list. Request failure, an empty result or a download failure dismiss the dialog and show a
 * toast; cancelling only dismisses it.
 */
package com.tencent.qtl_aicreate.template.pic.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.network.download.DownloadEntity
import com.tencent.icreate.network.download.IMultiDownloadListener
import com.tencent.icreate.render.model.EffectData
import com.tencent.icreate.render.model.RenderData
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.template.model.TemplateRenderData
import com.tencent.qtl_aicreate.template.pic.PicEditActivity
import com.tencent.qtl_aicreate.utils.RenderDownloadHelper
import com.tencent.qtl_aicreate.widget.dialog.AicLoadingDialog
import org.json.JSONArray
import org.json.JSONObject

class CoverGenerator(
    val context: Activity,
    val text: String,
    val bundle: Bundle? = Bundle(),
    val listener: ICoverRequestListener? = null,
) {
    // Loading dialog.
    private val loadingDialog: AicLoadingDialog by lazy {
        // Built lazily, so no dialog exists until the request starts; its text starts at 0
        // percent.
        AicLoadingDialog(context).apply {
            build()
            setTopImageVisible(true)
            setContentView(this@CoverGenerator.context.getString(R.string.aic_render_cover, 0))
        }
    }

    companion object {
        const val TAG = "CoverGenerator"
        const val COVER_FILE_PREFIX = "cover-"
        const val COVER_FILE_SUFFIX = ".jpg"
        /**
         * Scales the download fraction to percent; 0.425 becomes 42 after truncation.
         */
        const val MAX_PROGRESS = 100
        /**
         * Sent with the request as the requested render size, a 3:4 frame.
         */
        const val RENDER_WIDTH = 720f
        const val RENDER_HEIGHT = 960f
    }

    interface ICoverRequestListener {
        fun onTemplateRequested(templateList: List<RenderData>)
    }

    fun start() {
        RequestHelper.post(
            "/template/list",
            createRequestParams(),
            mutableMapOf(),
            object : OnRequestListener<List<TemplateRenderData>> {
                override fun onStart() {
                    loadingDialog.show()
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    dismissDialog()
                    errorToast()
                }

                override fun onSuccess(commonData: CommonData, data: List<TemplateRenderData>) {
                    // The dialog stays open here; it is dismissed only by the download callbacks.
                    downloadRes(data)
                }
            }
        )
    }

    private fun createRequestParams(): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["biz"] = QTLAiCreate.getCurrentBiz()
        params["page"] = 1
        // Only the first page, of up to 100 templates, is requested.
        params["pagesize"] = 100
        params["scene"] = "1"
        params["useBase"] = false
        params["renderWidth"] = RENDER_WIDTH
        params["renderHeight"] = RENDER_HEIGHT
        // If building the payload throws, "videos" is left out and the request is still sent.
        try {
            params["videos"] = createVideoInfo()
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.toString())
        }

        return params
    }

    /**
     * Produces a one-element array holding a video with id "0" and the text in gameInfo.ext. Its
     * one clip shares that id, has zero start and duration, and has no events.
     */
    private fun createVideoInfo(): JSONArray {
        val videoInfo = mutableMapOf<String, Any>()
        val idStr = "0"
        videoInfo["id"] = idStr
        videoInfo["assetSource"] = 1
        videoInfo["assetType"] = 3
        videoInfo["gameInfo"] = mapOf(
            "ext" to text
        )

        val videoClips = JSONArray().put(
            JSONObject(
                mapOf(
                    "id" to idStr,
                    "duration" to 0,
                    "events" to JSONArray(),
                    "start" to 0
                )
            )
        )

        videoInfo["clips"] = videoClips

        return JSONArray().put(JSONObject(videoInfo))
    }

    private fun downloadRes(templateList: List<TemplateRenderData>?) {
        // A null or empty response is handled like a request failure.
        if (templateList.isNullOrEmpty()) {
            dismissDialog()
            errorToast()
            return
        }

        val list = mutableListOf<EffectData>()

        // Templates without effects add nothing, and all effects are downloaded as a single batch.
        templateList.forEach { template ->
            val effects = template.effects.orEmpty()
            list.addAll(effects)
        }

        RenderDownloadHelper.handleTemplateData(list, object : IMultiDownloadListener {
            override fun onProgress(progress: Float) {
                updateRenderProgress(progress)
            }

            override fun onFinish(successCount: Int) {
                dismissDialog()
                // The edit screen is started before the listener is notified, and both receive
                // this same converted list.
                val renderDataList = templateList.map { it.toRenderData() }.toList()
                jumpToEditActivity(renderDataList)
                listener?.onTemplateRequested(renderDataList)
            }

            override fun onCancel() {
                dismissDialog()
            }

            override fun onFailure(
                downloadEntity: DownloadEntity,
                responseBody: String?,
                throwable: Throwable?,
            ) {
                dismissDialog()
                errorToast()
            }
        })
    }

    private fun jumpToEditActivity(templateList: List<RenderData>) {
        val intent = Intent(context, PicEditActivity::class.java)
        intent.putExtra("key_pic_edit_extras_data", bundle)
        intent.putExtra("key_pic_edit_content", text)
        intent.putParcelableArrayListExtra(
            "key_pic_edit_template_list",
            ArrayList(templateList)
        )
        context.startActivity(intent)
    }

    /**
     * Public, but it only runs from the download progress callback here; the percent appears both
     * on the bar and in the text.
     */
    fun updateRenderProgress(progress: Float) {
        val progressInt = (progress * MAX_PROGRESS).toInt()
        loadingDialog.run {
            setProgress(progressInt, MAX_PROGRESS)
            setContentView(this@CoverGenerator.context.getString(R.string.aic_render_cover, progressInt))
        }
    }

    private fun errorToast() {
        // The same message is shown for request failure, empty results and download failure.
        ToastUtil.show(context.getString(R.string.aic_template_recommend_list_empty))
    }

    private fun dismissDialog() {
        loadingDialog.dismiss()
    }
}
