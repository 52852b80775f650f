package com.tencent.chat_room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.api.RouteHandler
import com.tencent.chat_room.activity.ChatRoomActivity

/**
 * Opens the live chat-room page for valpage://chat_room?room_id=..&vid=..: the page reads its
 * room from the uri's parameters (see ChatRoomActivity). Other uris are not handled.
 */
class ChatRoomRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        val data = Uri.parse(uri ?: return false)
        if (data.scheme != "valpage" || data.host != "chat_room") {
            return false
        }
        val intent = Intent(context, ChatRoomActivity::class.java).setData(data)
        bundle?.let { intent.putExtras(it) }
        if (context is Activity && requestCode > 0) {
            context.startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        return true
    }
}
