/*
 * Looks the service up through ServiceLocator, requests user p1, and checks that the request puts
 * p1 as the uuid of users[0]. It waits for the LiveData to get a value, then reads the name from
 * it and the gender from the service's cache.
 */
package com.tencent.profile.user

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The started app finds the user profile service, which asks the backend and posts the user to its LiveData. */
@RunWith(RobolectricTestRunner::class)
class UserProfileServiceTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun requestedUserArrivesInLiveData() {
        server.enqueue(
            """{"result":0,"msg":"","data":[{"communityInfo":{"uuid":"p1","name":"Nick","gender":1}}]}""")

        val service = ServiceLocator.getService(IUserProfileService::class.java)
        val liveData = service.requestUserLiveData("p1")

        // With no path given, the next request is taken; it must be the profile query.
        val request = server.takeRequest()
        assertEquals("/go/user_profile/query/user", request.requestUrl!!.encodedPath())
        assertEquals("p1", JSONObject(request.body.readUtf8()).getJSONArray("users").getJSONObject(0).getString("uuid"))
        Screens.await { liveData.value != null }
        assertEquals("Nick", liveData.value?.communityInfo?.name)
        // gender 1 in the answer is expected to read as isBoy true. The cached user holds the same
        // answer that was posted to the LiveData.
        assertEquals(true, service.getUserFromCache("p1")?.communityInfo?.isBoy)
    }
}
