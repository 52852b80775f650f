/*
 * Fills MlolManager.serviceRegistry with one newly created implementation per service interface.
 * It then runs the setup of the comment, chat and game modules and of the AI-creation SDK. Each
 * start creates and registers new instances. Like the other startup tasks, it returns its own
 * class name.
 */
package com.tencent.mlol.startup.basiclaunch

import android.app.Application
import android.content.Context
import com.tencent.aicreate.AiCreateAppServiceImpl
import com.tencent.mlol.AbTestServiceImpl
import com.tencent.mlol.IAbTestService
import com.tencent.aicreate.CreationServiceImpl
import com.tencent.game.GameModule
import com.tencent.mlol.MlolManager
import com.tencent.mlol.adverts.api.IAdvertsService
import com.tencent.mlol.adverts.impl.AdvertsServiceImpl
import com.tencent.mlol.chat.impl.ChatModule
import com.tencent.mlol.clipboardparse.api.IClipboardParseService
import com.tencent.mlol.clipboardparse.impl.ClipboardParseServiceImpl
import com.tencent.mlol.comment.CommentModule
import com.tencent.mlol.community.CommunityServiceImpl
import com.tencent.mlol.community.api.ICommunityService
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService
import com.tencent.mlol.downloadcenter.impl.DownloadCenterServiceImpl
import com.tencent.mlol.favor.FavorDataServiceImpl
import com.tencent.mlol.favor.api.IFavorDataService
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.floatingview.api.IFloatingViewService
import com.tencent.mlol.floatingview.impl.FloatingViewServiceImpl
import com.tencent.profile.user.UserProfileService
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.video_center.IVideoCenterService
import com.tencent.video_center.VideoCenterServiceImpl
import com.tencent.zone.main.ZoneMainUiServiceImpl

/**
 * Registers the service implementations that callers look up through ServiceLocator.
 */
class BasicLaunchC : StartupTask() {
    override fun start(context: Context): String {
        // Each entry is keyed by the interface class, so callers ask for the interface and never
        // name an implementation.
        val services = MlolManager.serviceRegistry
        services.register(IAbTestService::class.java, AbTestServiceImpl())
        services.register(IVideoCenterService::class.java, VideoCenterServiceImpl())
        services.register(IUserProfileService::class.java, UserProfileService())
        services.register(IFloatingViewService::class.java, FloatingViewServiceImpl())
        services.register(IFavorDataService::class.java, FavorDataServiceImpl())
        services.register(IClipboardParseService::class.java, ClipboardParseServiceImpl())
        services.register(IAdvertsService::class.java, AdvertsServiceImpl())
        services.register(IZoneMainUiService::class.java, ZoneMainUiServiceImpl())
        services.register(ICreationService::class.java, CreationServiceImpl())
        services.register(ICommunityService::class.java, CommunityServiceImpl())
        services.register(IDownloadCenterService::class.java, DownloadCenterServiceImpl())
        // The module setups run after every registration above, so any service lookup they make
        // finds these instances.
        CommentModule.init()
        ChatModule.init()
        GameModule.init()
        // The SDK takes an Application, so the application context is cast. If that context is not
        // an Application, this line throws ClassCastException.
        QTLAiCreate.init("qtl", context.applicationContext as Application, AiCreateAppServiceImpl())
        return BasicLaunchC::class.java.name
    }
}
