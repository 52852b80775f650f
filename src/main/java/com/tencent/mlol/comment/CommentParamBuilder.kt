/*
 * Collects comment-list settings through a fluent builder and converts them into a CommentParam.
 * Each setter stores one value and returns the builder through apply, so calls chain in any order.
 * build then copies the fields positionally into CommentParam's named arguments; for example,
 * title goes to topicUuid and reportData to toUserNick.
 */
package com.tencent.mlol.comment

class CommentParamBuilder {
    /**
     * The default of 1 becomes appId when neither setObjType nor setTargetId(Int) is called.
     */
    private var objType: Int = 1
    private var docId: String? = ""
    private var title: String? = ""
    private var topicDataJson: String? = ""
    private var reportData: String? = ""
    private var configKey: String? = ""
    private var headerKey: String? = ""
    private var protocolType: String? = ""
    private var topicUserId: String? = ""
    private var reportScene: String? = ""
    /**
     * Unlike the empty-string fields above, these four default to null and reach CommentParam as
     * null unless they are set.
     */
    private var listKey: String? = null
    private var hideTopic: String? = null
    private var commentId: String? = null
    private var authorId: String? = null
    private val extras = mutableMapOf<String, String>()

    fun setObjType(value: Int) = apply { this.objType = value }
    fun setDocId(value: String?) = apply { this.docId = value }
    /**
     * The two setTargetId overloads choose a field by argument type: a String sets docId, and an
     * Int sets objType.
     */
    fun setTargetId(value: String?) = setDocId(value)
    fun setTargetId(value: Int) = setObjType(value)
    fun setTitle(value: String?) = apply { this.title = value }
    fun setTopicDataJson(value: String?) = apply { this.topicDataJson = value }
    fun setReportData(value: String?) = apply { this.reportData = value }
    fun setConfigKey(value: String?) = apply { this.configKey = value }
    fun setHeaderKey(value: String?) = apply { this.headerKey = value }
    fun setProtocolType(value: String?) = apply { this.protocolType = value }
    fun setTopicUserId(value: String?) = apply { this.topicUserId = value }
    fun setReportScene(value: String?) = apply { this.reportScene = value }
    fun setListKey(value: String?) = apply { this.listKey = value }
    fun setHideTopic(value: String?) = apply { this.hideTopic = value }
    fun setCommentId(value: String?) = apply { this.commentId = value }
    fun setAuthorId(value: String?) = apply { this.authorId = value }
    fun putExtra(key: String, value: String) = apply { this.extras[key] = value }

    fun build(): CommentParam {
        return CommentParam(
            appId = objType,
            topicId = docId ?: "",
            topicUuid = title,
            toCommentId = topicDataJson,
            toUserNick = reportData,
            toCommentUuid = configKey,
            toCommentContent = headerKey,
            mainCommentId = protocolType,
            mainCommentUuid = topicUserId,
            commentScene = reportScene,
            matchPlayerId = listKey,
            matchBoId = hideTopic,
            topCommentId = commentId,
            topReplyId = authorId,
            extraMap = extras
        )
    }
}
