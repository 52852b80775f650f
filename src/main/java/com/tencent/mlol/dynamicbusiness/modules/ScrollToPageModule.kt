/*
 * Implements ListViewManager.scrollToPage. It finds the view registered as ValCardHorizontalList
 * inside the bound content view and, if that view is a ListContainer, tells it which page to show.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.mlol.dynamicbusiness.list.view.ListContainer

@ApiFun(classModule = "ListViewManager", names = ["scrollToPage"])
class ScrollToPageModule : AbsModule() {

    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        when (event) {
            "scrollToPage" -> {
                // Without a bound content view the script gets false. Once the view exists, the
                // answer is true even if no list is found.
                val contentView = apiManager?.bindContext?.contentView ?: return false

                val view = ViewIdUtils.findViewById(
                    contentView,
                    "ValCardHorizontalList"
                )
                // A non-Int first param, such as 1.0, falls back to page 0.
                val page = params?.get(0) as? Int
                if (view != null && view is ListContainer) {
                    view.setScrollToPage(page ?: 0)
                }
                return true
            }
        }
        return null
    }

    companion object
}
