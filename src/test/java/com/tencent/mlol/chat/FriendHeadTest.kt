package com.tencent.mlol.chat

import android.app.Application
import com.tencent.chat.R
import com.tencent.mlol.chat.api.IFriendUiService
import com.tencent.mlol.chat.impl.ChatModule
import com.tencent.mlol.friend.api.FriendHeadCallback
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The group head grid asks the registered friend UI service for heads; a friend not known yet gets the default head. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendHeadTest {
    @Test
    fun unknownFriendGetsDefaultHead() {
        ChatModule.init()
        var head = 0
        ServiceLocator.getService(IFriendUiService::class.java).fillFriendView(RuntimeEnvironment.getApplication(), "nobody",
            object : FriendHeadCallback {
                override fun onHeadUrl(url: String, bibleHeadId: Int) {}
                override fun onHeadResId(headId: Int) { head = headId }
            })
        assertEquals(R.drawable.sns_default, head)
    }
}
