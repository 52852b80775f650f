package com.tencent.mlol.chat.impl

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat.message.LolMsgManager
import com.tencent.chat.protocol.MsgFrequencyLimitCache
import com.tencent.chat.protocol.MsgFrequencyLimitProtocol
import com.tencent.chat.protocol.MsgFrequencyLimitRsp
import com.tencent.container.protocol.BaseProtocol
import com.tencent.game.lol.api.GameLOLServiceImpl
import com.tencent.game.lol.api.IGameLOLService
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.chat.api.IFriendUiService
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.mlol.friend.impl.FriendDataServiceImpl
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.mlol.sns.SnsDataServiceImpl
import com.tencent.wegamex.service.ServiceLocator

/**
 * Registers the chat services, the blacklist (ISnsDataService) and the friend data for ServiceLocator lookups and the report scheme's route
 * (qtblacklist://against), and listens to the server's LOL broadcasts (LolMsgManager); a startup task calls init once.
 */
object ChatModule {
    @JvmStatic
    fun init() {
        ServiceLocator.register(IChatDataService::class.java, ChatDataServiceImpl())
        ServiceLocator.register(IChatUiService::class.java, ChatUiServiceImpl())
        ServiceLocator.register(IFriendUiService::class.java, FriendUiServiceImpl())
        ServiceLocator.register(ISnsDataService::class.java, SnsDataServiceImpl())
        ServiceLocator.register(IFriendDataService::class.java, FriendDataServiceImpl())
        ServiceLocator.register(IGameLOLService::class.java, GameLOLServiceImpl())
        ActivityRouteManager.getInstance().addRoute(ReportRouteHandler())
        LolMsgManager.getInstance().registerListener()
    }

    /**
     * Fetches the push rate limit that the RN push forward reads from the cache (MsgFrequencyLimitCache); a data
     * task of the start calls it once the privacy terms are accepted.
     */
    @JvmStatic
    fun fetchMsgFrequencyLimit() {
        MsgFrequencyLimitProtocol().post(object : BaseProtocol.ProtocolCallback<MsgFrequencyLimitRsp> {
            override fun onSuccess(data: MsgFrequencyLimitRsp?, fromCache: Boolean) {
                data?.let { MsgFrequencyLimitCache.saveMsgFrequencyLimit(it) }
            }

            override fun onFail(errCode: Int, errMsg: String?) {}
        })
    }
}
