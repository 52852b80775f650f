package com.tencent.mlol.sns

import com.tencent.wegamex.service.WegameService

/**
 * SNS data of the logged-in user: the blacklist.
 */
interface ISnsDataService : WegameService {
    fun isUserInBlackList(uuid: String): Boolean

    /** Adds the user to the blacklist; callback (may be null) gets whether it worked. */
    fun addToBlackList(uuid: String, callback: ((Boolean) -> Unit)?)

    fun addUserToBlack(uuid: String, callback: (Boolean) -> Unit)
}
