/*
 * Hosts a comment list under a routed header page, and can add icon buttons to the host activity's
 * title bar. onCreate reads three string parameters. onViewCreated then sets up the pager and
 * sticky state, builds the title-bar buttons from a JSON list, and routes the header page.
 * buildTabConfig supplies one tab that points at the news comment page for contentId. The fragment
 * keeps contentId and the header's pageUniqueId, and the button click listener reads them back
 * through the companion functions.
 */
package com.tencent.mlol.comment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.api.RouteInfo
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.common.log.Logger
import com.tencent.container.page.activity.QTActivity
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.comment.impl.R
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

@RouteInfo("valpage://comment_list_with_header")
class CommentListWithHeaderFragment : SimpleStickyTabFragment() {
    private var headerUri: String? = null
    private var contentId: String? = null
    private var rightBtns: String? = null
    private var pageUniqueId: String? = null
    private var cache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerUri = getParam("headerUri", "")
        contentId = getParam("contentId", "")
        rightBtns = getParam("rightBtns", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_comment_list_with_header,
            container,
            false
        )
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // Keeps at most one page on each side of the current page alive.
        contentView.findViewById<ViewPager>(R.id.pager)?.run {
            offscreenPageLimit = 1
        }
        (getRefreshView() as? StickyTabView)?.setStickyMode(1)
        (getRefreshView() as? StickyTabView)?.refreshStickyState()
        initRightButtons()
        loadHeaderFragment()
    }

    override fun buildTabConfig(): TabConfigRsp? {
        return TabConfigRsp().apply {
            tabs = mutableListOf<ModeTabInfo>().apply {
                val uri =
                    "valpage://news_comments?targetId=" + contentId + "&enableRefresh=0"
                this.add(
                    ModeTabInfo(
                        null,
                        uri,
                        "",
                        "评论", 1, null
                    )
                )
            }
            main_page = TabConfigRsp.PageInfo().apply {
                // Only one tab is added above, which is below this minimum of two.
                min_num_show_tab_view = 2
            }
        }
    }

    private fun initRightButtons() {
        // rightBtns is parsed by Gson as a JSON array of objects with icon, event and page fields.
        if (rightBtns.isNullOrEmpty()) return
        try {
            val rightBtnList =
                GsonUtils.fromJson(rightBtns, RightBtnTypeToken().type) as List<RightBtn>?
            if (rightBtnList.isNullOrEmpty()) return
            val baseNavigationBarActivity = activity as? QTActivity
            if (baseNavigationBarActivity != null) {
                val navRightButtons =
                    baseNavigationBarActivity.titleView?.findView(R.id.nav_right_buttons) as? LinearLayout
                if (navRightButtons != null) {
                    // Every entry counts toward index, even one that is skipped for lacking an
                    // icon. With three iconed buttons, all three are 22dp square, the second and
                    // third get a 12dp left margin, and the third also gets a 16dp right margin. A
                    // single button gets only the right margin. If the last entry has no icon, no
                    // button gets the right margin.
                    rightBtnList.forEachIndexed { index, rightBtn ->
                        if (!rightBtn.icon.isNullOrEmpty()) {
                            val layoutParams = ViewGroup.MarginLayoutParams(SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
                            if (index > 0) {
                                layoutParams.leftMargin = SizeUtils.dp2px(12f)
                            }
                            if (index == rightBtnList.size - 1) {
                                layoutParams.rightMargin = SizeUtils.dp2px(16f)
                            }
                            navRightButtons.addView(ImageView(context).apply {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                ImageLoader3.load(context, rightBtn.icon, this)
                                // The listener holds the fragment, not the ids. This matters
                                // because loadHeaderFragment runs after this method and sets
                                // pageUniqueId later, and the listener reads it at click time.
                                setOnClickListener(RightBtnClickListener(rightBtn, this@CommentListWithHeaderFragment, rightBtnList))
                            }, layoutParams)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse or view failure is only logged, and buttons added before it stay in the
            // title bar.
            Logger.logException(e)
        }
    }

    private fun loadHeaderFragment() {
        if (headerUri.isNullOrEmpty()) return
        try {
            // The header page gets a pageUniqueId, generated when its uri carries none
            pageUniqueId = Uri.parse(headerUri).getQueryParameter("pageUniqueId").let {
                if (it.isNullOrEmpty()) System.currentTimeMillis().toString() else it
            }
            headerUri =
                if (headerUri?.contains("?") == true) headerUri + "&pageUniqueId=$pageUniqueId" else headerUri + "?pageUniqueId=$pageUniqueId"
        } catch (e: Exception) {
            // If this fails, the header is still routed with the unmodified headerUri.
            Logger.logException(e)
        }
        // When the router returns no fragment, no header is shown.
        val routeInfo = FragmentRouter.getInstance().create(context, headerUri)
        routeInfo?.let {
            parentFragmentManager.beginTransaction().run {
                replace(R.id.friend_moments_header, routeInfo)
                // Allows the replace to go through even after the host state has been saved, at
                // the cost that it may not be restored.
                commitAllowingStateLoss()
            }
        }
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * icon is passed to ImageLoader3 as the button image. Whether page is set decides which bus
     * carries event.
     */
    class RightBtn(val icon: String?, val event: String?, val page: String?)

    companion object {
        /**
         * These give the click listener read access to the private contentId and pageUniqueId.
         */
        fun getContentId(commentListWithHeaderFragment: CommentListWithHeaderFragment): String? {
            return commentListWithHeaderFragment.contentId
        }

        fun getPageUniqueId(commentListWithHeaderFragment: CommentListWithHeaderFragment): String? {
            return commentListWithHeaderFragment.pageUniqueId
        }
    }
}
