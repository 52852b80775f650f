package com.tencent.mlol.dynamicbusiness

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.mlol.dynamicbusiness.view.DynamicUiViewHolder
import com.tencent.mlol.dynamiclayout.binding.ViewBinder
import org.json.JSONObject

/**
 * A page (or tab) that shows the dynamic layout named by its "layout" parameter. The host gives the
 * layout its start parameters and data; a view binder lets the host reach the layout's views.
 */
@RouteInfo("valpage://dynamic_page")
class DynamicFragment : FragmentEx() {

    private var holder: DynamicUiViewHolder<JSONObject>? = null
    private var dynamicParams: JSONObject? = null
    private var viewBinder: ViewBinder? = null
    private var json: JSONObject? = null

    /** The start parameters ("initParam"), given before the page is shown. */
    fun setDynamicParams(params: JSONObject?) {
        dynamicParams = params
    }

    fun setViewBinder(binder: ViewBinder?) {
        viewBinder = binder
        holder?.setLayoutListener(binder)
    }

    /** New start parameters: the layout is bound again with them. */
    fun updateParams(params: JSONObject?) {
        dynamicParams = params
        holder?.let {
            it.bindContext?.set("initParam", params)
            it.bindData(json ?: JSONObject(), 0)
        }
    }

    /** New data ("bean") for the layout. */
    fun updateJson(data: JSONObject?) {
        json = data
        if (data != null) {
            holder?.bindData(data, 0)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layout = getParam("layout", "")
        holder = DynamicUiViewHolder<JSONObject>(root, layout, 0, 0, dynamicParams, childFragmentManager).also {
            it.setLayoutListener(viewBinder)
            json?.let { data -> it.bindData(data, 0) }
        }
        return root
    }

    override fun onPageVisible() {
        super.onPageVisible()
        holder?.becomeVisible()
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        holder?.becomeInvisible()
    }

    override fun onDestroyView() {
        holder?.destroy()
        holder = null
        super.onDestroyView()
    }
}
