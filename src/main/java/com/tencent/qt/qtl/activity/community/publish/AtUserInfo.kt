package com.tencent.qt.qtl.activity.community.publish

import java.io.Serializable

/** A user named ("@") in a post or reply. */
data class AtUserInfo(val uuid: String?, val name: String?) : Serializable
