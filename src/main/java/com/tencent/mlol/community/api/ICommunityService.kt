package com.tencent.mlol.community.api

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tencent.qt.qtl.activity.community.publish.video.IdName

/** The community module's service, found through ServiceLocator. */
interface ICommunityService {
    /** Whether the user may do the action now. */
    fun checkAction(action: UGCAction): Boolean

    /** The list key of the moments (circle) list of the game. */
    fun getMomentsListKey(gameId: String?): String?

    /** The post "+" entry (opened from "from") for the circle list of listKey. */
    fun createPostAddEntryExFragment(from: String, listKey: String): Fragment

    /** Loads what the publish screen needs before it opens. */
    fun getPrePublishInfo()

    /** Publishes a picture post from the page: labels are (name, id) pairs, source the publish source. */
    fun publishImage(activity: Activity, title: String?, desc: String?, imagePath: String, source: String,
                     labels: List<Pair<String, String>>)

    /** Publishes a video post (uploads the cover and the video first); labels are (name, id) pairs. */
    fun publishVideo(activity: Activity, title: String?, desc: String?, durationInSec: Long, coverPath: String,
                     width: Int, height: Int, templateId: String, templateName: String, videoPath: String,
                     gameId: String?, isOriginal: Int, visibilityMode: String?, isValMoment: Int, source: String,
                     shareTargets: List<IdName>?, labels: List<Pair<String, String>>)
}
