/*
 * Fetches a views-layout config by key over HTTP with cookies and publishes the myFriend tip's
 * text and content as LiveData for the game friend page. Both LiveData start as empty strings. A
 * parsed myFriend posts both values, with nulls mapped to empty strings. A failed request, a null
 * response, an unparseable body or a missing tipInfo.myFriend leaves the previous values
 * unchanged.
 */
package com.tencent.mlol.friend.impl.gamefriend

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import androidx.lifecycle.ViewModel
import com.tencent.container.mvvm.ViewModelAnnotation
import com.tencent.container.net.header.HttpHeaders

@ViewModelAnnotation
class GameFriendConfigViewModel : ViewModel() {

    val textData = MutableLiveData<String>("")

    val contentData = MutableLiveData<String>("")

    fun refreshConfig(key: String?) {
        // A null or empty key returns without sending any request.
        if (key.isNullOrEmpty())
            return
        val url = "https://${AppConfig2.host}/go/zone/views_layout?key=$key"
        // The URL built from the configured host is passed through AppConfig2.buildUrl and sent
        // with headers for that same host.
        HttpProtocolUtils.getWithCookies(
            AppConfig2.buildUrl(url),
            HttpHeaders.forHost(AppConfig2.host),
            object : HttpProtocol.Callback {
                override fun onFinished(
                    errCode: HttpProtocol.ErrorCode,
                    response: HttpProtocol.Response?
                ) {
                    if (errCode != HttpProtocol.ErrorCode.Succeeded) {
                        return
                    }
                    if (response == null) {
                        return
                    }
                    val responseBody = response.asText()
                    Logger2.debug("GameFriendConfigRepository", "refreshConfig: $responseBody")
                    // Parse errors are swallowed into null, so a malformed body ends at the early
                    // return below instead of throwing inside the callback.
                    val viewsLayout = try {
                        GsonUtils.fromJson(
                            responseBody,
                            GameFriendConfigRsp::class.java
                        )
                    } catch (ignore: Exception) {
                        null
                    }
                    val myFriend = viewsLayout?.tipInfo?.myFriend ?: return
                    val text = myFriend.text
                    val content = myFriend.content
                    // postValue can be called from any thread. The two posts are separate, so an
                    // observer may briefly see the new text alongside the old content.
                    textData.postValue(text ?: "")
                    contentData.postValue(content ?: "")
                }
            }
        )
    }
}
