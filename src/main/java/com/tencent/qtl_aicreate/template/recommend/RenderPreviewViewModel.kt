/*
 * Holds the state of a render preview screen and requests recommended templates for the chosen
 * media. setVideoRealSize reads the media's size, and the caller fills fields such as
 * resourcePath, videoPartInfo, fromType, musicId and preciseResult before requestTemplate runs.
 * requestTemplate reads those fields, groups each clip's detection result from preciseResult into
 * a "videos" array, and posts everything to "/template/list". On success the base template becomes
 * originRenderData, the rest fill templateList, and the chosen index moves to -2. The setters use
 * postValue, so observers get changes later, and reading .value right after a setter may still
 * return the old value.
 */
package com.tencent.qtl_aicreate.template.recommend

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gametalkai.common.GTHelper
import com.tencent.icreate.detect.bean.DetectEvents
import com.tencent.icreate.detect.bean.DetectResultWrapper
import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.render.ext.usToMs
import com.tencent.icreate.render.utils.MediaUtils
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.common.log.Logger
import com.tencent.picture.lib.SelectMediaType
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.common.GameInfoHelper
import com.tencent.qtl_aicreate.template.model.TemplateRenderData
import com.tencent.qtl_aicreate.template.model.VideoPartInfo
import com.tencent.tavcut.composition.model.component.Size
import com.tencent.videocut.utils.GsonUtils
import org.json.JSONArray
import org.json.JSONObject

class RenderPreviewViewModel : ViewModel() {
    companion object {
        const val TAG = "RenderPreviewViewModel"
    }


    var originRenderData: TemplateRenderData? = null
    var videoPartInfo: VideoPartInfo? = null

    /**
     * Starts as an empty Size and is replaced by setVideoRealSize; its width and height are sent
     * as renderWidth and renderHeight.
     */
    var renderSize = Size()

    /**
     * Uses the image size reader when the path is an image and the video size reader otherwise;
     * the pair's first and second become the Size's two arguments, and renderSize then refers to
     * that same Size instance.
     */
    fun setVideoRealSize(it: String) {
        if (MediaUtils.checkSourceIsImage(it)) {
            val imageSize = MediaUtils.getImageSize(it)
            videoRealSize = Size(imageSize.first, imageSize.second)
        } else {
            val videoSize = IcVideoUtils.getVideoSize(it)
            videoRealSize = Size(videoSize.first, videoSize.second)
        }
        renderSize = videoRealSize
    }

    /**
     * Only setVideoRealSize can change this from outside reads.
     */
    var videoRealSize = Size()
        private set

    /**
     * 精彩程度数据
     */
    var preciseResult: String = ""

    /**
     * "qtl_local_video" changes three things: asset source 3, preciseResult parsed as an object
     * with a "clips" array, and request scene "6".
     */
    var fromType: String = "bendi_photo"

    var highlightData = ""

    /**
     * Sent as the "id" of the request's musicInfo object.
     */
    var musicId: String = ""

    // region 封面模板

    private val mTemplateList = MutableLiveData<List<TemplateRenderData>>()
    /**
     * -1 means templates are still generating, -2 selects originRenderData, and 0 or more indexes
     * templateList.
     */
    private val mChosenIndex = MutableLiveData<Int>()

    init {
        // Set directly instead of posted, so chosenIndex reads -1 as soon as the ViewModel exists.
        mChosenIndex.value = -1
    }

    private val mOnTemplateEditClickIndex = MutableLiveData<Int>()

    /**
     * 点击「编辑封面」事件，参数是当前选中的封面index
     */
    val onTemplateEditClick: LiveData<Int>
        get() = mOnTemplateEditClickIndex

    private val mRenderReady = MutableLiveData(false)

    val renderReady: LiveData<Boolean>
        get() = mRenderReady

    /**
     * 当前选中的封面下标
     */
    val chosenIndex: LiveData<Int>
        get() = mChosenIndex

    /**
     * 当前选中的封面
     */
    fun getChosenTemplate(): TemplateRenderData? {
        // For example, index 3 with a list of three templates falls through the size check and
        // returns null.
        val index = mChosenIndex.value ?: return null
        return when (index) {
            -1 -> null // 正在生成
            -2 -> originRenderData
            else -> {
                val list = mTemplateList.value
                if (list != null && list.size > index) {
                    list[index]
                } else {
                    null
                }
            }
        }
    }

    /**
     * 模板列表
     */
    val templateList: LiveData<List<TemplateRenderData>>
        get() = mTemplateList

