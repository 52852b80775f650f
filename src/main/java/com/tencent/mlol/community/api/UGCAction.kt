package com.tencent.mlol.community.api

/** Community actions that the user's state may forbid. */
enum class UGCAction {
    set_profile, set_app_num
}
