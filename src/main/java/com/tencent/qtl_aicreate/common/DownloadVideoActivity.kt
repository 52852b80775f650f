/*
 * Reads an image URL, cloud video id, scene and business id from the launching intent into a view
 * model, then sends the user to the next screen and closes itself. For business id "329" it posts
 * the vid and scene to a highlight-detail endpoint. A result code of 100, or any other business
 * id, hands the downloaded file to AicKdaDetectActivity. Returned highlight data is stored as
 * JSON, turned into clip JSON, a VideoPartInfo and a game-info object, and passed to
 * TemplateRecommendActivity. Every later step reads its inputs from the view model, so
 * onConsumeCreate must fill it before loadVideoAsset runs.
 */
package com.tencent.qtl_aicreate.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import com.tencent.icreate.AiCreate
import com.tencent.icreate.base.BaseViewModelFactory
import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.render.ext.msToUs
import com.tencent.icreate.render.ext.usToMs
import com.tencent.icreate.utils.Reporter
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.icreate.widget.imageloader.ImageLoader
import com.tencent.picture.lib.SelectMediaType
import com.tencent.qtl_aicreate.base.QTLBaseActivity
import com.tencent.qtl_aicreate.databinding.ActivityDownloadVideoBinding
import com.tencent.qtl_aicreate.detect.AicKdaDetectActivity
import com.tencent.qtl_aicreate.template.model.AgameCloudData
import com.tencent.qtl_aicreate.template.model.RoundClip
import com.tencent.qtl_aicreate.template.model.VideoPartInfo
import com.tencent.qtl_aicreate.template.recommend.TemplateRecommendActivity
import com.tencent.qtl_aicreate.utils.DataBuilder
import com.tencent.qtl_aicreate.utils.QtLightHelper
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.utils.GsonUtils

import org.json.JSONArray
import org.json.JSONObject

class DownloadVideoActivity : QTLBaseActivity() {

    /**
     * Keys of the extras read in onConsumeCreate; all but the biz value are passed through
     * Uri.decode before use.
     */
    companion object {
        const val TAG = "DownloadVideoActivity"
        const val KEY_IMAGE_URL = "imageUrl"
        const val KEY_SCENE = "scene"
        const val KEY_BIZ = "biz"
        const val KEY_CLOUD_VID = "key_vid"
    }

    private val binding by lazy { ActivityDownloadVideoBinding.inflate(layoutInflater) }
    /**
     * The view model carries the parsed extras and the request result across the steps below,
     * including the JSON string that jumpTemplateRecommend parses back.
     */
    private val viewModel by lazy { ViewModelProvider(this, BaseViewModelFactory(this))[DownloadVideoViewModel::class.java] }
    private var paramsView: FrameLayout.LayoutParams? = null

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        Reporter.setRkSource("2")
        intent.getStringExtra(KEY_IMAGE_URL)?.also {
            if (it.isNotEmpty()) {
                viewModel.imageUrl = Uri.decode(it)
            }
        }
        intent.getStringExtra(KEY_CLOUD_VID)?.also {
            if (it.isNotEmpty()) {
                // The decoded vid is also used to find a downloaded copy through appService, and
                // that path becomes newFilePath, which both next screens receive.
                viewModel.vid = Uri.decode(it)
                val vidLocalPath = AiCreate.appService.getExistVideoPath(viewModel.vid.orEmpty())
                if (vidLocalPath.isNullOrEmpty()) {
                    ToastUtil.show("本地文件不存在请重新下载")
                    finish()
                } else {
                    viewModel.newFilePath = vidLocalPath
                }
            }
        }
        intent.getStringExtra(KEY_SCENE)?.also {
            if (it.isNotEmpty()) {
                viewModel.scene = Uri.decode(it)
            }
        }
        intent.getStringExtra(KEY_BIZ)?.also {
            if (it.isNotEmpty()) {
                // Stored without decoding because isVal compares it exactly to "329".
                viewModel.bizId = it
            }
        }

