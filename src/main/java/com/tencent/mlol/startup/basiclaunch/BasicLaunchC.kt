package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.mlol.AbTestServiceImpl
import com.tencent.mlol.IAbTestService
import com.tencent.mlol.MlolManager
import com.tencent.mlol.core.StartupTask
import com.tencent.video_center.IVideoCenterService
import com.tencent.video_center.VideoCenterServiceImpl
import com.tencent.profile.user.UserProfileService
import com.tencent.profile.user.entity.IUserProfileService

/**
 * Registers the service implementations that callers look up through ServiceLocator.
 */
class BasicLaunchC : StartupTask() {
    override fun start(context: Context): String {
        val services = MlolManager.serviceRegistry
        services.register(IAbTestService::class.java, AbTestServiceImpl())
        services.register(IVideoCenterService::class.java, VideoCenterServiceImpl())
        services.register(IUserProfileService::class.java, UserProfileService())
        return BasicLaunchC::class.java.name
    }
}
