package com.tencent.qt.qtl.activity.community.entrance

/** One entry of the server's posting controls (UGCControlResult.result_list); no field is read here. */
class UGCControl
