package com.tencent.mlol.chat

import com.tencent.chat.R
import com.tencent.mlol.chat.api.IFriendUiService
import com.tencent.mlol.friend.api.FriendHeadCallback
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The group head grid asks the friend UI service that the start registers for heads; a friend not known yet gets the default head. */
@RunWith(RobolectricTestRunner::class)
class FriendHeadTest {
    @Test
    fun unknownFriendGetsDefaultHead() {
        var head = 0
        ServiceLocator.getService(IFriendUiService::class.java).fillFriendView(RuntimeEnvironment.getApplication(), "nobody",
            object : FriendHeadCallback {
                override fun onHeadUrl(url: String, bibleHeadId: Int) {}
                override fun onHeadResId(headId: Int) { head = headId }
            })
        assertEquals(R.drawable.sns_default, head)
    }
}
