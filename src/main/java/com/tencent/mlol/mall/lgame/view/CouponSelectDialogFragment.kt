/*
 * Shows a bottom-anchored coupon picker for one role by hosting a GiftCouponListFragment in select
 * mode. The constructor's goods list is turned into a JSON string by couponsToJson and handed,
 * with limit and selectable, to that child. The child's pick is passed to the listener given
 * through setListener, and then the dialog closes. onCreateView sets up the window before
 * inflating, and onStart sizes it, so the layout is in place before the window is shown. A "more"
 * row opens moreRoute only when that route is non-empty.
 */
package com.tencent.mlol.mall.lgame.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.mlol.mall.lgame.data.GiftCoupon
import com.tencent.mlol.mall.lgame.data.Goods
import com.tencent.mlol.mall.lgame.data.Role
import com.tencent.qtl.mall.lgame.R
import com.tencent.wgx.utils.DarkModeUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CouponSelectDialogFragment(
        private var role: Role?,
        private var coupons: List<Goods>?=null,
        private var limit:Int,
        private var selectable:Boolean,
        private var moreRoute: String?) : DialogFragment() {

    private var listener : GiftCouponListFragment.OnCouponItemSelectedListener ?= null

    private var cache : HashMap<Any, Any> ?= null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogPopTheme)
    }

    /**
     * Returns this so it can be chained after the constructor; the listener is read only when a
     * coupon is picked, so setting it any time before then takes effect.
     */
    fun setListener(listener: GiftCouponListFragment.OnCouponItemSelectedListener?): CouponSelectDialogFragment {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        // set position
        val lp = window?.attributes?.apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            windowAnimations = R.style.Animation_Design_BottomSheetDialog
        }
        window?.attributes = lp
        // requestFeature has to run before any content is added to the window, so it stays ahead
        // of the inflate call below.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        dialog!!.setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // hide the navigation bar again whenever the system shows it
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            var uiOption = visibility
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            uiOption = uiOption or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            if (Build.VERSION.SDK_INT >= 19) {
                uiOption = uiOption or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            window?.decorView?.systemUiVisibility = uiOption
        }
        val rootView = inflater.inflate(R.layout.mall_lgame_activity_my_coupon_list, container)
        bindViews(rootView)
        return rootView
    }

    private fun bindViews(view: View) {

        view.findViewById<TextView>(R.id.tv_my_coupon_title)?.let {
            // String templates print a null role's fields as the text "null".
            it.text = "优惠券发放至当前角色：${role?.areaName} ${role?.roleName}"
        }
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view.findViewById<View>(R.id.fl_more_coupon_container)?.let {
            // TextUtils.isEmpty is true for both null and "", so either one hides the row.
            if (!TextUtils.isEmpty(moreRoute)) {
                it.visibility = View.VISIBLE
                it.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ActivityRouteManager.getInstance().jump(view.context,moreRoute)
                    }
                })
            } else{
                it.visibility = View.GONE
            }
            // Only the light theme swaps in the black right arrow; the dark theme keeps whatever
            // the layout sets.
            if (!DarkModeUtils.isDarkMode()) {
                it.findViewById<TextView>(R.id.tv_more_coupon)?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_black_16x26, 0)
                }
            }
        }
        var fragment = GiftCouponListFragment.newInstance(null).also {
            if (role != null) it.setRole(role!!)
            // couponsToJson gives null when the goods list is null or empty.
            it.setViewMode(GiftCouponListFragment.ViewMode.MODE_SELECT, couponsToJson(coupons),limit,selectable)
            it.setOnCouponItemSelectedListener(object : GiftCouponListFragment.OnCouponItemSelectedListener {
                override fun onCouponItemSelected(position: Int, coupon: GiftCoupon) {
                    listener?.let {
                        it.onCouponItemSelected(position,coupon)
                    }
                    // The dialog is dismissed after forwarding, even when no listener was set.
                    dismiss()
                }
            })
        }
        // The child list is added into fragment_container inside the view that was just inflated.
        childFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    override fun onStart() {
        super.onStart()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog?.window?.apply {
            val params = getAttributes()
            params.dimAmount = 0.5f;
            decorView?.setPadding(0, 0, 0, 0)
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            Logger2.info("CouponSelectDialogFragment", "onStart width:$width, height:$height")
            // For example, on a 1080x2340 px screen at density 3, 241dp is 723 px, so the window
            // becomes 1080 by 1617.
            setLayout(width, height - SizeUtils.dp2px(241f))
            setAttributes(params)
        }
    }

    /**
     * Maps each Goods to an object whose recid, catid, itemid and price are string forms, so a
     * null field becomes "null", while discount keeps its own type. For example, recId 5 gives
     * [{"recid":"5",...}]. If a JSONException is thrown, the loop stops and the array built so far
     * is returned.
     */
    private fun couponsToJson(list: List<Goods>?) :String?{
        if (ObjectUtils.isNotEmpty(list)) {
            val jsonArray = JSONArray()
            try {
                list?.forEach {
                    val jsonObject = JSONObject()
                    jsonObject.put("recid", "${it.recId.toString()}")
                    jsonObject.put("catid", "${it.catId.toString()}")
                    jsonObject.put("itemid", "${it.itemId.toString()}")
                    jsonObject.put("price", "${it.price.toString()}")
                    jsonObject.put("discount", it.discount)
                    jsonArray.put(jsonObject)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonArray.toString()
        } else {
            return null
        }
    }

    fun clearCache() {
        cache?.let {
            it.clear()
        }
    }


    /**
     * The cache map is emptied along with the view; when cache is null this does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()

    }
}
