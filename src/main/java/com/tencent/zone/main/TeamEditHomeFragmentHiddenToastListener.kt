/*
 * Flags a tab result with hiddenToast when the response code is 1003, the code
 * TeamEditHomeFragment uses to show its no-permission panel. A null result or content is ignored.
 */
package com.tencent.zone.main

import com.tencent.common.datasource.model.DataResult
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp
import com.tencent.zone.main.data.NewZoneDataSource
import com.tencent.zone.main.data.entity.NewZoneRsp

object TeamEditHomeFragmentHiddenToastListener : NewZoneDataSource.TabsCallback {
    override fun onTabsReady(result: DataResult.Result<TabConfigRsp>?, content: NewZoneRsp?) {
        if (result != null && content != null && content.code == 1003) {
            result.putExtra("hiddenToast", true)
        }
    }
}
