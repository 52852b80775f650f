package com.tencent.predeterminemoudles.bean

data class GameBookBean(val accountInfoList: List<ReserveAccountInfo>?) {
    /**
     * Only the first account entry is read; a null or empty list gives null.
     */
    val data: ReserveAccountInfo? get() = accountInfoList?.firstOrNull()

    val resStatus: Int
        get() {
            // Falls back to 0 when there is no account or reserve info.
            return data?.reserveInfo?.resStatus ?: 0
        }
}
