/*
 * Lists a role's coupons, fetched by one POST when the view is created. The caller sets the role,
 * mode, goods and limit through the setters before the view exists, because buildBody reads those
 * fields only at that moment; the type comes from the arguments set by newInstance. A successful
 * answer replaces both coupons and the adapter's text rows in the same order, so a tapped row's
 * position indexes the matching coupon.
 */
package com.tencent.mlol.mall.lgame.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.mall.lgame.data.GiftCoupon
import com.tencent.mlol.mall.lgame.data.Role
import com.tencent.qtl.mall.lgame.R
import org.json.JSONObject

/**
 * The coupons of a role, loaded from the server. In MODE_SELECT the coupons fitting the given
 * goods are asked for, and tapping one (when selectable) reports it to the listener.
 */
class GiftCouponListFragment : Fragment() {

    enum class ViewMode { MODE_LIST, MODE_SELECT }

    interface OnCouponItemSelectedListener {
        fun onCouponItemSelected(position: Int, coupon: GiftCoupon)
    }

    /**
     * Only the type is kept in arguments; these settings are plain fields, so a fragment the
     * system recreates starts again with no role, MODE_LIST, no goods, limit 0 and nothing
     * selectable.
     */
    private var role: Role? = null
    private var viewMode = ViewMode.MODE_LIST
    private var goodsJson: String? = null
    private var limit = 0
    private var selectable = false
    private var listener: OnCouponItemSelectedListener? = null
    private val coupons = ArrayList<GiftCoupon>()

    fun setRole(role: Role) {
        this.role = role
    }

    fun setViewMode(mode: ViewMode, goodsJson: String?, limit: Int, selectable: Boolean) {
        this.viewMode = mode
        this.goodsJson = goodsJson
        this.limit = limit
        this.selectable = selectable
    }

    fun setOnCouponItemSelectedListener(listener: OnCouponItemSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mall_lgame_fragment_gift_coupon_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<ListView>(R.id.coupon_list)
        val emptyView = view.findViewById<TextView>(R.id.coupon_empty)
        val adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            if (viewMode == ViewMode.MODE_SELECT && selectable) {
                // coupons[position] matches the tapped row because onSuccess maps the adapter's
                // rows from coupons one to one; in MODE_LIST, or when not selectable, taps do
                // nothing.
                listener?.onCouponItemSelected(position, coupons[position])
            }
        }
        GiftCouponListProtocol(buildBody(arguments?.getString(ARG_TYPE))).post(activity, object : BaseProtocol.ProtocolCallback<CouponListResult> {
            override fun onSuccess(data: CouponListResult?, fromCache: Boolean) {
                // Clearing both lists first makes a later answer replace the rows rather than add
                // to them; each row reads "name  desc" with a missing part left blank, so name "A"
                // with desc null gives "A  ".
                coupons.clear()
                data?.coupons?.let { coupons.addAll(it) }
                adapter.clear()
                adapter.addAll(coupons.map { "${it.name ?: ""}  ${it.desc ?: ""}" })
                emptyView.visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // A failure leaves any earlier rows in place and only makes the empty view
                // visible.
                emptyView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Null settings go out as "" or 0, so with no role in MODE_LIST the body carries type "",
     * area_id 0, role_id "", mode "list", goods "" and limit 0; goodsJson is put as a string, so
     * its JSON travels escaped inside a string value.
     */
    private fun buildBody(type: String?): String = JSONObject().apply {
        put("type", type ?: "")
        put("area_id", role?.areaId ?: 0)
        put("role_id", role?.roleId ?: "")
        put("mode", if (viewMode == ViewMode.MODE_SELECT) "select" else "list")
        put("goods", goodsJson ?: "")
        put("limit", limit)
    }.toString()

    class CouponListResult {
        @SerializedName("coupons") var coupons: List<GiftCoupon>? = null
    }

    @Protocol(path = "/go/mall/coupon/list")
    class GiftCouponListProtocol(private val body: String) : BaseProtocol<CouponListResult>() {
        override fun getProtocolBody(): String = body
    }

    companion object {
        private const val ARG_TYPE = "type"

        fun newInstance(type: String?): GiftCouponListFragment = GiftCouponListFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }
}
