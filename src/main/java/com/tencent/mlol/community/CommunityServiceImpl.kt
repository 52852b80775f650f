package com.tencent.mlol.community

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tencent.container.app.AppContext
import com.tencent.mlol.community.api.ICommunityService
import com.tencent.mlol.community.api.UGCAction
import com.tencent.qt.qtl.activity.community.entrance.PostAddEntryExFragment
import com.tencent.qt.qtl.activity.community.publish.PublishTask
import com.tencent.qt.qtl.activity.community.publish.ZmAppRegistry
import com.tencent.qt.qtl.activity.community.publish.bean.PublishTaskData
import com.tencent.qt.qtl.activity.community.publish.picture.PicItem
import com.tencent.qt.qtl.activity.community.publish.video.IdName
import com.tencent.qt.qtl.activity.community.publish.video.PublishVideoInfo
import com.tencent.qt.qtl.activity.community.publish.video.PublishVideoTask
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * The community module's service: action checks, the circle list key, the post "+" entry, the publish config, and
 * publishing a picture (PublishTask) or a video (PublishVideoTask) post.
 */
class CommunityServiceImpl : ICommunityService {

    /** Profile and app-number changes are the signed-in user's own. */
    override fun checkAction(action: UGCAction): Boolean = AppContext.isLogin()

    /** A game's circle is its channel (as the circle tab's "channelId*<id>" keys); no game is the "all-0" channel. */
    override fun getMomentsListKey(gameId: String?): String? =
        "channelId*" + if (gameId.isNullOrEmpty()) "all-0" else gameId

    override fun createPostAddEntryExFragment(from: String, listKey: String): Fragment =
        PostAddEntryExFragment.newInstance(from, listKey)

    /** The publish config (games, channels, album size) and the open-SDK apps come with one answer. */
    override fun getPrePublishInfo() {
        ZmAppRegistry.getInstance().fetchOpenSdkApps()
    }

    /** Each label becomes a topic (its id a number). The result is toasted; the publishing state is posted as for any post. */
    override fun publishImage(activity: Activity, title: String?, desc: String?, imagePath: String, source: String,
                              labels: List<Pair<String, String>>) {
        val data = PublishTaskData()
        data.title = title
        data.body = desc
        data.from = source
        data.picItems = listOf(PicItem().apply { file = imagePath })
        data.topicInfoList = labels.map { (name, id) ->
            TopicLabelInfo().apply {
                labelid = id.toIntOrNull() ?: 0
                labelname = name
            }
        }
        PublishTask(data) { success, _, msg, _ -> ToastUtil.show(if (success) "发表成功" else msg) }.run()
    }

    /** The game goes as the post's category, the labels as its label list; the video is not kept in the album. */
    override fun publishVideo(activity: Activity, title: String?, desc: String?, durationInSec: Long, coverPath: String,
                              width: Int, height: Int, templateId: String, templateName: String, videoPath: String,
                              gameId: String?, isOriginal: Int, visibilityMode: String?, isValMoment: Int, source: String,
                              shareTargets: List<IdName>?, labels: List<Pair<String, String>>) {
        val videoInfo = PublishVideoInfo()
        videoInfo.videoPath = videoPath
        videoInfo.videoCoverPath = coverPath
        videoInfo.videoDuration = durationInSec
        videoInfo.videoSize = Pair(width, height)
        videoInfo.templateId = templateId
        videoInfo.templateName = templateName
        videoInfo.isValMoment = isValMoment
        val task = PublishVideoTask()
        task.configure(title, desc, null, null, null, visibilityMode, videoInfo, null,
                gameId?.let { IdName(it, null) }, null, labels.map { (name, id) -> IdName(id, name) }, null, null,
                isOriginal, shareTargets, false, source, false, null, null)
        task.run()
    }
}
