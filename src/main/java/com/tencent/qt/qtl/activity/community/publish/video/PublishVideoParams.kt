package com.tencent.qt.qtl.activity.community.publish.video

import com.tencent.qt.qtl.activity.community.publish.AtUserInfo
import com.tencent.qt.qtl.activity.community.publish.bean.LocationInfo

/** What a video post sends (PublishVideoTask.buildParams); the video is left out of the check before the upload. */
class PublishVideoParams(
    val title: String?,
    val desc: String?,
    val label_list: List<IdName>?,
    val location: LocationInfo?,
    val at_users: List<AtUserInfo>?,
    val visible_scope: String?,
    val video: Video?,
    val author: IdName?,
    val category: IdName?,
    val extra: IdName?,
    val label_list2: List<IdName>?,
    val tag_list: List<IdName>?,
    val column: IdName?,
    val music: IdName?,
    val original_flag: Int,
    val share_targets: List<IdName>?,
    val val_moment: Int,
    val from_type: Int
)
