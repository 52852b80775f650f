package com.tencent.qtl_aicreate.detect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.icreate.detect.bean.DetectResultWrapper
import com.tencent.icreate.utils.Reporter
import com.tencent.picture.lib.entity.KdaItemData
import com.tencent.qtl_aicreate.utils.DataBuilder
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.utils.TimeUtils

/**
 * The KDA detection page's state: the video, the highlight parts found in it (most kills first) with their clips and
 * detect results, which part plays and which are picked for the template.
 */
class AicKdaDetectViewModel : ViewModel() {
    var videoPath = ""
    var errorMessage = ""

    val videoPartList = mutableListOf<KdaItemData>()
    val videoPartCount: Int get() = videoPartList.size

    /** The part playing, and its start and end in the video (µs). */
    var selectedPart: KdaItemData? = null
        private set
    var playingTime: Pair<Long, Long> = 0L to 0L
        private set

    private val selected = MutableLiveData<List<KdaItemData>>(emptyList())
    val selectDetectResult: LiveData<List<KdaItemData>> get() = selected

    /** The whole video as one clip, and one clip per highlight part. */
    private var originClip: MediaClip? = null
    private val partClips = mutableListOf<MediaClip>()
    val preciseResult = mutableListOf<DetectResultWrapper>()

    /** The parts handed on to the template page: the picked ones, else all. */
    var newPartList = ArrayList<KdaItemData>()
        private set

    /** The clips of the parts handed on; the whole video when no part was found. */
    val allMediaClips: List<MediaClip>
        get() = partClips.filter { clip -> newPartList.any { it.uuid == clip.resource?.uuid } }
            .ifEmpty { listOfNotNull(originClip) }

    fun setMediaClip(clip: MediaClip) {
        originClip = clip
    }

    /** A clip of the video from beginMs to endMs; its uuid. */
    fun addHighlightMediaClip(beginMs: Long, endMs: Long): String {
        val clip = DataBuilder.toMediaClip(videoPath, true, TimeUtils.msToUs(beginMs), TimeUtils.msToUs(endMs - beginMs))
        partClips.add(clip)
        return clip.resource?.uuid ?: ""
    }

    fun addPreciseResult(result: DetectResultWrapper) {
        preciseResult.add(result)
    }

    /** Numbers the parts by kills: index 0 has the most. */
    fun setKillIndex() {
        videoPartList.forEachIndexed { index, part -> part.killIndex = index }
    }

    fun setNewPartList() {
        val picked = selected.value.orEmpty()
        newPartList = ArrayList(if (picked.isEmpty()) videoPartList else picked)
    }

    fun setPlayingPart(pos: Int) {
        val part = videoPartList[pos]
        selectedPart = part
        playingTime = TimeUtils.msToUs(part.beginTime) to TimeUtils.msToUs(part.endTime)
    }

    /** A tap on the part's check: selected is its state before the tap. */
    fun onItemSelect(pos: Int, selected: Boolean) {
        val part = videoPartList[pos]
        val picked = this.selected.value.orEmpty().toMutableList()
        if (selected) picked.remove(part) else picked.add(part)
        this.selected.value = picked
        setNewPartList()
    }

    fun setPartSelectStatus(pos: Int, status: Boolean) {
        videoPartList[pos].isSelected = status
    }

    fun reportSuccessAction(event: String, pos: Int) {
        val part = videoPartList.getOrNull(pos) ?: return
        Reporter.reportAction(event, mapOf("kill_num" to part.killCount, "part_index" to pos))
    }

    /** Adds the found parts' kills to the identify report. */
    fun getReportIdentityData(reportMap: HashMap<String, Any>) {
        reportMap["kill_num_list"] = videoPartList.map { it.killCount }
    }
}
