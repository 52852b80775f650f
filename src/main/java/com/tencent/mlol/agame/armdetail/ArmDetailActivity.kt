/*
 * Shows the detail page for one weapon. It reads a weapon id and a game zone from the launch
 * parameters, posts GunSkinDetailProtocol, and binds the returned SkinBean into a collapsing
 * header, a skin progress card or a description, a skin list and a tab pager. Data moves from
 * loadData to DetailCallback.bindDetail, then to initSkinData and fillSkinList, and to initData
 * and setupTabs; setEmptyView then switches between the content and the error view. The title bar
 * style is shared state that setEmptyView, initTitle and the app bar offset listener all change.
 * initView must run before loadData, because every binding step writes to the views it looks up.
 */
package com.tencent.mlol.agame.armdetail

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.page.activity.title.TitleBarUtils
import com.tencent.container.page.activity.title.TitleBarHelper
import com.tencent.container.protocol.BaseProtocol
import com.bumptech.glide.Glide
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.kit.imageloader.ImageUrlUtils
import com.tencent.mlol.agame.armdetail.protocol.ArmGunDetailBean
import com.tencent.mlol.agame.armdetail.protocol.GunSkinDetailProtocol
import com.tencent.mlol.agame.armdetail.protocol.SkinBean
import com.tencent.mlol.agame.armdetail.protocol.SkinItemBean
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.base.ui.CollapsibleTextView
import com.tencent.qt.qtl.mvvm.DrawableStateHelper
import com.tencent.wegamex.components.progress.CircularProgressView
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.tencent.wegamex.arch.lol.tabview.TabPagerAdapter
import com.tencent.wgx.utils.DarkModeUtils
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.dialog.DialogBuilder

/**
 * 武器界面
 */
class ArmDetailActivity : LolActivity() {
    private var refreshLayout: WGSmartRefreshLayout? = null
    private var llContent: CoordinatorLayout? = null
    private var emptyView: LinearLayout? = null
    private var emptyLoadBtn: TextView? = null
    private var emptyDesc: TextView? = null
    private var navBar: View? = null
    private var collapseLayout: CollapsingToolbarLayout? = null
    private var appBar: AppBarLayout? = null
    private var tvFakeLoading: TextView? = null
    private var ivHeadBg: ImageView? = null
    private var ivArm: ImageView? = null
    private var tvName: TextView? = null
    private var tvType: TextView? = null
    private var tvDesc: CollapsibleTextView? = null
    private var skinEntryContainer: View? = null
    private var ivHeadLine: ImageView? = null

    private var progressContainer: FrameLayout? = null
    private var progressCircular: CircularProgressView? = null
    private var tvProgressDes: TextView? = null
    private var tvProgressDes2: TextView? = null
    private var tvProgressValue: TextView? = null
    private var ivProgressBg: ImageView? = null
    private var ivRightArrow: ImageView? = null
    private var llContainer: LinearLayout? = null
    private var tabLine: View? = null
    private lateinit var viewPager: ViewPager
    private var tabLayout: TabLayout? = null

    private var tabAdapter: TabPagerAdapter? = null
    /**
     * Sent with gameZone in every GunSkinDetailProtocol request, so each refresh or retry asks for
     * the same weapon.
     */
    private var armId: String = ""
    /**
     * The value "codev" makes bindDetail show the collapsible description and skin entry; any
     * other value shows the progress card and skin list.
     */
    private var gameZone: String = ""
    /**
     * Null until a load succeeds. The app bar offset listener ignores scrolling while this is
     * null, so the title style stays as setEmptyView left it.
     */
    private var skinBean: SkinBean? = null
    /**
     * One list reused across loads. initData clears it before refilling it, so tabs from an
     * earlier response do not pile up.
     */
    private val tabInfos = mutableListOf<ModeTabInfo>()
    /**
     * Only ever set to true in this class, by the failure branch of setEmptyView.
     */
    var noNetWorkState = false

    override fun getLayoutId() = R.layout.agame_arm_detail_activity

    override fun initTitle() {
        super.initTitle()
        // The page starts opaque, before any data arrives. A successful load switches it to
        // transparent through setEmptyView.
        applyOpaqueTitle()
    }

    override fun getTitleBarMode(): Int = 1

