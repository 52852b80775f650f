package com.tencent.chat_room.milestone

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.net.header.HttpHeaders
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * The match's milestones over the room's video, loaded from the url a push names: one row per
 * milestone ({"data":{"list":[{"text","action","in_app"}]}}); a tap tells the listener, and a
 * milestone's action (opened in the app or by the router) too.
 */
class MilestoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface MilestoneEventListener {
        fun onMilestoneClick()

        fun onMilestoneAction(inApp: Boolean, action: String?)
    }

    private var listener: MilestoneEventListener? = null

    init {
        orientation = VERTICAL
    }

    fun setEventListener(listener: MilestoneEventListener?) {
        this.listener = listener
    }

    /** Loads the milestones again; a failed load keeps those shown. */
    fun requestUrl(url: String) {
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.create()) { code, response ->
            if (code != HttpProtocol.ErrorCode.Succeeded || response == null) {
                return@getWithCookies
            }
            val list = try {
                JSONObject(response.asText(StandardCharsets.UTF_8)).optJSONObject("data")?.optJSONArray("list")
            } catch (e: Exception) {
                null
            } ?: return@getWithCookies
            Handler(Looper.getMainLooper()).post {
                removeAllViews()
                for (i in 0 until list.length()) {
                    val item = list.optJSONObject(i) ?: continue
                    addView(TextView(context).apply {
                        text = item.optString("text")
                        setOnClickListener {
                            listener?.onMilestoneClick()
                            listener?.onMilestoneAction(item.optInt("in_app") == 1, item.optString("action"))
                        }
                    })
                }
            }
        }
    }
}
