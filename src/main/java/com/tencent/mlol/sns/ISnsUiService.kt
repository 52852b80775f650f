package com.tencent.mlol.sns

import com.tencent.container.app.UiService
import com.tencent.wegamex.service.WegameService

/**
 * Sns 关联外壳
 */
interface ISnsUiService: UiService, WegameService {

    /**
     * 获取用户称谓对象
     */
    fun getSelfTireView()

}