    override fun onCreate() {
        super.onCreate()
        // Both parameters are read before initView and loadData, because the first request needs
        // them.
        armId = getParam("", "")
        gameZone = getParam("game_zone", "")
        // Views must be looked up before loadData, since the callback binds straight into them.
        initView()
        loadData()
    }

    override fun needSetStatusBarLightMode(): Boolean {
        return false
    }

    private fun initView() {
        refreshLayout = findViewById(R.id.refresh_layout)
        llContent = findViewById(R.id.ll_content)
        navBar = findViewById(R.id.nav_bar)
        collapseLayout = findViewById(R.id.collapse_layout)
        appBar = findViewById(R.id.appbar)
        tvFakeLoading = findViewById(R.id.agent_detail_fake_loading)
        ivHeadBg = findViewById(R.id.iv_head_bg)
        ivArm = findViewById(R.id.iv_arm)
        tvName = findViewById(R.id.tv_name)
        tvType = findViewById(R.id.tv_type)
        tvDesc = findViewById(R.id.arm_detail_head_des)
        skinEntryContainer = findViewById(R.id.agame_arm_detail_head_skin_entry_container)
        ivHeadLine = findViewById(R.id.agent_detail_head_line)
        progressContainer = findViewById(R.id.progress_container)
        progressCircular = findViewById(R.id.progress_circular)
        tvProgressDes = findViewById(R.id.tv_progress_des)
        tvProgressDes2 = findViewById(R.id.tv_progress_des2)
        tvProgressValue = findViewById(R.id.tv_progress_value)
        ivProgressBg = findViewById(R.id.iv_progress_bg)
        ivRightArrow = findViewById(R.id.ic_right_arrow)
        llContainer = findViewById(R.id.ll_container)
        tabLine = findViewById(R.id.tab_line)
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)
        emptyView = findViewById<View>(R.id.empty_view) as LinearLayout
        emptyDesc = findViewById<View>(R.id.empty_desc) as TextView
        emptyLoadBtn = findViewById<View>(R.id.empty_load_bth) as TextView

        val titleHeight: Int = getTitleBarHeight()
        // A negative height is skipped. Otherwise the collapsed header stops at the title bar
        // height and cannot scroll under it.
        titleHeight.takeIf { it >= 0 }?.apply {
            collapseLayout?.minimumHeight = titleHeight
        }

        tabAdapter = TabPagerAdapter(context, supportFragmentManager)
        viewPager.adapter = tabAdapter
        // Keeps two pages on each side of the current one alive, so their fragments are not
        // recreated on nearby swipes.
        viewPager.offscreenPageLimit = 2
        tabLayout?.setupWithViewPager(viewPager)