    // endregion

    // region 视频播放

    private val mPlayStatus = MutableLiveData(PlayStatus.PAUSE)

    /**
     * Callers get the mutable LiveData here, so they can set the status directly instead of
     * through setPlayStatus.
     */
    val playStatus: MutableLiveData<PlayStatus> get() = mPlayStatus

    /**
     * A snapshot of the current value, which may not yet include a pending postValue.
     */
    val playStatus_2: PlayStatus? get() = mPlayStatus.value

    var resourcePath: String = ""

    /**
     * Set to true when the template response is empty or fails; nothing in this class sets it back
     * to false.
     */
    val errorStatus = MutableLiveData(false)

    var mediaType: SelectMediaType? = null

    // endregion

    // region 渲染、封面状态

    private val mIsRendering = MutableLiveData(false)
    val isRendering: LiveData<Boolean>
        get() = mIsRendering

    private val mIsToShowMusicFragment = MutableLiveData(false)

    val isToShowMusicFragment: LiveData<Boolean> get() = mIsToShowMusicFragment

    private val mIsMusicEditStatus = MutableLiveData(false)

    val isMusicEditStatus: LiveData<Boolean> get() = mIsMusicEditStatus

    /**
     * postValue can be called from any thread; when several posts happen before dispatch, only the
     * last value reaches observers.
     */
    fun setIsRendering(isRendering: Boolean) {
        mIsRendering.postValue(isRendering)
    }

    fun setIsToShowMusicFragment(isToShowMusic: Boolean) {
        mIsToShowMusicFragment.postValue(isToShowMusic)
    }

    fun setIsMusicEditStatus(isMusicEditStatus: Boolean) {
        mIsMusicEditStatus.postValue(isMusicEditStatus)
    }

    // endregion

    // region 变更状态

    fun setChosenIndex(index: Int) {
        mChosenIndex.postValue(index)
    }

    fun setPlayStatus(playStatus: PlayStatus) {
        mPlayStatus.postValue(playStatus)
    }

    fun setTemplateList(list: List<TemplateRenderData>?) {
        mTemplateList.postValue(list)
    }

    fun onTemplateEditClick(index: Int) {
        mOnTemplateEditClickIndex.postValue(index)
    }

    /**
     * The ready flag also drives playback: true starts playing and false pauses.
     */
    fun onPlayerSourceReady(ready: Boolean) {
        mRenderReady.postValue(ready)
        if (ready) {
            setPlayStatus(PlayStatus.PLAY)
        } else {
            setPlayStatus(PlayStatus.PAUSE)
        }
    }

    // endregion

    // region 模板请求

    /**
     * 素材来源类型：3、2 或默认 1
     */
    fun getAssetSource(): Int {
        // fromType is checked first, so "qtl_local_video" gives 3 whatever mediaType is; L_GAME
        // with any other fromType gives 2.
        return when {
            fromType == "qtl_local_video" || mediaType == SelectMediaType.A_GAME -> 3
            mediaType == SelectMediaType.L_GAME -> 2
            else -> 1
        }
    }

    /**
     * 没有KDA数据，构造精彩程度数据
     */
    fun noKdaVideo() {
        // Builds a detection result with one event covering 0 to the full duration. It writes
        // preciseResult as a JSON array, the form getClipsList expects for fromType values other
        // than "qtl_local_video".
        val pathDuration =GTHelper.videoDuration(resourcePath)
        val wrapper = DetectResultWrapper()
        // The id must match a clip uuid so that getClipById can find this result when the request
        // is built.
        val uuid = videoPartInfo?.mediaClips?.firstOrNull()?.resource?.uuid ?: resourcePath
        val detectWrapper = wrapper.copy(
            id = uuid, events = listOf(
                DetectEvents(
                    anchors = listOf(),
                    beginTime = 0,
                    endTime = pathDuration.toLong()
                ).copy()
            ), duration = pathDuration,
            assetSource = getAssetSource()
        )
        preciseResult = GsonUtils.obj2Json(listOf(detectWrapper)).toString()
        requestTemplate()
    }

