/*
 * Shows a recommendation card with a title row, an image banner and up to six topic labels, all
 * filled from one network request made when the item is built. loadData posts the request.
 * HotRecommendResponseHandler reads and parses the reply, and FeedLoadTask replaces the shared
 * title, list and extra-parameter state on the main executor before asking for a rebind.
 * onBindViewHolder turns that state into views through bindTitle, bindBanner and bindTopics. While
 * the item is attached to an adapter, a visible-range event toggles the banner.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.net.header.HttpHeaders
import com.tencent.info.data.FeedDataManager
import com.tencent.info.data.entity.InfoPageRspParser
import com.tencent.info.domain.InfoPageRsp
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.thread.ThreadManager
import com.tencent.qt.qtl.activity.ugc.base.BaseTopicItem
import com.tencent.qt.qtl.activity.ugc.data.RecommendTopicBean
import com.tencent.qt.qtl.activity.ugc.data.UgcEvents
import com.tencent.qt.qtl.activity.ugc.entity.RecommendTopicEntity
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.qt.qtl.activity.ugc.item.banner.BannerView
import com.tencent.wgx.utils.click.SafeClickListener
import java.nio.charset.Charset
import java.util.Properties


/**
 * labelId is sent as label_id only when it is non-zero; with zero the key is left out of the
 * request body.
 */
class HotRecommendItem(context: Context, private var labelId: Int) : BaseTopicItem(context) {
    private val logTag = "HotRecommendItem"
    private var title: String? = null
    private var subTitle: String? = null
    private var intent: String? = null
    /**
     * Assigned on each bind by bindBanner and used by onBridge, so range events before the first
     * bind do not reach any banner.
     */
    private var bannerView: BannerView? = null
    /**
     * Both lists are replaced by FeedLoadTask; when both are empty, binding hides the whole card
     * body.
     */
    private var labelList = mutableListOf<RecommendTopicBean.LabelListBean>()
    private var imageList = mutableListOf<RecommendTopicBean.ImageListBean>()

    /**
     * Algorithm info from the first feed of the last accepted reply; every entry is copied into
     * the label click report.
     */
    private var extraParams: HashMap<String, Any>? = null

    /**
     * Six slots indexed in parallel with textIds and imageIds: slot i shows labelList[i], and a
     * slot after the last label can hold the more-topics entry.
     */
    private var areaIds = intArrayOf(
        R.id.area_0,
        R.id.area_1,
        R.id.area_2,
        R.id.area_3,
        R.id.area_4,
        R.id.area_5
    )

    private var textIds = intArrayOf(
        R.id.text_0,
        R.id.text_1,
        R.id.text_2,
        R.id.text_3,
        R.id.text_4,
        R.id.text_5
    )

    private var imageIds = intArrayOf(
        R.id.image_0,
        R.id.image_1,
        R.id.image_2,
        R.id.image_3,
        R.id.image_4,
        R.id.image_5
    )

    fun setExtraParams(extraParams: HashMap<String, Any>?) {
        this.extraParams = extraParams
    }

    fun getExtraParams(): HashMap<String, Any>? {
        return this.extraParams
    }

    /**
     * The request starts at construction, so a bind before the reply arrives sees empty lists and
     * hides the card until FeedLoadTask calls notifyDataChanged.
     */
    init {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.hot_recommend_item
    }

    /**
     * Range events reach onBridge only while the item belongs to an adapter; onDetachAdapter drops
     * the subscription.
     */
    override fun onAttachAdapter() {
        super.onAttachAdapter()
        subscribe(UgcEvents.visibleRangeEvent())
    }

    override fun onDetachAdapter() {
        super.onDetachAdapter()
        unSubscribe(UgcEvents.visibleRangeEvent())
    }

    override fun onBridge(sender: Any?, event: String?, args: Any?) {
        super.onBridge(sender, event, args)
        if (TextUtils.equals(event, UgcEvents.visibleRangeEvent()) && args is Map<*, *>) {
            // Both bounds are inclusive: with currentStart 3 and currentEnd 8, positions 3 to 8
            // show the banner and position 10 hides it.
            val currentStart = args["currentStart"] as Int
            val currentEnd = args["currentEnd"] as Int
            // the banner only runs while this item lies inside the visible range
            if ((currentStart > position) || (currentEnd < position)) {
                bannerView?.setVisible(false)
            } else {
                bannerView?.setVisible(true)
            }
        }
    }