        // TabListener restyles only tabs that have the custom view from setupTabs. Tabs without
        // one keep their default look.
        tabLayout?.addOnTabSelectedListener(TabListener())
        appBar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, i: Int) {
                // The collapse ratio runs from 0 to 1. For example, abs(i) of 300 with a
                // totalScrollRange of 600 gives 0.5, which is just enough for the opaque title.
                val ratio = kotlin.math.abs(i) * 1f / appBarLayout!!.totalScrollRange
                Logger.info("addOnOffsetChangedListener","ratio=${ratio}      appBarLayout.totalScrollRange=${appBarLayout.totalScrollRange}")
                // Before the first successful bind the header is not filled, so scroll changes
                // leave the title alone.
                if (skinBean != null) {
                    if (ratio >= 0.5) {
                        applyOpaqueTitle()
                    } else {
                        applyTransparentTitle()
                    }
                    // This runs after the style switch, so the alpha follows the scroll smoothly
                    // instead of staying at the 0 or 1 those helpers set.
                    setTitleAlpha(ratio)
                }
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // When there is no connection, the spinner is stopped here at once. Otherwise
                // DetailCallback stops it after the request ends.
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show("")
                    this@ArmDetailActivity.refreshLayout?.finishRefresh()
                } else {
                    loadData()
                }
            }
        })
        // Retry from the error view. No refresh is running here, so nothing needs to be finished
        // on the offline path.
        emptyLoadBtn!!.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show("")
                } else {
                    loadData()
                }
            }
        })
        refreshLayout?.setOnMultiListener(RefreshStateListener())

        refreshLayout?.setOnMultiListener(object : SimpleMultiListener() {
            // Stretches the header background with the pull. A percent of 0.3 scales it to 1.3 on
            // both axes.
            override fun onHeaderMoving(refreshHeader: RefreshHeader?, isDragging: Boolean,
                                        percent: Float, offset: Int, headerHeight: Int,
                                        extendHeight: Int) {
                Logger.info("devuser","percent:$percent")
                ivHeadBg?.scaleY = 1 + percent
                ivHeadBg?.scaleX = 1 + percent
            }

            override fun onStateChanged(refreshLayout: RefreshLayout,
                                        oldState: RefreshState, newState: RefreshState) {
                // Index 1 of compoundDrawables is the top drawable. DrawableStateHelper animates
                // it to match the refresh state, in place of the library header.
                val ivHeader = tvFakeLoading?.compoundDrawables?.get(1)
                DrawableStateHelper.applyRefreshState(tvFakeLoading, ivHeader, newState)
            }
        })
        // After 200 ms the library's own refresh header is hidden. The fake loading text then
        // stands in for it.
        refreshLayout?.postDelayed({
            refreshLayout?.refreshHeader?.view?.visibility = View.INVISIBLE
        }, 200)
    }

    /**
     * Used when the header image lies under the title: the bar is fully transparent, dark mode is
     * off and the back icon is white.
     */
    private fun applyTransparentTitle() {
        setTitleAlpha(0f)
        DarkModeUtils.setDarkMode(this, false)
        title = ""
        val title = getTitleView()
        TitleBarHelper.setBackButton(title.container, R.drawable.nav_back_white_hard,
                object : SafeClickListener() {
                    override fun onSafeClick(v: View?) {
                        finish()
                    }
                })
    }

    /**
     * Used when no header image shows through, such as at start, on error or when collapsed past
     * half. The bar is fully opaque, dark mode is on and a back button drawn for a white
     * background is used.
     */
    private fun applyOpaqueTitle() {
        setTitleAlpha(1f)
        DarkModeUtils.setDarkMode(this, true)
        setTitleColor(context.resources.getColor(R.color.C7))
        title = ""
        val title = getTitleView()
        TitleBarHelper.setBackButton(title.container, R.drawable.nav_back_btn_whitebg_selector,
                object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        finish()
                    }
                })
    }


    /**
     * Fills the name, type, icon and tabs from gun_data. Each tab's scheme_url is parsed and
     * rebuilt into the page URL for its fragment.
     */
    private fun initData(data: ArmGunDetailBean) {
        ivHeadBg?.visibility = View.VISIBLE
        tabInfos.clear()
        ImageLoader3.load(this, data.icon, ivArm)
        tvName?.text = data.name
        tvType?.text = "${data.type_name}"
        // When tabs is empty, tabInfos is still cleared, but the adapter and tab strip are left as
        // they were.
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(data.tabs)) {
            data.tabs!!.forEach {
                it?.apply {
                    val builder = Uri.parse(this.scheme_url).buildUpon()
                    tabInfos.add(ModeTabInfo(builder?.toString(), this.title))
                }
            }
            tabAdapter?.setTabs(tabInfos)
            setupTabs(tabInfos)
        }
    }

    /**
     * A new protocol object is made on each call. The first load, pull-to-refresh and the retry
     * button all go through here.
     */
    private fun loadData() {
        val protocol = GunSkinDetailProtocol(armId, gameZone)
        protocol.post(this, DetailCallback())
    }

    inner class DetailCallback : BaseProtocol.ProtocolCallback<Any?> {
        override fun onSuccess(result: Any?, fromCache: Boolean) {
            // fromCache is passed on, but bindDetail does not branch on it.
            bindDetail(result as SkinBean?, fromCache)
        }

        /**
         * Binds one response: zone-specific header parts first, then the shared basics. After that
         * it ends the refresh and shows the content with a transparent title.
         */
        fun bindDetail(result: SkinBean?,fromCache: Boolean) {
            skinBean = result
            val isCodevDetail = gameZone == "codev"
            if (isCodevDetail) {
                tvDesc?.visibility = View.VISIBLE
                tvDesc?.setOnClickListener(DescClickListener(result))
                skinEntryContainer?.visibility = View.VISIBLE
                skinEntryContainer?.setOnClickListener(IntentClickListener(result))
                ivHeadBg?.setImageResource(R.drawable.bg_codev_head)
                // The full text goes to the collapsible view. Tapping it opens the whole
                // description in a dialog.
                tvDesc?.setFullString(result?.gun_data?.describe)
            } else {
                progressContainer?.visibility = View.VISIBLE
                ivRightArrow?.visibility = View.VISIBLE
                ivHeadBg?.setImageResource(R.drawable.bg_valorant_head)

                //武器描述
                tvDesc?.text = result?.gun_data?.describe
                // The description is set as plain text here, and the skin progress card and list
                // are filled.
                initSkinData(result)
            }
            //基础信息
            result?.gun_data?.let { initData(it) }

            refreshLayout?.finishRefresh()
            setEmptyView(true, "")
        }

        inner class DescClickListener(private val result: SkinBean?) : View.OnClickListener {
            override fun onClick(v: View) {
                showDesDialog(v.context, result?.gun_data)
            }

        }

        inner class IntentClickListener(private val result: SkinBean?) : View.OnClickListener {
            override fun onClick(v: View) {
                // A null or empty intent falls back to the fixed route below.
                val intent = result?.intent ?: ""
                ActivityRouteManager.getInstance().jump(v.context, if (intent.isEmpty())
                    "valpage://rn_page?&bundle=ValorantCodevWeaponSkinList&navigationBarHidden=1" else intent)
            }
        }

        /**
         * A failed request stops the spinner and replaces the content with the error view, showing
         * errMsg.
         */
        override fun onFail(errCode: Int, errMsg: String?) {
            refreshLayout?.finishRefresh()
            setEmptyView(false, errMsg)
        }
    }

    private fun showDesDialog(context: Context, data: ArmGunDetailBean?) {
        // Without gun_data no dialog is shown. A null describe shows an empty message.
        data ?: return
        val dialogBuilder = DialogBuilder(context)
        dialogBuilder.setTitle("${data.name}")
                .setMessage(data.describe ?: "")
                .setMessageColor(context.resources.getColor(R.color.text_1))
                .setPositiveText("")
                .show()
    }

    private fun initSkinData(data: SkinBean?) {
        data ?: return

        // The total shown is at least 1, so a total of 0 with progress 0 reads "0/1".
        val str = "${data.progress}/${data.total.coerceAtLeast(1)}"
        val spannableString = SpannableString(str)
        val colorSpan1 = ForegroundColorSpan(com.blankj.utilcode.util.ColorUtils.string2Int(""))
        // The two spans split the text at the end of the progress digits. For "7/20" the first
        // span covers "7" and the second covers "/20".
        spannableString.setSpan(colorSpan1, 0, "${data.progress}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan2 = ForegroundColorSpan(com.blankj.utilcode.util.ColorUtils.string2Int(""))
        spannableString.setSpan(colorSpan2, "${data.progress}".length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvProgressValue?.text = spannableString
        // Integer percentage: progress 7 of total 20 gives 700 / 20 = 35. coerceAtLeast(1) keeps a
        // zero total from dividing by zero.
        progressCircular?.setProgress(data.progress * 100 / data.total.coerceAtLeast(1))

        // The size is picked by digit count using the raw total. Both at 3+ digits gives 16sp,
        // both at 2 digits gives 20sp, both at 1 digit gives 25sp, and mixed cases such as 9/12
        // give 23sp.
        if (data.progress > 99 && data.total > 99) {
            tvProgressValue?.setTextSize(COMPLEX_UNIT_SP, 16f)
        } else if (data.progress in 10..99 && data.total in 10..99) {
            tvProgressValue?.setTextSize(COMPLEX_UNIT_SP, 20f)
        } else if (data.progress < 10 && data.total < 10) {
            tvProgressValue?.setTextSize(COMPLEX_UNIT_SP, 25f)
        } else {
            tvProgressValue?.setTextSize(COMPLEX_UNIT_SP, 23f)
        }
        // If the font asset fails to load, the exception is only logged and the view keeps its
        // current typeface.
        try {
            val typeface = Typeface.createFromAsset(Utils.getApp().applicationContext.assets,
                    "fonts/DINPro-CondMedium.ttf");
            tvProgressValue?.setTypeface(typeface);
        } catch (e: Exception) {
            Logger.printException(e)
        }

        ivRightArrow?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ivRightArrow?.context?.apply {
                    ActivityRouteManager.getInstance().jump(this, data.intent)
                }
            }

        })

        // Counts as complete only when total is positive and fully reached. Then the background
        // image and the first description show. In every other case, including total 0, the second
        // description shows.
        if (data.total > 0 && data.progress == data.total) {
            ivProgressBg?.visibility = View.VISIBLE
            tvProgressDes?.visibility = View.VISIBLE
            tvProgressDes2?.visibility = View.GONE
        } else {
            ivProgressBg?.visibility = View.INVISIBLE
            tvProgressDes?.visibility = View.GONE
            tvProgressDes2?.visibility = View.VISIBLE
        }
        tvProgressDes?.text = data.progress_des

        tvProgressDes2?.text = data.progress_des
        fillSkinList(llContainer, data.skin_list)
    }

    /**
     * Rebuilds the rows only when the list is non-empty. A null or empty list leaves earlier rows
     * in place.
     */
    private fun fillSkinList(res: LinearLayout?, data: List<SkinItemBean>?) {
        if (!com.blankj.utilcode.util.ObjectUtils.isEmpty(data)) {
            res?.removeAllViews()
            data!!.forEach {
                val valSkinItemView = LayoutInflater.from(this).inflate(R.layout.val_arm_skin_item_layout, res, false)
                val bgValSkin = valSkinItemView.findViewById<ImageView>(R.id.bg_val_skin)
                val ivValSkin = valSkinItemView.findViewById<ImageView>(R.id.ic_val_skin)
                val tvName = valSkinItemView.findViewById<TextView>(R.id.tv_name)
                val tvDes = valSkinItemView.findViewById<TextView>(R.id.tv_des)
                val ivValSkinCost = valSkinItemView.findViewById<ImageView>(R.id.ic_val_skin_cost)

                // Qualities 1 to 5 pick their own background. Any other value keeps the quality-1
                // background.
                var resourceId: Int = R.drawable.va_weapon_main_bg_1
                if (it.quality == 1) {
                    resourceId = R.drawable.va_weapon_main_bg_1
                } else if (it.quality == 2) {
                    resourceId = R.drawable.va_weapon_main_bg_2
                } else if (it.quality == 3) {
                    resourceId = R.drawable.va_weapon_main_bg_3
                } else if (it.quality == 4) {
                    resourceId = R.drawable.va_weapon_main_bg_4
                } else if (it.quality == 5) {
                    resourceId = R.drawable.va_weapon_main_bg_5
                }
                bgValSkin.setImageResource(resourceId)

                // The default weapon image covers loading, failed and null URLs. GIF and WebP
                // images get CenterInside through their own transformations, so animated skins
                // keep their frames.
                Glide.with(this).load(ImageUrlUtils.prepareUrl(it.icon)).placeholder(R.drawable.va_weapon_default).
                        error(R.drawable.va_weapon_default).
                        fallback(R.drawable.va_weapon_default).
                        dontAnimate().
                        transform(GifDrawable::class.java,GifDrawableTransformation(CenterInside())).
                        transform(WebpDrawable::class.java,WebpDrawableTransformation(CenterInside())).into(ivValSkin)

                tvName.text = it.name
                // lock_status 0 hides the cost icon. Any other value shows the price with the
                // icon.
                if (it.lock_status == 0) {
                    tvDes.text = ""
                    ivValSkinCost.visibility = View.GONE
                } else {
                    tvDes.text =it.price
                    ivValSkinCost.visibility = View.VISIBLE
                }
                valSkinItemView.setOnClickListener(SkinItemClickListener(valSkinItemView, it))
                res?.addView(valSkinItemView)
            }

        }
    }

    /**
     * Jumps to the skin's own intent, using the row's context so it does not need the activity.
     */
    private class SkinItemClickListener(val itemView: View?, val data: SkinItemBean?) : SafeClickListener() {
        override fun onSafeClick(v: View?) {
            itemView?.context?.apply {
                ActivityRouteManager.getInstance().jump(this, data?.intent)
            }
        }
    }

    /**
     * The selected style is bold 18dp with the indicator, the unselected style is normal 14dp
     * without it. setupTabs applies the same two styles and must stay in sync.
     */
    private class TabListener : TabLayout.OnTabSelectedListener {
        /**
         * Tapping the current tab again changes nothing.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.apply {
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
                val tvIndicator = tab.customView?.findViewById<View>(R.id.tv_tab_indicator)
                tvTitle?.isSelected = false
                tvIndicator?.visibility = View.GONE

                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvTitle?.setTextSize(COMPLEX_UNIT_DIP,  14f)
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.apply {
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
                val tvIndicator = tab.customView?.findViewById<View>(R.id.tv_tab_indicator)
                tvTitle?.isSelected = true
                tvIndicator?.visibility = View.VISIBLE
                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvTitle?.setTextSize(COMPLEX_UNIT_DIP, 18f)
            }
        }

    }

    class RefreshStateListener : SimpleMultiListener() {
        override fun onHeaderMoving(refreshHeader: RefreshHeader?, isDragging: Boolean,
                                    percent: Float, offset: Int, headerHeight: Int,
                                    extendHeight: Int) {
            super.onHeaderMoving(refreshHeader, isDragging, percent, offset, headerHeight, extendHeight)
        }
    }

    /**
     * A null list or a single tab hides the tab strip and its line and gives the pager a
     * background instead. setupTabs is only called with a non-empty list, so zero tabs does not
     * reach here.
     */
    private fun setupTabs(tabInfos: List<ModeTabInfo>?) {
        if (tabInfos == null || tabInfos.size == 1) {
            viewPager.setBackgroundResource(R.drawable.agame_detail_tab_bg)
            tabLayout?.visibility = View.GONE
            tabLine?.visibility = View.GONE
        } else {
            tabLayout?.visibility = View.VISIBLE
            tabLine?.visibility = View.VISIBLE
            for (i in 0 until tabInfos.size) {
                val tab = tabLayout?.getTabAt(i)
                tab?.apply {
                    // Custom views are set after setupWithViewPager has made the tabs, so getTabAt
                    // returns the tabs that match tabInfos.
                    setCustomView(R.layout.layout_tab_item)

                    val tvTitle = customView!!.findViewById<TextView>(R.id.tv_tab_title)

                    tvTitle.maxLines = 1
                    tvTitle?.text = tabInfos[i].title

                    val tvIndicator = customView!!.findViewById<View>(R.id.tv_tab_indicator)

                    // Only the pager's current item starts selected. Later changes come from
                    // TabListener.
                    if (i == viewPager.currentItem) {
                        tvTitle?.isSelected = true
                        tvIndicator?.visibility = View.VISIBLE
                        tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tvTitle?.setTextSize(COMPLEX_UNIT_DIP, 18f)
                    } else {
                        tvTitle?.isSelected = false
                        tvIndicator?.visibility = View.GONE
                        tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        tvTitle?.setTextSize(COMPLEX_UNIT_DIP, 14f)
                    }
                }

            }
        }
    }

    /**
     * @param loadSuccess 是否成功
     * @param tip         失败文案
     */
    fun setEmptyView(loadSuccess: Boolean, tip: String?) {
        // Success shows the content and switches to the transparent title over the header image.
        if (loadSuccess) {
            emptyView?.visibility = View.GONE
            llContent?.visibility = View.VISIBLE
            applyTransparentTitle()
        } else {
            // A null or empty tip clears the description text instead of keeping an older message.
            if (TextUtils.isEmpty(tip)) {
                emptyDesc?.text = ""
            } else {
                emptyDesc?.text = tip
            }
            emptyView?.visibility = View.VISIBLE
            emptyLoadBtn?.text = ""
            llContent?.visibility = View.GONE
            // With the content hidden there is no header image behind the bar, so the opaque title
            // is used.
            applyOpaqueTitle()
            noNetWorkState = true
        }
    }

    /**
     * Used in initView as the collapsed minimum height of the collapsing header.
     */
    private fun getTitleBarHeight() =
            TitleBarUtils.getTitleBarHeight(this)
}
