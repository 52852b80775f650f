/*
 * Builds the JSON body that is posted to /go/favorites/add when an item is favorited.
 */
package com.tencent.mlol.favor.protocol

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.mlol.favor.api.FavorUtils

@Protocol(path = "/go/favorites/add")
class FavorAddProtocol(
    private val newsUrl: String?,
    private val title: String?,
    private val summary: String?,
    private val imageUrl: String?,
    private val isVideo: Boolean?,
    private val author_uuid: String? = null,
    private val topicId: String? = null
) : IntResultProtocol() {

    override fun getProtocolBody(): String? {
        // The raw news URL is first turned into an item URL. Both the key and item_url come from
        // that converted URL.
        val url = FavorUtils.toItemUrl(newsUrl)
        val params = JsonObject()
        params.addProperty("app_id", AppContext.getAppId())
        params.addProperty("client_type", AppContext.getClientType())
        params.addProperty("type", 1)
        // url
        params.addProperty("key", FavorUtils.toKey(url))
        // Title and summary are joined with no separator to form the searchable text.
        params.addProperty("search_content", title + summary)
        // 标签
        val arrayList = JsonArray()
        // Tag 2 marks a video and tag 1 marks anything else; a null isVideo counts as not a video.
        if (isVideo == true) {
            arrayList.add(2)
        } else {
            arrayList.add(1)
        }
        params.add("tag_list", arrayList)
        // 内容
        val item = JsonObject()
        // Gson stores null values here as JSON null rather than leaving the field out.
        item.addProperty("pic_url", imageUrl)
        item.addProperty("title", title)
        item.addProperty("substract", summary)
        item.addProperty("item_url", url)
        item.addProperty("obj_id", topicId)
        item.addProperty("author_uuid", author_uuid)
        params.add("content", item)

        return params.toString()
    }

}
