package com.tencent.sns.mval

import android.content.Context
import androidx.fragment.app.Fragment
import com.tencent.mlol.dynamicbusiness.DynamicFragment
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

class DynamicTabListener(
        private val mineFragment: ValMineFragment) : SimpleTabView.OnTabFragmentListener {

    /**
     * Nothing is done at creation time. Setup waits until the tab content is ready.
     */
    override fun onTabFragmentCreated(tabEntity: ModeTabInfo, index: Int,
                                      fragment: Fragment) {

    }

    override fun onTabContentReady(
            context: Context, url: String, fragment: Fragment) {
        // Only DynamicFragment tabs receive the dynamic params and the card binder. Other tabs are
        // left as they are.
        if (fragment !is DynamicFragment) {
            return
        }
        fragment.setDynamicParams(ValMineFragment.getDynamicParams(mineFragment))
        fragment.setViewBinder(MineCardBinder(mineFragment, context))
    }
}