        // The cover is loaded first so it shows while the highlight request is in flight.
        initView()
        loadVideoAsset()
    }

    private fun initView() {
        binding.clTitle.setLeftBtnClickListener { finish() }
        paramsView = binding.viewDetectProgress.layoutParams as FrameLayout.LayoutParams
        ImageLoader.with(this).load(viewModel.imageUrl).into(binding.ivDetectCover)
    }

    private fun loadVideoAsset() {
        if (isVal()) {
            requestGmeLog()
        } else {
            jumpAsLocal(SelectMediaType.LOCAL)
        }
    }

    private fun requestGmeLog() {
        val params = mutableMapOf<String, Any?>()
        // The vid key is left out when there is no vid, while scene is always sent, even as null.
        viewModel.vid?.also {
            params["vid"] = it
        }
        params["scene"] = viewModel.scene

        val matchUrl = "/go/agame/highlight/detail"
        val headers = mutableMapOf<String, Any?>()
        RequestHelper.post(matchUrl, params, headers, object :
            OnRequestListener<AgameCloudData?> {
            override fun onStart() {
            }

            override fun onSuccess(header: CommonData?, data: AgameCloudData?) {
                // Result 100 is checked before the data, so it always falls back to the detect
                // screen with the A_GAME media type, even when data came back.
                if (header != null && header.result == 100) {
                    jumpAsLocal(SelectMediaType.A_GAME)
                    return
                }
                // Without data, the header's message is shown if a header exists, and the screen
                // closes.
                if (data == null) {
                    header?.also {
                        ToastUtil.show(it.msg)
                    }
                    finish()
                    return
                }
                // highlightDetail gates jumpTemplateRecommend, and the data is kept as a JSON
                // string so it can go into an intent extra unchanged.
                viewModel.highlightDetail = true
                viewModel.videoDuration = data.video_info?.video_duration ?: 0
                viewModel.highlightData = GsonUtils.obj2Json(data)
                jumpTemplateRecommend()
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {

            }
        })
    }

    private fun jumpAsLocal(selectMediaType: SelectMediaType) {
        val intent = Intent(this, AicKdaDetectActivity::class.java).apply {
            putExtra("from_type", "bendi_photo")
            // Only the enum ordinal is sent, so the receiver depends on the declaration order of
            // SelectMediaType.
            putExtra("local_media_type", selectMediaType.ordinal)
            putExtra("aic_music_id", this@DownloadVideoActivity.intent.getStringExtra("aic_music_id"))
            putExtra("kda_detect_video_path", viewModel.newFilePath)
        }
        startActivity(intent)
        // Finishing here keeps this screen out of the back stack once the next one opens.
        finish()
    }

    private fun jumpTemplateRecommend() {
        if (!viewModel.highlightDetail) {
            return
        }
        val highInfo = GsonUtils.json2Obj(viewModel.highlightData, AgameCloudData::class.java)
        // Clips and game info are built once, before the SDK check, so the callback only fills the
        // intent.
        var (clipsJsonArray, videoPartInfo) = parseGameLog(highInfo)
        val preciseResult = createDetectInfo(clipsJsonArray, highInfo)
        val intent = Intent(this, TemplateRecommendActivity::class.java)
        // Navigation happens in onFinish whatever loadSuccess says; only the dismiss callback
        // leaves the user on this screen.
        QtLightHelper.checkLightSDK(this, true, object : QtLightHelper.ILoadLightSDKListener {
            override fun onFinish(loadSuccess: Boolean) {
                intent.apply {
                    putExtra("aic_picker_real_path", viewModel.newFilePath)
                    putExtra("aic_template_highlight_detail", viewModel.highlightData)
                    putExtra("from_type", "qtl_local_video")
                    putExtra("aic_game_biz_id", viewModel.bizId)
                    putExtra("aic_template_precise_result", preciseResult)
                    putExtra("aic_music_id", this@DownloadVideoActivity.intent.getStringExtra("aic_music_id"))
                    putExtra("aic_recommend_video_part_info", videoPartInfo)
                }
                startActivity(intent)
                finish()
            }

            override fun onClickDialogDismiss() {
            }
        })
    }

    /**
     * Builds {"clips": [...], "gameInfo": {...}} and returns it as a string. If a put throws,
     * whatever was added so far is still returned as valid JSON.
     */
    private fun createDetectInfo(clipsJsonArray: JSONArray, agameData: AgameCloudData?): String {
        val detectObject = JSONObject()
        try {
            detectObject.put("clips", clipsJsonArray)
            val gameInfo = createGameInfo(agameData)
            detectObject.put("gameInfo", gameInfo)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
        return detectObject.toString()
    }

    /**
     * Copies game_info with mode_name_en and agent_name_en lifted from the nested stats and agent
     * objects to the top level, defaulting to "". It then adds "ext" as a string, not a nested
     * object, holding the raw game_info and video_info. If serialising or parsing throws, an empty
     * object is returned.
     */
    private fun createGameInfo(agameData: AgameCloudData?): JSONObject {
        return try {
            val formatGameInfo = agameData?.game_info?.copy(
                mode_name_en = agameData.game_info?.stats?.mode_name_en ?: "",
                agent_name_en = agameData.game_info?.agent?.agent_name_en ?: ""
            )
            val gameInfo = JSONObject(GsonUtils.obj2Json(formatGameInfo))
            val map = mapOf(
                Pair("game_info", JSONObject(GsonUtils.obj2Json(agameData?.game_info))),
                Pair("video_info", JSONObject(GsonUtils.obj2Json(agameData?.video_info))),
            )
            gameInfo.put("ext", JSONObject(map).toString())
            gameInfo
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            JSONObject()
        }
    }

    /**
     * Every non-null clip of every round, in order, becomes one MediaClip over newFilePath and one
     * JSON entry. The entry's id is the clip resource uuid or "0", with start and duration in the
     * source's milliseconds. Only the MediaClip duration goes through msToUs. For example, a clip
     * with clip_sTime 12000 and clip_duration 8000 gives JSON start 12000 and duration 8000.
     */
    private fun parseGameLog(agameData: AgameCloudData?): Pair<JSONArray, VideoPartInfo> {
        var mediaClips = mutableListOf<MediaClip>()
        var clipsJsonArray = JSONArray()
        val agentName = agameData?.game_info?.agent?.agent_name
        val rounds = agameData?.video_info?.rounds ?: emptyList()
        rounds.forEach {
            it.round_clips?.filterNotNull()?.forEach { clip ->
                val mediaClip = DataBuilder.toMediaClip(viewModel.newFilePath ?: "", false, (clip.clip_sTime ?: 0).toLong(),
                    msToUs((clip.clip_duration ?: 0).toLong()))
                val clipJson =  mapOf(
                    Pair("id", mediaClip.resource?.uuid ?: "0"),
                    Pair("duration", clip.clip_duration),
                    Pair("events", getEventInfo(clip, agentName)),
                    Pair("start", clip.clip_sTime)
                )
                mediaClips.add(mediaClip)
                clipsJsonArray.put(JSONObject(clipJson))
            }
        }
        // 没有高光片段时，用整段视频作为一个片段
        if (clipsJsonArray.length() == 0) {
            // The JSON duration is read back from the resource's sourceDuration, so it reflects
            // what toMediaClip stored rather than the raw video_duration.
            val mediaClip = DataBuilder.toMediaClip(viewModel.newFilePath ?: "", false, 0, msToUs(agameData?.video_info?.video_duration ?: 0L))
            val clipJson =  mapOf(
                Pair("id", mediaClip.resource?.uuid ?: "0"),
                Pair("duration", usToMs(mediaClip.resource?.orgRes?.sourceDuration ?: 0L)),
                Pair("events", JSONArray()),
                Pair("start", 0)
            )
            mediaClips.add(mediaClip)
            clipsJsonArray.put(JSONObject(clipJson))
        }

        return Pair(clipsJsonArray, VideoPartInfo(mediaClips))
    }

    /**
     * Anchors are numbered from 1 in event order, with null events skipped. For a clip starting at
     * 5000 with duration 10000 and three events, endTime is 15000, kill_num is 3 and the id is the
     * fourth entry of the table in getAgameEventId. The result is always a one-element array.
     */
    private fun getEventInfo(clip: RoundClip, agentName: String?): JSONArray {
        var eventJsonArray = JSONArray()
        clip.clip_events?.filterNotNull()?.forEachIndexed { index, eventInfo ->
            eventJsonArray.put(JSONObject(mapOf(
                Pair("id", index + 1),
                Pair("time", eventInfo.event_sTime),
            )))
        }
        val killNum = clip.clip_events?.size ?: 0
        val endTime = (clip.clip_sTime ?: 0) + (clip.clip_duration ?: 0)
        val ext = mapOf(
            Pair("id", getAgameEventId(killNum)),
            Pair("kill_num", clip.clip_events?.size ?: 0),
            Pair("anchors", eventJsonArray),
            Pair("beginTime", clip.clip_sTime),
            Pair("endTime", endTime),
            Pair("hero", agentName ?: "")
        )

        return JSONArray().put(JSONObject(ext))
    }

    /**
     * Only this business id takes the highlight-request path; every other value, including null,
     * goes straight to the local detect screen.
     */
    private fun isVal() = viewModel.bizId == "329"

    private fun getAgameEventId(killNum: Int): String {
        val killTips = listOf("0", "30007", "30008", "30009", "30010", "30011")
        // killNum indexes the table directly. Counts above 5 all map to the last entry, so 7 kills
        // gives the same id as 5, and 0 gives "0".
        return if (killNum > 5) killTips[5] else killTips[killNum]
    }
}
