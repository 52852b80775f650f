/*
 * Declares raw permission lists as getters and derives yes/no checks from them in default methods,
 * so an implementer only has to supply data. The topic and comment checks share one rule applied
 * to different sources: the primary ugc topic and id lists for topics, the secondary ones for
 * comments. For that rule, a non-empty topic list is required, and an empty id list then grants
 * every group.
 */
package com.tencent.wegame.comment.admin_permission

interface PermissionChecker {

    fun getNewsComments(): List<PermissionBaseInfo>?
    fun getUgcComments(): List<PermissionBaseInfo>?
    fun getUgcTopics(): List<PermissionBaseInfo>?
    fun getUgcIds(): List<Int>?
    fun getImmersiveVideos(): List<PermissionBaseInfo>?
    fun getUgcTopicsSecondary(): List<PermissionBaseInfo>?
    fun getUgcIdsSecondary(): List<Int>?


    fun hasTopicPermission(bizGroupIdList: List<Int>?): Boolean {
        val topicList = getUgcTopics()
        val ugcIds = getUgcIds()

        if (topicList == null || topicList.isEmpty()) {
            return false
        }

        // no id restriction means permission for every group
        if (ugcIds == null || ugcIds.isEmpty()) {
            return true
        }
        if (bizGroupIdList == null || bizGroupIdList.isEmpty()) {
            return false
        }

        // Grants when any business group id appears in the allowed ids; e.g. groups [3, 7] against
        // ids [7, 9] intersect in {7} and return true, while [3] against [7, 9] returns false.
        return bizGroupIdList.toSet().intersect(ugcIds.toSet()).isNotEmpty()
    }

    fun hasCommentPermission(bizGroupIdList: List<Int>?): Boolean {
        val topicList = getUgcTopicsSecondary()
        val ugcIds = getUgcIdsSecondary()

        if (topicList == null || topicList.isEmpty()) {
            return false
        }

        // A null or empty secondary id list grants every group once the secondary topic list has
        // entries.
        if (ugcIds == null || ugcIds.isEmpty()) {
            return true
        }
        if (bizGroupIdList == null || bizGroupIdList.isEmpty()) {
            return false
        }

        return bizGroupIdList.toSet().intersect(ugcIds.toSet()).isNotEmpty()
    }

    fun hasTopic(): Boolean {
        val topicList = getUgcTopics()
        if (topicList == null || topicList.isEmpty()) {
            return false
        }
        return true
    }

    fun hasImmersiveOrTopic(): Boolean {
        val immersiveList = getImmersiveVideos()
        val ugcTopicList = getUgcTopics()

        val hasImmersivePermission = immersiveList == null || immersiveList.isEmpty()
        val hasUgcTopicPermission = ugcTopicList == null || ugcTopicList.isEmpty()

        // True when at least one of the immersive video or ugc topic lists has entries; both null
        // or empty gives false.
        return !(hasImmersivePermission && hasUgcTopicPermission)

    }

}
