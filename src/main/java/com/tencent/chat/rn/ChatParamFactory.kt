/*
 * Turns a React Native parameter map into a ChatParam for the gift, image, share and text
 * delegates before they send. It returns null when session_id is missing or empty, and fills
 * my_scene from the current user's main game role when the map leaves it blank.
 */
package com.tencent.chat.rn

import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.wgx.rn.util.RnParamUtil

object ChatParamFactory {
    fun create(rnParam: ReadableMap): ChatParam? {
        return buildChatParam(rnParam)
    }

    private fun buildChatParam(params: ReadableMap): ChatParam? {
        val sessionId = RnParamUtil.getString(params, "session_id", "")
        // Null here makes every caller skip the send without logging.
        if (sessionId.isEmpty()) {
            return null
        }
        val sceneUuid = RnParamUtil.getString(params, "scene_uuid", "")
        // Defaults to 1 when the map has no is_game_friend.
        val isGameFriend = RnParamUtil.getInt(params, "is_game_friend", 1)
        var myScene = RnParamUtil.getString(params, "my_scene", "")

        // When no main role is found, the error is logged and myScene stays an empty string.
        if(myScene.isEmpty()){
            val mainRole =
                GameRoleHelper.getMainRoleInfo(AppConfig2.getUserId())

            if (mainRole == null) {
                Logger2.error("ShareToMessageRnEvent", "handleEvent: mainRole is null")
            }
            myScene = mainRole?.scene ?: ""
        }

        // Read straight from the map with no default, unlike the fields above.
        val targetScene = params.getString("scene")


        return ChatParam(
            sessionId,
            "",
            sceneUuid,
            isGameFriend,
            myScene,
            targetScene
        )
    }
}
