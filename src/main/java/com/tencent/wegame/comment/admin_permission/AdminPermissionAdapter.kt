/*
 * Exposes a possibly null AdminPermissionInfo through the PermissionChecker getters, so the
 * interface's default checks run on that data; each getter returns null when the info or its
 * nested section is null.
 */
package com.tencent.wegame.comment.admin_permission

class AdminPermissionAdapter(private val data: AdminPermissionInfo?) : PermissionChecker {
    override fun getNewsComments(): List<PermissionBaseInfo>? = data?.news_comment
    override fun getUgcComments(): List<PermissionBaseInfo>? = data?.ugc?.comment
    override fun getUgcTopics(): List<PermissionBaseInfo>? = data?.ugc?.topic
    override fun getUgcIds(): List<Int>? = data?.ugc?.ids
    override fun getImmersiveVideos(): List<PermissionBaseInfo>? = data?.immersive_video
    /**
     * The secondary getters read ugc_ext, the source hasCommentPermission uses.
     */
    override fun getUgcTopicsSecondary(): List<PermissionBaseInfo>? = data?.ugc_ext?.topic
    override fun getUgcIdsSecondary(): List<Int>? = data?.ugc_ext?.ids
}
