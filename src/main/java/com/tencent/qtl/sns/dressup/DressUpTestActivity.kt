/*
 * A screen of buttons for trying dress-up by hand. Two buttons set a chat bubble or a head dress
 * from the id typed in an input field, and two clear them by sending a fixed id. Each button posts
 * ChatBubbleSettingProtocol or DressWearProtocol with empty callbacks, so no result shows on
 * screen.
 */
package com.tencent.qtl.sns.dressup

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qtl.sns.R
import com.tencent.qtl.sns.dressup.chat.ChatBubbleSettingProtocol

class DressUpTestActivity : LolActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_test_dress_up
    }

    override fun initTitle() {
        super.initTitle()
        // The base title setup runs first, then the back button is enabled on top of it.
        enableBackBarButton()
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.set_chat_bubble).setOnClickListener {
            val input = findViewById<EditText>(R.id.input_bubble_id)
            // A null or empty field falls back to "chat_4", so pressing the button with no input
            // still sends a request.
            val bubbleId = input.text?.toString()
            val id = if (bubbleId.isNullOrEmpty()) {
                "chat_4"
            } else {
                bubbleId
            }

            ChatBubbleSettingProtocol(id).post(this, object : BaseProtocol.ProtocolCallback<Int> {
                override fun onSuccess(code: Int?, fromCache: Boolean) {
                }

                override fun onFail(code: Int, msg: String?) {
                }
            })
        }

        findViewById<TextView>(R.id.clear_chat_bubble).setOnClickListener {
            // 用固定的气泡ID清理
            val bubbleId = "chat_99999"
            ChatBubbleSettingProtocol(bubbleId).post(this, object : BaseProtocol.ProtocolCallback<Int> {
                override fun onSuccess(code: Int?, fromCache: Boolean) {
                }

                override fun onFail(code: Int, msg: String?) {
                }
            })
        }

        findViewById<TextView>(R.id.set_head).setOnClickListener {
            val input = findViewById<EditText>(R.id.input_head_id)
            val headId = input.text?.toString()
            // Same fallback as the bubble button: empty input sends "head_1".
            val id = if (headId.isNullOrEmpty()) {
                "head_1"
            } else {
                headId
            }

            // DressWearProtocol adds the current uuid to the body, so the id typed here is worn by
            // the logged-in user.
            DressWearProtocol(id).post(this, object : BaseProtocol.ProtocolCallback<Int> {
                override fun onSuccess(code: Int?, fromCache: Boolean) {
                }

                override fun onFail(code: Int, msg: String?) {
                }
            })
        }

        findViewById<TextView>(R.id.clear_head).setOnClickListener {
            // 用固定的头像ID清理
            val headId = "head_99999"
            // Clearing uses the same wear request as setting, differing only in the fixed id.
            DressWearProtocol(headId).post(this, object : BaseProtocol.ProtocolCallback<Int> {
                override fun onSuccess(code: Int?, fromCache: Boolean) {
                }

                override fun onFail(code: Int, msg: String?) {
                }
            })
        }
    }

}
