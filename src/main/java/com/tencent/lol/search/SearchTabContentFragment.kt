/*
 * Shows one list of related words, fetched once per view creation for the "keywords" route
 * parameter. Each word is wrapped in a RelatedWordsItem. Item taps come back through the adapter's
 * item bridge as "event_item_click" and are turned into a feed search route.
 */
package com.tencent.lol.search

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.container.protocol.BaseProtocol
import com.tencent.lego.adapter.core.LegoAdapter
import com.tencent.lol.search.common.R
import com.tencent.lol.search.item.RelatedWordsItem
import com.tencent.lol.search.protocol.RelatedWordsProtocol
import com.tencent.lol.search.protocol.RelatedWorksEntity

/**
 * A search tab of the words related to its "keywords" (/go/customize_search/guess), one row each;
 * a tapped word opens the search for that word (with the page's "label").
 */
@RouteInfo("valpage://search_tab_content")
class SearchTabContentFragment : FragmentEx() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_common_list_recyclerview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = LegoAdapter(view.context)
        val list = view.findViewById<RecyclerView>(R.id.lego_list_recycler)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // Events whose data is not a RelatedWorksEntity, or whose title is null, are ignored.
        adapter.itemBridge.register("event_item_click") { _, _, data ->
            val word = (data as? RelatedWorksEntity)?.title ?: return@register
            val search = Uri.parse("valpage://feed_search/custom").buildUpon()
                .appendQueryParameter("keywords", word)
                .appendQueryParameter("label", getParam("label", ""))
                .build().toString()
            ActivityRouteManager.getInstance().jump(view.context, search)
        }
        // The request is not cancelled when the view goes, so its answer may arrive late;
        // onSuccess checks for that.
        RelatedWordsProtocol(getParam("keywords", "")).post(object : BaseProtocol.ProtocolCallback<List<RelatedWorksEntity>> {
            override fun onSuccess(data: List<RelatedWorksEntity>?, fromCache: Boolean) {
                // Results that arrive after the fragment is destroyed are dropped.
                if (isDestroyed) {
                    return
                }
                // Null data shows an empty list. fromCache is ignored, so cached and fresh answers
                // both replace the items.
                adapter.refreshItems(data.orEmpty().map { RelatedWordsItem(view.context, it) })
            }

            // A failure leaves the list as it is.
            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
    }
}
