package com.tencent.game

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.game.codev.api.ICodeVGameService
import com.tencent.game.codev.impl.team.CodeVActionRouteHandler
import com.tencent.game.codev.impl.team.CodeVTeamGameService
import com.tencent.game.codev.impl.team.CodeVTeamManager
import com.tencent.game.lol.api.ILOLAssistService
import com.tencent.game.lol.impl.LOLAssistServiceImpl
import com.tencent.game.tft.api.ITFTGiftService
import com.tencent.game.tft.impl.TFTGiftServiceImpl
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.score.IScoreDataService
import com.tencent.mlol.score.impl.ScoreDataService
import com.tencent.mlol.sns.IUGCReportService
import com.tencent.mlol.sns.dressup.IDressUpService
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qtl.sns.ReportServiceImpl
import com.tencent.qtl.sns.dressup.DressUpResourceHandler
import com.tencent.qtl.sns.dressup.DressUpRnModule
import com.tencent.qtl.sns.dressup.DressUpServiceImpl
import com.tencent.wegamex.service.ServiceLocator

/**
 * Registers the game guide and personal page services for ServiceLocator lookups, the CodeV
 * valaction handler on the router, the CodeV team manager on the app's topics (a closed team room
 * page, the app back in front) and the dress-up events of the React Native pages; a startup task
 * calls init once.
 */
object GameModule {
    @JvmStatic
    fun init() {
        ServiceLocator.register(ICodeVGameService::class.java, CodeVTeamGameService())
        ServiceLocator.register(IScoreDataService::class.java, ScoreDataService())
        ServiceLocator.register(IUGCReportService::class.java, ReportServiceImpl())
        ServiceLocator.register(IDressUpService::class.java, DressUpServiceImpl())
        ServiceLocator.register(ILOLAssistService::class.java, LOLAssistServiceImpl())
        ServiceLocator.register(ITFTGiftService::class.java, TFTGiftServiceImpl())
        ActivityRouteManager.getInstance().addRoute(CodeVActionRouteHandler())
        EventCenter.getInstance().register(CodeVTeamManager)
        RnEventBus.getInstance().register(DressUpRnModule())
        RnEventBus.getInstance().register(DressUpResourceHandler())
    }
}
