package com.tencent.mlol.friend.api

/**
 * Receives a friend's head for IFriendUiService.fillFriendView: an image url (with the head's id
 * in the app's head set, 0 for none), or a drawable resource when the friend has no url.
 */
interface FriendHeadCallback {
    fun onHeadUrl(url: String, bibleHeadId: Int)

    fun onHeadResId(headId: Int)
}