    /**
     * Registers RecommendTopicEntity under key "1006" with the shared FeedDataManager before
     * posting. The JSON body is {} or, for labelId 12, {"label_id":"12"}. The reply goes to
     * HotRecommendResponseHandler.
     */
    override fun loadData() {
        FeedDataManager.getInstance().registerEntityClass("1006", RecommendTopicEntity::class.java)
        val map = hashMapOf<String, Any>()
        if (labelId != 0) {
            map["label_id"] = labelId.toString()
        }
        val url =
            AppConfig2.buildUrl("https://" + AppConfig2.host + "/go/recommend/platcircle?zone=plat")
        val params = GsonUtils.toJson(map)
        Logger2.e(logTag,"HotRecommendItem_url:$url")
        Logger2.d(logTag,"HotRecommendItem_params:$params")
        HttpProtocolUtils.postJson(
            url,
            HttpHeaders.create(),
            GsonUtils.toJson(map),
            HotRecommendResponseHandler()
        )
    }

    /**
     * Both lists are empty before any reply, and after a reply whose first feed is not a
     * RecommendTopicEntity; all four sections are then hidden.
     */
    override fun onBindViewHolder(viewHolder: LegoViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)
        if (CollectionUtils.isEmpty(imageList) && CollectionUtils.isEmpty(labelList)) {
            viewHolder.findViewById<View>(R.id.title_area).visibility = View.GONE
            viewHolder.findViewById<View>(R.id.banner_view).visibility = View.GONE
            viewHolder.findViewById<View>(R.id.topic_area).visibility = View.GONE
            viewHolder.findViewById<View>(R.id.divider_area).visibility = View.GONE
        } else {
            bindTitle(viewHolder)
            bindBanner(viewHolder)
            bindTopics(viewHolder)
            viewHolder.findViewById<View>(R.id.divider_area).visibility = View.VISIBLE
        }

    }

    /**
     * The title is written only when non-empty, but the subtitle is always reset. The arrow and
     * the click route both depend on intent, which the listener reads at click time, so it follows
     * the latest reply.
     */
    private fun bindTitle(viewHolder: LegoViewHolder) {
        val titleView = viewHolder.findViewById<TextView>(R.id.title)
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        }
        val subTitleView = viewHolder.findViewById<TextView>(R.id.sub_title)
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.text = subTitle
        } else {
            subTitleView.text = ""
        }

        if (!TextUtils.isEmpty(intent)) {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_right_gray_16x26,
                0
            )
        } else {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        val area = viewHolder.findViewById<View>(R.id.title_area)
        area.visibility = View.VISIBLE
        subTitleView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                if (!TextUtils.isEmpty(intent)) {
                    ActivityRouteManager.getInstance().jump(context, intent)
                }
            }
        })
    }

    /**
     * Keeps the found BannerView so onBridge can toggle it later.
     */
    private fun bindBanner(viewHolder: LegoViewHolder) {
        bannerView = viewHolder.findViewById<BannerView>(R.id.banner_view)
        if (CollectionUtils.isEmpty(imageList)) {
            bannerView?.visibility = View.GONE
        } else {
            bannerView?.visibility = View.VISIBLE
            bannerView?.setData(imageList)

            if (CollectionUtils.isNotEmpty(imageList)) {
                viewHolder.itemView.visibility = View.VISIBLE
            } else {
                viewHolder.itemView.visibility = View.GONE
            }
        }
    }

    /**
     * Containers follow the label count: 1–2 labels show container_1, 3–4 add container_2, and 5
     * or more show all three. For example, 5 labels fill slots 0–4 and leave slot 5 for the
     * more-topics entry.
     */
    private fun bindTopics(viewHolder: LegoViewHolder) {
        val topicArea = viewHolder.findViewById<LinearLayout>(R.id.topic_area)
        if (CollectionUtils.isEmpty(labelList)) {
            topicArea.visibility = View.GONE
            return
        } else {
            topicArea.visibility = View.VISIBLE
        }

        val container1 = viewHolder.findViewById<LinearLayout>(R.id.container_1)
        val container2 = viewHolder.findViewById<LinearLayout>(R.id.container_2)
        val container3 = viewHolder.findViewById<LinearLayout>(R.id.container_3)
        if (labelList.size <= 2) {
            container1.visibility = View.VISIBLE
            container2.visibility = View.GONE
            container3.visibility = View.GONE
        } else if (labelList.size <= 4) {
            container1.visibility = View.VISIBLE
            container2.visibility = View.VISIBLE
            container3.visibility = View.GONE
        } else {
            container1.visibility = View.VISIBLE
            container2.visibility = View.VISIBLE
            container3.visibility = View.VISIBLE
        }

        // Labels past the sixth have no slot and are not shown.
        val count = if (labelList!!.size > 6) {
            6
        } else {
            labelList!!.size
        }
        for (i in 0 until count) {
            val labelView = viewHolder.findViewById<TextView>(textIds[i])
            labelView!!.text = labelList[i].labelname
            labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            val image = viewHolder.findViewById<ImageView>(imageIds[i])
            if (TextUtils.isEmpty(labelList[i].labelcomurl)) {
                image.visibility = View.GONE
            } else {
                ImageLoader3.load(image.context, labelList[i].labelcomurl, image)
                image.visibility = View.VISIBLE
            }

            val area = viewHolder.findViewById<LinearLayout>(areaIds[i])
            // labelList[i] is read at click time, so the click uses the list the item holds then,
            // not the one it held at bind.
            area.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(view: View?) {
                    try {
                        if (!TextUtils.isEmpty(labelList[i].intent)) {
                            ActivityRouteManager.getInstance().jump(context, labelList[i].intent)
                        } else {
                            ActivityRouteManager.getInstance()
                                .jump(view!!.context, "valpage://topic_detail?topicId=" + labelList[i].labelid)
                        }
                        // Any exception in this block, including one from the String cast of an
                        // extra value, is logged by the catch below. The handler then stops, so
                        // that click sends no report.
                        val pros = Properties()
                        pros.setProperty("title", labelList[i].labelname)
                        pros.setProperty("topicId", labelList[i].labelid.toString())
                        if (null != extraParams) {
                            for (item in extraParams!!.entries) {
                                pros.setProperty(item.key, item.value as String?)
                            }
                        }
                        UgcReportHelper.report("60320", pros)
                    } catch (e: Exception) {
                        Logger2.printStackTrace(e)
                    }
                }
            })


        }

        // an odd number of topics leaves one free slot, used for the "more topics" entry
        if (1 == count % 2) {
            // An odd count can only be 1, 3 or 5, so textIds[count] is always one of the six ids.
            // Only that slot's text view is set up here, and the click goes on the text itself.
            val labelView = viewHolder.findViewById<TextView>(textIds[count])
            labelView.text = "更多话题"
            labelView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_right_black_16x26,
                0
            )
            labelView.compoundDrawablePadding = SizeUtils.dp2px(5f)
            labelView.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(view: View?) {
                    val route = "valpage://rn_page?bundle=UGCAddTopic&navigationBarHidden=1&showSearch=0&uuid=" + AppContext.getUuid()
                    val content = String.format(route)
                    ActivityRouteManager.getInstance().jump(context, content)
                    UgcReportHelper.report("60321")
                }
            })
        }


    }

    /**
     * On success, the body is read as text in the platform default charset and the response is
     * closed; any other outcome leaves result null. An empty result or a parse exception leaves
     * rsp null, so nothing is scheduled and the item keeps its data.
     */
    inner class HotRecommendResponseHandler : HttpProtocol.Callback {
        override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
            var result: String? = null
            if (errCode === HttpProtocol.ErrorCode.Succeeded && response != null) {
                val charset: Charset = Charset.defaultCharset()
                result = response.asText(charset)
                response.close()
            }
            Logger2.e(logTag,"服务器返回——热门推荐 " + "errCode:$errCode" + ",result:$result")
            var rsp: InfoPageRsp? = null
            if (!TextUtils.isEmpty(result)) {
                try {
                    rsp = InfoPageRspParser().parse(result) as InfoPageRsp
                } catch (e: Exception) {
                    Logger2.printStackTrace(e)
                }
            }
            if (null != rsp) {
                // The lists and title read during binding are replaced on the main executor, in
                // the same task as notifyDataChanged.
                ThreadManager.getInstance().getMainExecutor().execute(FeedLoadTask(rsp))
            }
        }

        /**
         * Nothing changes unless code is 0 and feedsInfo has entries, and only feedsInfo[0] is
         * used.
         */
        inner class FeedLoadTask constructor(rsp: InfoPageRsp?) : Runnable {

            private var rsp: InfoPageRsp? = null

            init {
                this.rsp = rsp
            }

            override fun run() {
                if (rsp?.code == 0 && CollectionUtils.isNotEmpty(rsp?.data!!.feedsInfo)) {
                    // Because the lists are cleared first, a reply without images or labels leaves
                    // them empty instead of keeping the old ones. A first feed of another type
                    // leaves both lists empty, so the rebind hides the card.
                    imageList.clear()
                    labelList.clear()
                    val feedEntity = rsp?.data!!.feedsInfo[0]
                    // Set before the type check, so it changes for any first feed.
                    setExtraParams(feedEntity.feedBase.algorithmInfo)
                    if (feedEntity is RecommendTopicEntity) {
                        if (CollectionUtils.isNotEmpty(feedEntity.feedBody.imageList)) {
                            imageList = feedEntity.feedBody.imageList
                        }
                        if (CollectionUtils.isNotEmpty(feedEntity.feedBody.labelList)) {
                            labelList = feedEntity.feedBody.labelList
                        }

                        title = feedEntity.feedNews.header.prefixText
                        subTitle = feedEntity.feedNews.header.suffixText
                        intent = feedEntity.feedHeader.intent
                    }
                    notifyDataChanged()
                }
            }

        }
    }
}