    /**
     * Scans the clips in order and returns the first whose "id" equals the given string; a parse
     * error gives null.
     */
    private fun getClipById(id: String): DetectResultWrapper? {
        val array = getClipsList()
        return try {
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                if (item.has("id") && item["id"] == id) {
                    return GsonUtils.json2Obj(item.toString(), DetectResultWrapper::class.java)
                }
            }
            null
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            null
        }
    }

    /**
     * Any parse failure returns an empty array, which makes every getClipById lookup return null.
     */
    private fun getClipsList(): JSONArray {
        return try {
            if ("qtl_local_video" != fromType) {
                JSONArray(preciseResult)
            } else {
                val item = JSONObject(preciseResult)
                item["clips"] as JSONArray
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            JSONArray()
        }
    }

    /**
     * 封装gameInfo结构
     */
    private fun createGameInfo(): JSONObject {
        // Parses preciseResult again on each call; an array-shaped or unreadable preciseResult, or
        // one with no "gameInfo" key, gives an empty object.
        return try {
            val json = JSONObject(preciseResult)
            if (!json.has("gameInfo")) {
                return JSONObject()
            }
            JSONObject(json["gameInfo"].toString())
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            return JSONObject()
        }

    }

    /**
     * 封装视频信息对象列表
     */
    private fun createVideoInfo(): JSONArray {
        // Consecutive clips from the same non-image path share one entry. For example, clips A and
        // B from path p and then image C give two entries: A's entry holding A and B, and C's own
        // entry.
        val result = JSONArray()
        var data: MutableMap<String, Any> = mutableMapOf()
        var preSourcePath = ""
        videoPartInfo?.mediaClips?.forEach {
            // A clip without a uuid is looked up as "0".
            val id = it.resource?.uuid ?: "0"
            // Source duration is converted from microseconds to milliseconds.
            val sourceDuration = (it.resource?.orgRes?.sourceDuration ?: 0L).usToMs()
            val detectResult = getClipById(id)
            if (detectResult != null) {
                val sourcePath = it.resource?.orgRes?.path ?: ""
                val isImage = MediaUtils.checkSourceIsImage(sourcePath)
                val current = mutableMapOf<String, Any>()
                // data starts empty, so the first clip with a result always opens a new entry;
                // images always get their own entry.
                if (isImage || sourcePath != preSourcePath || !data.containsKey("clips")) {
                    current["id"] = id
                    current["assetSource"] = getAssetSource()
                    current["duration"] = sourceDuration
                    current["assetType"] = if (isImage) 2 else 1
                    current["gameInfo"] = createGameInfo()
                    val clip = JSONArray().put(JSONObject(GsonUtils.obj2Json(detectResult)))
                    current["clips"] = clip
                    result.put(JSONObject(current))
                    data = current
                    preSourcePath = sourcePath
                } else {
                    (data["clips"] as JSONArray).put(JSONObject(GsonUtils.obj2Json(detectResult)))
                }
            } else {
                // Inside the inline forEach this returns from createVideoInfo, so one clip with no
                // detection result empties the whole videos list.
                return JSONArray()
            }
        }
        return result
    }

    /**
     * Fixed paging asks for up to 100 templates on page 1; mainRoleList is added only when
     * GameInfoHelper has game info.
     */
    private fun createRequestParams(): Map<String, Any> {
        val param = mutableMapOf<String, Any>()
        param["biz"] = QTLAiCreate.getCurrentBiz()
        param["page"] = 1
        param["pagesize"] = 100
        if (fromType == "qtl_local_video") {
            param["scene"] = "6"
        } else {
            param["scene"] = "1"
        }
        param["useBase"] = true
        param["musicInfo"] = JSONObject(mapOf("id" to musicId))
        param["renderWidth"] = renderSize.width
        param["renderHeight"] = renderSize.height
        val gameInfo = GameInfoHelper.gameInfo
        if (gameInfo != null) {
            param["mainRoleList"] = gameInfo
        }
        // If building videos throws, the request is still sent without a "videos" key.
        try {
            param["videos"] = createVideoInfo()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
        return param
    }

    fun requestTemplate() {
        RequestHelper.post(
            "/template/list",
            createRequestParams(),
            mutableMapOf(),
            object : OnRequestListener<List<TemplateRenderData>> {
                override fun onStart() {

                }

                override fun onSuccess(commonData: CommonData?, data: List<TemplateRenderData>?) {
                    Logger.d(TAG, data.toString())
                    if (data.isNullOrEmpty()) {
                        errorStatus.postValue(true)
                        return
                    }
                    // The entry with useBase becomes the base template; the other entries become
                    // the list.
                    originRenderData = data.first { it.useBase }
                    setTemplateList(data.filter { !it.useBase })
                    // -2 makes getChosenTemplate return originRenderData.
                    setChosenIndex(-2)
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    Logger.e(TAG, errorMessage)
                    errorStatus.postValue(true)
                }

            })
    }

    // endregion
}
