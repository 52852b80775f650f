package com.tencent.mlol.sns.dressup

/**
 * <p>状态监听器</p>
 */
interface DressupStateListener{
    /**
     * 穿戴状态变化
     * @param isUpdate
     */
    fun onDressupChanged(isUpdate: Boolean)
}
