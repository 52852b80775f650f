/*
 * Handles a click on a tip: it logs a tracking event, closes the floating tips view and opens the
 * tip's intent.
 */
package com.tencent.mlol.floatingview.impl.topview.tips

import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.floatingview.api.FloatingTipsView
import com.tencent.mlol.floatingview.api.TipsInfo
import com.tencent.mlol.floatingview.impl.topview.TopViewManager
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties

internal class TipsClickListener(
    private val info: TipsInfo
) : View.OnClickListener {

    /**
     * The view that gets hidden is the one TipsCache holds under VIEW_ID, not the clicked view.
     * The jump is skipped when there is no top activity.
     */
    override fun onClick(v: View?) {
        val properties = SafeProperties()
        // A missing intent or function name is recorded as an empty string.
        properties.put("clickUrl", info.intent ?: "")
        properties.put("functionName", info.function_name ?: "")
        MtaHelper.traceEvent("60469", 3040, properties)

        // 点击卡片，关闭浮窗Tips
        TopViewManager.getInstance().hide(TipsCache.findView(TipsCache.VIEW_ID) as FloatingTipsView?)

        // 跳转
        ActivityUtils.getTopActivity()?.let { activity ->
            ActivityRouteManager.getInstance().jump(activity, info.intent)
        }
    }
}
