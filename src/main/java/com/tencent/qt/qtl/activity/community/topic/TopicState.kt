/*
 * Plain data holders for one topic and its nested parts; each top-level field is nullable or
 * defaults to zero, so a value that is never set reads as null or 0.
 */
package com.tencent.qt.qtl.activity.community.topic

import com.tencent.qt.qtl.activity.ugc.data.AwardInfo

/** A topic's state as the label stat answer gives it: name, counts, description, tabs, publish entry and share info. */
class TopicState {
    var label_id: Int = 0
    var label_name: String? = null
    var pic: String? = null
    var read_num: Int = 0
    var topic_num: Int = 0
    var content: String? = null
    var describes: List<Describe>? = null
    var award_info: AwardInfo? = null
    var publish: Publish? = null
    var tabs: List<Tab>? = null
    var common_share_info: CommonShareInfo? = null
    var chat_share_info: ChatShareInfo? = null
    /**
     * An untyped map, whose keys and values are not read here.
     */
    var recomm_info: Map<String, Any>? = null

    class Describe(val title: String?, val content: String?)

    class Publish(val text: String?, val intent: String?)

    class Tab(val title: String?, val scheme_url: String?) {
        /**
         * Gives the same value as scheme_url under a camelCase name.
         */
        val schemeUrl: String? get() = scheme_url
    }

    class CommonShareInfo(val title: String?, val content: String?, val thumb_url: String?, val url: String?)

    class ChatShareInfo(val data: Data?) {
        class Data(val title: String?, val content: String?, val thumb_url: String?, val url: String?, val intent: String?)
    }
}
