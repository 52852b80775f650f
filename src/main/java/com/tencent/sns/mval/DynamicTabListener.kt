/*
 * Sets up the tab pages of the "mine" screen once their content exists. The tab view reports each
 * created page to onFragmentCreated, which passes the host fragment's context and the tab uri on
 * to onTabContentReady.
 */
package com.tencent.sns.mval

import android.content.Context
import androidx.fragment.app.Fragment
import com.tencent.mlol.dynamicbusiness.DynamicFragment
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

class DynamicTabListener(
        private val mineFragment: ValMineFragment) : SimpleTabView.FragmentListener {

    /**
     * The tab pages of this framework are made when their content is wanted, so setup runs then.
     */
    override fun onFragmentCreated(tabEntity: ModeTabInfo, index: Int,
                                      fragment: Fragment) {
        onTabContentReady(mineFragment.requireContext(), tabEntity.uri, fragment)
    }

    fun onTabContentReady(
            context: Context, url: String, fragment: Fragment) {
        // Pages that are not dynamic-layout fragments get no setup.
        if (fragment !is DynamicFragment) {
            return
        }
        // The page gets the host's dynamic params and a MineCardBinder, which later binds the card
        // views back onto the same host fragment.
        fragment.setDynamicParams(ValMineFragment.getDynamicParams(mineFragment))
        fragment.setViewBinder(MineCardBinder(mineFragment, context))
    }
}
