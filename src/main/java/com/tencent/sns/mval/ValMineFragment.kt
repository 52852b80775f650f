/*
 * Builds a profile page with sticky tabs for either the signed-in user or another user. isSelf
 * compares uuid with the app user id and picks most branches. onCreate reads the route parameters
 * and registers with EventCenter, and onDestroy unregisters. onViewCreated wires the header view,
 * child fragments, refresh and observers, then loads data. Every update writes one key into the
 * shared dynamicParams JSONObject and pushes the whole object to each DynamicFragment child
 * through updateParams. Wrapper data from MineDataLoader arrives through the companion accessors.
 * It drives the header margins, the empty state, tab preselection, the ban or blacklist block and
 * the self-only extras.
 */
package com.tencent.sns.mval

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.log.Logger2
import com.tencent.common.mvvm.BaseViewModel
import com.tencent.common.mvvm.BaseRefreshView
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.fragment.helper.TabFragmentHelper
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.dsl.loadImage
import com.tencent.kit.dsl.toOneZeroString
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.mlol.community.api.PublishingState
import com.tencent.mlol.dynamicbusiness.DynamicFragment
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.mlol.monitor.MonitorFacade
import com.tencent.mlol.zonemain.GameZone
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.qt.qtl.activity.community.publish.PublishStateViewV2
import com.tencent.qt.qtl.activity.sns.BlacklistUserFragment
import com.tencent.qt.qtl.follow.FollowManager
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent
import com.tencent.qtl.setting.AbsPrivacySettingActivity
import com.tencent.qtl.sns.FriendPrivacySettingActivity
import com.tencent.qtl.sns.R
import com.tencent.qtl.sns.SnsViewModel
import com.tencent.share.core.ImageExtra
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.core.WGXShareOperation
import com.tencent.share.ui.ShareDialogs
import com.tencent.sns.mval.comment.ValPersonalCommentFragment
import com.tencent.sns.mval.protocol.GetValOnlineProtocol
import com.tencent.sns.mval.protocol.PaintNewMSgBean
import com.tencent.sns.mval.protocol.PaintNewMsgProtocol
import com.tencent.sns.mval.protocol.PassTaskReportProtocol
import com.tencent.sns.mval.protocol.ValMineWrapperBean
import com.tencent.sns.mval.share.BitmapCallback
import com.tencent.sns.mval.share.ShareCardRenderer
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.blankj.utilcode.util.ClipboardUtils
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.dialog.DialogBuilder
import com.tencent.wgx.utils.toast.ToastUtil
import java.net.URLDecoder
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Maps both route URIs to this fragment, so either one opens the same page and the uuid parameter
 * decides whose profile it shows.
 */
@RouteInfo(values = ["valpage://valorant_mine", "valpage://user"])
class ValMineFragment : SimpleStickyTabFragment() {

    /** What the card binder, the data loader and the listeners beside this page read and call on it. */
    companion object {
        /**
         * Each accessor takes the fragment explicitly and reads or writes its private members, so
         * the helpers can reach private state without it becoming public.
         */
        fun getUuid(f: ValMineFragment) = f.uuid
        fun getTabKey(f: ValMineFragment) = f.tabKey
        fun getGameZone(f: ValMineFragment) = f.gameZone
        fun getFloatHeader(f: ValMineFragment) = f.floatHeader
        fun setMineData(f: ValMineFragment, data: ValMineWrapperBean?) { f.mineData = data }
        fun updateValFor(f: ValMineFragment, valData: String?) = f.updateVal(valData)
        /**
         * Unlike applyWrapperDataFor, which passes null through to applyWrapperData, this accessor
         * drops null data before checkBlacklist, whose parameter is non-null.
         */
        fun checkBlacklistFor(f: ValMineFragment, data: ValMineWrapperBean?) { if (data != null) f.checkBlacklist(data) }
        fun applyWrapperDataFor(f: ValMineFragment, data: ValMineWrapperBean?) = f.applyWrapperData(data)
        fun setCapsuleReady(f: ValMineFragment, ready: Boolean) { f.capsuleReady = ready }
        fun setCardView(f: ValMineFragment, view: View?) { f.cardView = view }
        fun getCardView(f: ValMineFragment) = f.cardView
        fun copyCardNameFor(f: ValMineFragment) = f.copyCardName()
        fun setUserActionsView(f: ValMineFragment, view: View?) { f.userActionsView = view }
        fun getViewModel(f: ValMineFragment) = f.viewModel
        fun setPaintView(f: ValMineFragment, view: View?) { f.paintView = view }
        fun getPaintView(f: ValMineFragment) = f.paintView
        fun showSubscribeDialogFor(f: ValMineFragment, context: Context) = f.showSubscribeDialog(context)
        fun getFollowViewModel(f: ValMineFragment) = f.followViewModel
        fun updateRelationFor(f: ValMineFragment, relation: FollowManager.FollowRelation?) = f.updateRelation(relation)
        fun loadExtrasFor(f: ValMineFragment) = f.loadExtras()
        fun getPaintFragment(f: ValMineFragment) = f.paintFragment
        fun openCommentTabFor(f: ValMineFragment) = f.openCommentTab()
        fun getDynamicParams(f: ValMineFragment) = f.dynamicParams
    }

    /**
     * Inflated at most once by showBanBlock. After inflate the stub leaves its parent, and that
     * parent check stops a second inflation.
     */
    private var gameBlockStub: ViewStub? = null
    private var userActionsView: View? = null
    private var paintView: View? = null
    /**
     * Written only from outside through setCapsuleReady. loadExtras returns early until it is
     * true.
     */
    private var capsuleReady = false
    /**
     * Created in setupChildFragments only for other users' pages, so it stays null on the self
     * page.
     */
    private var paintFragment: ValPaintFragment? = null

    private var tipPopup: PopupWindow? = null

    private var followViewModel : FollowManager? = null

    private var commentRequested = false
    private var cardView: View? = null
    private var currentTab: ModeTabInfo? = null
    /**
     * tabData holds the raw tab_data parameter. secondTabKey is its secondTabKey query value and
     * is set back to null once a tab has been chosen with it.
     */
    private var tabData: String? = null
    private var secondTabKey: String? = null
    private var userFrom: String? = null
    /**
     * Stays false until the first onTabChanged, so the initial tab selection is not reported as a
     * menu click.
     */
    private var tabReady = false
    /**
     * Used as the anchor view for the privacy tip popup and as one of the preconditions in
     * loadExtras and showTipPopup.
     */
    private var tabHeadContainer: FrameLayout? = null
    private var tabKey: String? = null
    private var gameZone: String? = null
    private var userFollowFragment: ValUserFollowActionFragment? = null
    private var floatHeader: View? = null
    private var user: User? = null
    /**
     * Set from outside through setMineData. requestRoleInfo, shareCard and the tab helpers read
     * this field rather than a parameter.
     */
    private var mineData: ValMineWrapperBean? = null

    private var loadingViewModel: BaseViewModel<Void, Boolean>? = null
    private var pageStateView: ValMinePageStateView? = null
    private var viewModel: SnsViewModel? = null

    private var publishStateView: PublishStateViewV2? = null
    /**
     * Sent as the withhint property of the spray click events. loadNewestMsg sets it to "1" when
     * there are new messages and to "0" otherwise.
     */
    private var newMsgFlag = "0"
    /**
     * Lets the first data pass with no secondTabKey keep the server's default tab. Later passes
     * clear every default flag.
     */
    private var isFirstSelection = true
    /**
     * Empty until onCreate assigns it from the route parameters.
     */
    private var uuid: String = ""

    /**
     * Session-scoped and created on first access, so the first read in onViewCreated creates it.
     */
    private val switchViewModel: UserSwitchViewModel by lazy { getSessionScopeViewModel(UserSwitchViewModel::class.java) }
    /**
     * Accumulates everything children render (game_zone, counts, relation, user, val, online).
     * Each push sends the full object, not just the changed key.
     */
    private val dynamicParams = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.run {
            EventCenter.getInstance().register(this@ValMineFragment)
            // Falling back to the signed-in user's id makes isSelf true when the route carries no
            // uuid.
            uuid = getParam("uuid", AppContext.getUserId())//uuid空是本人
            tabKey = getParam("tab_key", "")
            userFrom = getParam("","")
            gameZone = getParam("game_zone", AppConfig2.getDefaultGameZone())
            //加载组件
            viewModel = ViewModelProvider(activity!!).get(SnsViewModel::class.java).also {
                it?.setUuid(uuid)
            }
            // Stored before any child exists, so the first push that reaches a child already
            // carries the zone.
            dynamicParams.put("game_zone", gameZone)
            // Parsed here so secondTabKey is ready before wrapper data reaches selectTabByUri.
            // onPageVisible parses it again.
            parseTabData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agame_fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabHeadContainer = view.findViewById(R.id.fl_tabview_head_container)
        floatHeader = view.findViewById(R.id.float_header)
        publishStateView = view.findViewById(R.id.publishing_view)
        gameBlockStub = view.findViewById(R.id.val_mine_game_block_stub)
        // The anonymous subclass routes the header buttons. Share skips the super call, while the
        // other overrides call super first and then navigate or log.
        pageStateView = object : ValMinePageStateView(
            view, isSelf, isHomePageShow, viewLifecycleOwner
        ) {

            override fun onMoreClick(view: View) {
                super.onMoreClick(view)
                FriendPrivacySettingActivity.launch(view.context, uuid)
            }

            override fun onShareClick(view: View) {
                shareCard(view.context)
            }

            override fun onNoticeClick(view: View) {
                super.onNoticeClick(view)
                // Both spray entry points log the same event with the current newMsgFlag and open
                // the same route, so the two stay in step.
                MtaHelper.traceEvent("sprayicon_click", SafeProperties().apply { put("withhint", newMsgFlag) })
                activity?.let {
                    ActivityRouteManager.getInstance()
                        .jump(it, "valpage://rn_page?bundle=PaintedWall&navigationBarHidden=1&enable_gesture=1")
                }
            }

            override fun onSettingClick(view: View) {
                super.onSettingClick(view)
                MtaHelper.traceEvent("settings_button_click")
                activity?.let { ActivityRouteManager.getInstance().jump(it, "valpage://setting") }
            }

            override fun onSprayHintClicked() {
                super.onSprayHintClicked()
                MtaHelper.traceEvent("sprayicon_click", SafeProperties().apply { put("withhint", newMsgFlag) })
                activity?.let {
                    ActivityRouteManager.getInstance().jump(it, "valpage://rn_page?bundle=PaintedWall&navigationBarHidden=1&enable_gesture=1")
                }
            }

            override fun onBackClick(view: View) {
                super.onBackClick(view)
                activity?.finish()
            }
        }
        // Fragment-scoped and looked up by a fixed key, so recreating the view returns the same
        // instance. The cast to the generic type is unchecked.
        loadingViewModel = ViewModelProvider(this).get("mine_home_page_loading", BaseViewModel::class.java) as BaseViewModel<Void, Boolean>
        // pageStateView was assigned just above, so the non-null assertion holds here.
        pageStateView!!.initView(view)
        // Reads mineData for the follow fragment's scene. If the loader has not delivered data
        // yet, that scene is null.
        setupChildFragments(view)
        (getRefreshView() as? SimpleStickyTabFragment.StickyTabView)?.let {
            it.setStickyMode(1)
            it.refreshStickyState()
            it.setup()
        }
        (getRefreshView() as SimpleTabView).setFragmentListener(DynamicTabListener(this))
        // Pull to refresh reloads the user and the view model data, then asks every child tab
        // fragment to refresh itself.
        getRefreshView()?.setOnRefreshListener(object : BaseRefreshView.OnRefreshListener {
            override fun onRefresh() {
                loadData()
                childFragmentManager?.run {
                    TabFragmentHelper.refreshFragments(childFragmentManager)
                }
            }
        })

        // Gives other users' headers a provisional 488dp top margin before data arrives.
        // layoutWithRole and layoutNoRole overwrite it later.
        if (!isSelf) {
            floatHeader?.run {
                if (layoutParams is CollapsingToolbarLayout.LayoutParams) {
                    (floatHeader!!.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = SizeUtils.dp2px(488F)
                }
            }
        }


        activity?.run {
            // Observed with the activity as lifecycle owner, so the observer outlives this view.
            // onDestroy removes the switch view model's observers for this fragment.
            switchViewModel.getSwitchLiveData(UserSwitch.VAL_SWITCH_PERSON_BUBBLE_ALERT.key).observe(this, Observer {
                pageStateView!!.enableSprayHint(UserSwitch.VAL_SWITCH_PERSON_BUBBLE_ALERT.isOn(it))
            })
        }
        viewPager?.run {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Selecting the third page (index 2) widens the pager to keep four pages alive on
                // each side, so later swipes do not recreate them.
                override fun onPageSelected(position: Int) {
                    if (position == 2) {
                        this@ValMineFragment.viewPager?.apply {
                            offscreenPageLimit = 4
                        }
                    }
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        viewModel?.run {
            // Builds the count labels and target routes for the children. For another user a count
            // of zero leaves that route null. Example: an other-user page with 0 fans and 5
            // follows sends a null fans_intent and the follow route as attention_intent.
            getFollowCount()?.observe(viewLifecycleOwner, Observer { counts ->
                if (counts == null) return@Observer
                var attentionDes = "" + counts.attentionCount
                var fansDes = "" + counts.fansCount
                val fansUrl = "valpage://fans?scene=v1_===_fans&uuid=$uuid"
                val followUrl = "valpage://friend_attention_list?scene=v1_===_focus&uuid=$uuid"
                // The route literals contain no escapes, so decoding changes them only when uuid
                // itself contains '%' or '+'.
                var fansIntent: String? = URLDecoder.decode(fansUrl, "UTF-8")
                if(!isSelf&&counts.fansCount==0){
                    fansIntent = null
                }
                var followIntent: String? = URLDecoder.decode(followUrl, "UTF-8")
                if(!isSelf&&counts.attentionCount==0){
                    followIntent = null
                }
                dynamicParams.put("fans_des",fansDes)
                // With a null value, JSONObject.put removes the key, so children then see no
                // fans_intent rather than an empty one.
                dynamicParams.put("fans_intent",fansIntent)
                dynamicParams.put("attention_des",attentionDes)
                dynamicParams.put("attention_intent",followIntent)
                childFragmentManager.fragments.forEach {
                    if (it is DynamicFragment) {
                        it.updateParams(dynamicParams)
                    }
                }
            })
        }
        // Runs after the pull-to-refresh listener is installed, so later refreshes reuse the same
        // path as the first load.
        loadData()

        if (!isSelf) {
            // Follow state is needed only when viewing someone else. The target is set with an
            // empty extra list, and auto query lets the relation update by itself.
            followViewModel = getSessionScopeViewModel(FollowManager::class.java)
            followViewModel?.setTarget(uuid, ArrayList<String>())

            followViewModel?.setAutoQuery(true)

            followViewModel?.getRelation()?.observe(viewLifecycleOwner, Observer {
                updateRelation(it)
            })
        }
    }



    /**
     * Toggles the online reminder for this user. When already subscribed, a confirmation dialog
     * hands the removal to UnsubscribeClickListener. Otherwise it subscribes at once and marks the
     * relation subscribed only on success. Missing scenes fall back to empty strings.
     */
    private fun showSubscribeDialog(context:Context){
        val roleInfo = mineData?.role_info

        val myScene = roleInfo?.my_scene ?: ""
        val scene = roleInfo?.friend_scene ?: ""

        val friendDataService = ServiceLocator.getService(IFriendDataService::class.java)

        if (followViewModel?.getRelation()?.value?.isSubscribed() == true) {

            //弹窗--确认删除
            DialogBuilder(context)
                .setTitle("取消上线提醒")
                .setMessage("您确定要取消该用户的上线提醒吗？")
                .setTitleColor(context.resources.getColor(R.color.text_1))
                .setMessageColor(context.resources.getColor(R.color.text_3))
                .setPositiveText("")
                .setNegativeText("")
                .setOnClickListener(UnsubscribeClickListener(this, friendDataService, myScene, scene))
                .show()
        } else {
            friendDataService.subscribeGameFriend(myScene, scene,uuid) { isSuccess, _, _ ->
                if (isSuccess) {
                    followViewModel?.setSubscribed(true)
                    ToastUtil.show("")
                } else {
                    ToastUtil.show("")
                }
            }
        }
    }


    /**
     * A null relation is ignored. Otherwise the subscription flag goes through toOneZeroString
     * into a small relation object under the relation key.
     */
    private fun updateRelation(relation: FollowManager.FollowRelation?) {
        relation ?: return
        val jsonObject =JSONObject()
        jsonObject.put("isSubscribe",relation.isSubscribed().toOneZeroString())
        dynamicParams.put("relation",jsonObject)
        childFragmentManager.fragments.forEach {
            if (it is DynamicFragment) {
                it.updateParams(dynamicParams)
            }
        }
    }

    /**
     * True only when home_page_show is exactly "1". Any other or missing value gives false.
     */
    private val isHomePageShow: Boolean
        get() = "1" == getParam("home_page_show", "")

    /**
     * Reloads through the profile service by uuid, which is also the path other users' pages take.
     */
    @TopicSubscribe(topic = "user_info_change")
    fun onChangeUserRole() {
        //切换身份后，我页面要刷新一次用户信息
        loadUserInfo()
    }


    /**
     * The safe cast is a no-op guard here, because pageStateView is declared as a
     * ValMinePageStateView.
     */
    @TopicSubscribe(topic = "Account_Role_List_Update")
    fun onRoleListUpdate() {
        (pageStateView as? ValMinePageStateView)?.updateShareButton()
    }

    /**
     * Bails out after destruction or once the view is gone, because viewLifecycleOwner is needed
     * for the observer. Users without communityInfo are skipped, so neither the header nor
     * dynamicParams changes for them.
     */
    private fun loadUserInfo() {
        if (isDestroyed()) return
        if(view ==null) return
        ServiceLocator.getService(IUserProfileService::class.java).queryMainUserInfo(uuid).observe(
            viewLifecycleOwner,
            Observer{ user ->
                if (user?.communityInfo == null) return@Observer
                pageStateView?.bindUser(user)
                updateUser(user)
            })
    }


    @TopicSubscribe(topic = "on_video_publish_finished")
    fun onRefreshTabVideo() {
        // Refreshing the page view is done natively. The RN video list gets its own event.
        getRefreshView()?.refresh()
        //RN端的视频Tab
        EventCenter.getInstance().post("RN_Refresh", "ValorantCircleList")
    }

    @TopicSubscribe(topic = "kGameAuthChangeNotification")
    fun onGameGrantUpdateFromRn() {
        // Any game authorization change reloads the whole page through the refresh view.
        getRefreshView()?.refresh()
    }

    /**
     * The self page takes the user from the shared view model's LiveData, and other pages query
     * the profile service. Both then refresh the view model for counts. The guards in the self
     * branch match those inside loadUserInfo.
     */
    private fun loadData() {
        if (isSelf) {
            if (isDestroyed()) return
            if(view ==null) return
            // Each call registers an observer on this LiveData with the view lifecycle, and
            // updateUser runs for every non-null user that has communityInfo.
            viewModel?.getUserLiveData()?.observe(viewLifecycleOwner, Observer{ user ->
                if (user?.communityInfo == null) return@Observer
                pageStateView?.bindUser(user)
                updateUser(user)
            })
        } else {
            loadUserInfo()
        }
        refreshViewModel()
    }


    /**
     * A batch follow change alters the follower counts, so the view model refresh re-emits
     * getFollowCount.
     */
    @TopicSubscribe(topic = "batch_follow_state_update")
    fun onBatchFollowUpdateEvent(events: List<FollowStateEvent>) {
        refreshViewModel()
    }



    private fun refreshViewModel() {
        viewModel?.refresh()
    }

    /**
     * Gson serializes the user to a JSON tree, then communityInfo gets the names the children
     * read. authType is copied from vAuthorityType, authColorType from authorVStyle, and isVip is
     * 1 when vAuthority is true, else 0. Without communityInfo the first put throws and is
     * swallowed, and the tree is still pushed.
     */
    private fun updateUser(user: User?) {
        this.user = user
        this.user?.apply {
            val jsonObject = JSONObject(GsonUtils.toJson(this))
            try {
                jsonObject.optJSONObject("communityInfo").put("authType",jsonObject.optJSONObject("communityInfo").optString("vAuthorityType"))
                jsonObject.optJSONObject("communityInfo").put("authColorType",jsonObject.optJSONObject("communityInfo").optString("authorVStyle"))
                val flag = if (jsonObject.optJSONObject("communityInfo").optBoolean("vAuthority")) 1 else 0
                jsonObject.optJSONObject("communityInfo").put("isVip",flag)
            }catch (e:Exception){

            }
            dynamicParams.put("user",jsonObject)
            childFragmentManager.fragments.forEach {
                if (it is DynamicFragment) {
                    it.updateParams(dynamicParams)
                }
            }
        }
    }

    /**
     * Null input is ignored. A non-JSON string makes the JSONObject constructor throw
     * JSONException, which is not caught here.
     */
    private fun updateVal(valData: String?) {
        if (valData != null) {
            val jsonObject = JSONObject(valData)
            dynamicParams.put("val",jsonObject)
            childFragmentManager.fragments.forEach {
                if (it is DynamicFragment) {
                    it.updateParams(dynamicParams)
                }
            }
        }
    }


    /**
     * Copies the card name only when a card exists and then shows an empty-text toast. Without
     * data nothing happens.
     */
    private fun copyCardName() {
        mineData?.run {
            if (mineData!!.card != null) {
                ClipboardUtils.copyText(mineData?.card?.name)
                ToastUtil.show("")
            }
        }
    }
    /**
     * Without a card nothing happens. On another user's page the card name is copied and the
     * method returns before any share. On the self page the card is rendered to a bitmap
     * asynchronously, and the share is reported right away, not after the bitmap arrives.
     */
    private fun shareCard(context: Context) {
        if (mineData?.card != null) {
            if (!isSelf) {
                ClipboardUtils.copyText(mineData?.card?.name ?: "")
                //复制
                ToastUtil.show(R.drawable.icon_success, "", false)
                return
            }

            MtaHelper.traceEvent("me_gamecard_share")
            val currentUser = viewModel?.getUserLiveData()?.value
            ShareCardRenderer.render(
                context,
                mineData,
                gameZone,
                currentUser,
                object : BitmapCallback {
                    override fun onBitmapReady(shareImage: Bitmap) {
                        showShareDialog(shareImage)
                    }
                })

            reportShare()
        }
    }

    /**
     * Reports only when a scene exists, and the result goes to an EmptyResultCallback.
     */
    private fun reportShare() {
        mineData?.scene?.run {
            PassTaskReportProtocol(this, "sharevalcard").post(EmptyResultCallback())
        }
    }

    /**
     * Online status is fetched only for self or for a friend (is_friend "1"). Missing role info or
     * a non-friend clears the online key instead. Both callbacks check isDestroyed before touching
     * the children.
     */
    private fun requestRoleInfo() {
        activity?.run {

            val roleInfo = mineData?.role_info

            if (roleInfo == null) {
                Logger2.info(TAG, "roleInfo is null")
                updateOnline(null)
                return
            }

            if (!isSelf && roleInfo.is_friend != "1") {
                Logger2.info(TAG, "is not friend")
                updateOnline(null)
                return
            }
            //开始请求Val
            GetValOnlineProtocol(uuid, mineData?.scene).post(
                activity!!,
                object : BaseProtocol.ProtocolCallback<String> {
                    override
                    fun onSuccess(valData: String?, fromCache: Boolean) {
                        if (isDestroyed()) return
                        updateOnline(valData)
                    }

                    override
                    fun onFail(errCode: Int, errMsg: String?) {
                        if (isDestroyed()) return
                        updateOnline(null)
                    }
                })
        }
    }

    /**
     * Null or empty data removes the online key, because JSONObject.put with null deletes it.
     * Other data must parse as JSON or the constructor throws.
     */
    private fun updateOnline(valData: String?) {
        if (TextUtils.isEmpty(valData)) {
            dynamicParams.put("online",null)
        } else {
            val jsonObject = JSONObject(valData!!)
            dynamicParams.put("online",jsonObject)
        }

        childFragmentManager.fragments.forEach {
            if (it is DynamicFragment) {
                it.updateParams(dynamicParams)
            }
        }
    }

    /**
     * Only the self page asks for the newest wall messages. The URL goes through
     * AppConfig2.resolveUrl before posting.
     */
    private fun loadNewestMsg() {
        if (!isSelf) return
        val url = AppConfig2.resolveUrl("https://app.game.example/go/mine/capsule/get_newest")
        activity?.let {
            PaintNewMsgProtocol(url).post(it, object : BaseProtocol.ProtocolCallback<PaintNewMSgBean> {
                override fun onSuccess(bean: PaintNewMSgBean?, fromCache: Boolean) {
                    if (isDestroyed()) return
                    pageStateView?.showSprayHint(bean)
                    // Example: new_num 3 gives "1". A null bean, or new_num 0, gives "0", the same
                    // value the failure path sets.
                    newMsgFlag = if (bean != null && bean.new_num > 0) "1" else "0"
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    if (isDestroyed()) return
                    pageStateView?.showSprayHint(null)
                    newMsgFlag = "0"
                }
            })
        }
    }

    /**
     * Needs both a live activity and a bitmap. The channel click and the download operation each
     * wrap the same bitmap in an ImageExtra. When ShareManager has no handler for the choice, the
     * click does nothing.
     */
    private fun showShareDialog(bitmap: Bitmap?) {
        val activity = activity ?: return
        bitmap ?: return
        val dialog = ShareDialogs.ShareDialogBuilder(activity).run {
            setShareImage(bitmap)
            useDefaultChannels(object : ShareDialogs.ChannelClickListener {
                override fun onShareChannelClick(channel: WGXShareChannel) {
                    val shareData = ShareData()
                    shareData.extra = ImageExtra().apply { this.bitmap = bitmap }
                    channel.name
                    val channelHandler = ShareManager.getChannelHandler(channel)
                    channelHandler?.share(this@ValMineFragment.activity, channel, shareData)
                }
            })
            addOperations(
                listOf(
                    WGXShareOperation.download
                ), object : ShareDialogs.OperationClickListener {
                    override fun onOperationClick(operation: WGXShareOperation) {
                        val shareData = ShareData()
                        shareData.extra = ImageExtra().apply { this.bitmap = bitmap }
                        val operationHandler = ShareManager.getOperationHandler(operation)
                        operationHandler?.perform(this@ValMineFragment.activity, operation, shareData)
                    }
                })
            build()
        }
        // The dialog may be null, so both calls are null-safe.
        dialog?.setOnDismissListener(DismissNoOpListener)
        dialog?.show()
    }
    /**
     * 添加第二页和第三页
     */
    private fun setupChildFragments(view: View) {
        val self = isSelf //在个人主页，第二页和第三页不展示
        // The transaction is opened before the self check, so the self page commits an empty
        // transaction.
        val transaction = childFragmentManager.beginTransaction()
        val context = view.context
        val userActionsView = view.findViewById<View>(R.id.userActionsFragment)
        val paintView = view.findViewById<View>(R.id.paintFragment)
        if (self) {
            transaction.commitAllowingStateLoss()
            return
        }
        //add to transaction
        val scene = mineData?.role_info?.my_scene
        // Created through Fragment.instantiate with arguments, so the framework can rebuild it
        // with the same Bundle.
        userFollowFragment = instantiateFragment(
            context,
            ValUserFollowActionFragment::class.java,
            ValUserFollowActionFragment.createArguments(uuid, scene, userFrom))
            as ValUserFollowActionFragment
        // The callback gets both container views, so follow actions can affect either of them.
        userFollowFragment?.setCallback(FollowActionCallback(this, context, userActionsView, paintView))
        userFollowFragment?.let { transaction.replace(R.id.userActionsFragment, it) }

        val paintArgs = ValPaintFragment.createArguments(uuid)
        paintFragment = instantiateFragment(
            context,
            ValPaintFragment::class.java,
            paintArgs
        ) as ValPaintFragment
        // The paint fragment's state callback receives the same two containers as the follow
        // callback.
        paintFragment?.setListener(PaintStateCallback(userActionsView, paintView))
        paintFragment?.let { transaction.replace(R.id.paintFragment, it) }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing it on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Fragment.instantiate builds the fragment by class name and attaches the Bundle as its
     * arguments.
     */
    private fun instantiateFragment(context: Context, fragmentClass: Class<out Fragment>, bundle: Bundle?): Fragment {
        return Fragment.instantiate(context, fragmentClass.name, bundle)
    }

    /**
     * Recomputed on every read from the current uuid. Before onCreate, uuid is empty.
     */
    private val isSelf: Boolean
        private get() = TextUtils.equals(uuid, AppContext.getUserId())

    /**
     * The tab framework loads page data through MineDataLoader, which uses the companion
     * accessors.
     */
    override fun createDataCallback(): DataCallback<DataEvent, DataResult.Result<SimpleTabFragmentV2.TabConfigRsp>> {
        return MineDataLoader(this)
    }

    /**
     * The parameter shadows the field. requestRoleInfo reads the field, so callers must store the
     * data through setMineData first or the online request uses stale data. The steps run in
     * order: online status, follow action, header layout, empty state, tab choice, header shown,
     * ban or blacklist check.
     */
    private fun applyWrapperData(mineData: ValMineWrapperBean?) {
        if (mineData != null) {
            //请求在线状态
            requestRoleInfo()

            updateFollowAction(mineData)

            // has_role 0 gets the short no-role header. Any other value gets the role layout, the
            // CodeV-only privacy tip on the self page, and a try at the extras.
            if (mineData.has_role == 0) {
                layoutNoRole(mineData)
            } else {
                layoutWithRole(mineData)
                if (gameZone == GameZone.CodeV.zoneName && isSelf) {
                    showTipPopup()
                }
                loadExtras()
            }
            updateTabEmptyState(mineData)

            selectTabByUri(mineData, secondTabKey)
            mineData.tab?.main_header?.apply {
                // Fixes the sticky height of the main header before the tabs use it.
                stick_height = 131
            }
            floatHeader?.visibility = View.VISIBLE

            checkBlacklist(mineData)
            (MonitorFacade.getPageMetric()).endPageLoadOnce(this, this.getPageName())
        }
    }

    /**
     * Other users only. A null or nonzero is_ban shows the ban block. An is_ban of 0, or missing
     * role_info, shows the blacklist fragment. Example: is_ban 1 gives the ban block, and is_ban 0
     * gives the blacklist fragment.
     */
    private fun checkBlacklist(mineData: ValMineWrapperBean) {
        if(isSelf){
            return
        }
        val roleInfo = mineData.role_info
        if (roleInfo != null) {
            val isBanned = roleInfo.is_ban
            if (isBanned == null || isBanned != 0) {
                showBanBlock(mineData)
                return
            }
        }
        showBlacklistFragment()
    }

    private fun showBlacklistFragment() {
        val context = context ?: return
        val activity = activity ?: return
        // Skips the transaction when the activity is finishing or destroyed, so no fragment is
        // added to a dying host.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val args = BlacklistUserFragment.createArguments(uuid)
        val blacklistFragment = instantiateFragment(context, BlacklistUserFragment::class.java, args)
        transaction.replace(R.id.blacklistUserFragment, blacklistFragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Hides the follow actions, then inflates the ban stub at most once. The listener is set
     * before inflate so it runs for this inflation. Name and head come from the first game entry
     * of the loaded user and are empty if the user has not loaded.
     */
    private fun showBanBlock(mineData: ValMineWrapperBean) {
        val userActionsView = view?.findViewById<View>(R.id.userActionsFragment)
        userActionsView?.run {
            visibility = View.GONE
        }

        gameBlockStub?.parent?.run {
            gameBlockStub!!.setOnInflateListener { _, inflated ->
                val title = inflated.findViewById<TextView>(R.id.val_mine_game_block_title)
                val head = inflated.findViewById<ImageView>(R.id.val_mine_game_block_role_icon)
                val name = inflated.findViewById<TextView>(R.id.val_mine_game_block_role_name)

                val text = mineData.role_info?.ban_text ?: ""
                title.text = text
                head.loadImage(user?.gameInfoList?.firstOrNull()?.gameHeadUrl)
                name.text = user?.gameInfoList?.firstOrNull()?.roleName ?: ""
            }
            gameBlockStub!!.inflate()
        }
    }

    /**
     * Missing or empty tabs show the server's empty message, pushed 230dp down on the self page
     * and 180dp on other pages. Otherwise the empty view is hidden.
     */
    private fun updateTabEmptyState(mineData: ValMineWrapperBean) {
        val tabs = mineData.tab?.tabs
        if (tabs == null || tabs.isEmpty()) {
            pageStateView?.setEmptyVisible(true, mineData.tab_empty_msg)
            if (isSelf) {
                var emptyLayoutTopMargin = SizeUtils.dp2px(230F)
                pageStateView?.setEmptyTopMargin(emptyLayoutTopMargin)
            } else {
                var emptyLayoutTopMargin = SizeUtils.dp2px(180F)
                pageStateView?.setEmptyTopMargin(emptyLayoutTopMargin)
            }
        } else {
            pageStateView?.setEmptyVisible(false, "")
        }
    }

    /**
     * Without a key, the first call keeps the server defaults and later calls clear every default
     * flag. With a key, each tab whose uri contains it becomes default and the rest do not.
     * Example: key "comment" with uris ending "/dynamic" and "/comment" marks only the second. The
     * field, not the parameter, is then cleared.
     */
    private fun selectTabByUri(mineData: ValMineWrapperBean, secondTabKey: String?) {
        val tabs = mineData.tab?.tabs
        if (tabs == null || tabs.isEmpty()) return
        if (secondTabKey == null || secondTabKey.isEmpty()) {
            if (!isFirstSelection) {
                for (i in tabs.indices) {
                    tabs.get(i)?.setDefaultTab(false)
                }
            }
            isFirstSelection = false
            return
        }
        tabs.firstOrNull()?.setDefaultTab(false);
        for (i in tabs.indices) {
            if (tabs[i]?.uri != null && tabs[i]?.uri?.contains(secondTabKey) == true) {
                tabs.get(i)?.setDefaultTab(true)
            } else {
                tabs.get(i)?.setDefaultTab(false)
            }
        }
        this.secondTabKey = null
    }


    /**
     * Only the header margin and collapse threshold are set here. Self uses 488dp with no tools or
     * 546dp with tools, and other users use 488dp. The threshold is the margin minus the 88dp top
     * bar. Example at density 3: 546dp is 1638px, minus 264px gives 1374px.
     */
    private fun layoutWithRole(mineData: ValMineWrapperBean) {
        val tabs = mineData.tab?.tabs
        if (tabs == null || tabs.isEmpty()) return
        val floatHeader = floatHeader ?: return
        if (floatHeader.layoutParams !is CollapsingToolbarLayout.LayoutParams) return

        if (isSelf) {
            val topMargin: Int = if (CollectionUtils.isEmpty(mineData.tools)) SizeUtils.dp2px(488F) else SizeUtils.dp2px(546F)
            (floatHeader.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = topMargin
            pageStateView?.setCollapseThreshold(topMargin - getTopBarHeight())
        } else {
            (floatHeader.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = SizeUtils.dp2px(488F)
            pageStateView?.setCollapseThreshold(SizeUtils.dp2px(488F) - getTopBarHeight())
        }
    }


    /**
     * The same rule as layoutWithRole with shorter headers: 246dp on the self page and 180dp for
     * other users, each minus the 88dp top bar for the collapse threshold.
     */
    private fun layoutNoRole(mineData: ValMineWrapperBean) {
        val tabs = mineData.tab?.tabs
        if (tabs == null || tabs.isEmpty()) return
        val floatHeader = floatHeader ?: return
        if (floatHeader.layoutParams !is CollapsingToolbarLayout.LayoutParams) return

        if (isSelf) {
            (floatHeader.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = SizeUtils.dp2px(246F)
            pageStateView?.setCollapseThreshold(SizeUtils.dp2px(246F) - getTopBarHeight())
        } else {
            (floatHeader.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = SizeUtils.dp2px(180F)
            pageStateView?.setCollapseThreshold(SizeUtils.dp2px(180F) - getTopBarHeight())
        }
    }

    /**
     * A fixed 88dp bar height that every collapse threshold is measured against.
     */
    private fun getTopBarHeight(): Int {
        return SizeUtils.dp2px(88F)
    }

    private fun updateFollowAction(mineData: ValMineWrapperBean) {
        // Does nothing on the self page, where no follow fragment is created.
        userFollowFragment?.bindData(uuid, mineData)
    }

    /**
     * Each time the page shows, it re-reads tab_data, refreshes online status once data exists,
     * applies any pending secondTabKey, and tries the extras again.
     */
    override fun onPageVisible() {
        super.onPageVisible()
        pageStateView?.setPageVisible(true)
        parseTabData()
        if (mineData != null) {
            requestRoleInfo()
        }
        selectSecondTab()
        loadExtras()
    }

    /**
     * Needs data, a pending key and a non-empty tabData. It selects the first tab whose uri
     * contains the key, and the key is cleared even when no tab matches.
     */
    private fun selectSecondTab() {
        if (mineData != null && secondTabKey != null) {
            if (tabData == null || tabData!!.isEmpty()) return
            val tabs = mineData!!.tab?.tabs
            if (tabs == null || tabs.isEmpty()) return
            val index = tabs.indexOfFirst { it?.uri?.contains( secondTabKey!!)?:false }
            if (index >= 0) {
                selectTab(index)
            }
            secondTabKey = null
        }
    }

    private fun parseTabData() {
        tabData = getParam("tab_data", "")
        if (!TextUtils.isEmpty(tabData)) {
            try {
                // A malformed tab_data is logged and leaves secondTabKey unchanged.
                secondTabKey = Uri.parse(tabData).getQueryParameter("secondTabKey")
            } catch (e: Exception) {
                Logger2.error(e)
            }
        }
        // The argument is blanked after reading, so a later parse that reads the arguments does
        // not pick up the same key again.
        arguments?.putString("tab_data", "")
    }

    /**
     * Only on the visible self page with a non-empty scene. The evaluate view is hosted in the
     * child fragment manager.
     */
    private fun showBattleEvaluate() {
        if (isDestroyed() || !isPageVisible() || !isSelf) return
        val scene = mineData?.scene
        if (scene != null && !scene.isEmpty()) {
            val context = context ?: return
            com.tencent.sns.mval.dialog.ValBattleEvaluateFragment.showEvaluateView(context, childFragmentManager, scene)
        }
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        pageStateView!!.setPageVisible(false)
    }

    /**
     * False while uuid is empty, which refresh uses to skip refreshing the children.
     */
    val hasUuid: Boolean
        get() = !TextUtils.isEmpty(uuid)

    /**
     * Refreshes the children only when a uuid exists, and always reports false to the caller.
     */
    override fun refresh(): Boolean {
        if (hasUuid) {
            TabFragmentHelper.refreshFragments(childFragmentManager)
        }
        return false
    }

    /**
     * Null events are ignored. The None state hides the publishing bar, and any other state passes
     * progress, cover and title to it.
     */
    @Subscribe
    fun onPublishingEvent(event: PublishingEvent?) {
        if (event != null) {
            val state = event.state
            if (state == PublishingState.None) {
                publishStateView?.visibility = View.GONE
            } else {
                publishStateView?.setState(state, event.progress, event.coverPath, event.title)
            }
        }
    }

    /**
     * The first call only marks the tabs ready, so the initial tab is not logged. Later changes
     * log the tab title with guest flag "1" plus target uuid and source on other pages, or guest
     * flag "0" with an empty target on the self page.
     */
    override fun onTabChanged(oldTab: ModeTabInfo?, newTab: ModeTabInfo?) {
        super.onTabChanged(oldTab, newTab)
        if (tabReady) {
            val property = SafeProperties()
            if (isSelf) {
                property["is_guest"] = "0"
                property["target_uuid"] = ""
            } else {
                property["is_guest"] = "1"
                property["target_uuid"] = uuid
                property["user_from"] = userFrom
            }
            property["tab"] = newTab?.title
            MtaHelper.traceEvent("me_menu_click", property)
        }
        tabReady = true
        currentTab = newTab
    }

    /**
     * index is -1 when there is no data or no comment tab. If the comment tab is current, an event
     * is posted. Otherwise the comment fragment is flagged to show once it appears. The tab is
     * selected only when found.
     */
    private fun openCommentTab() {
        val index = mineData?.tab?.tabs?.indexOfFirst { it?.key=="comment"} ?:-1
        commentRequested = true
        if (currentTab?.key == "comment") {
            EventCenter.getInstance().post("click_val_mine_bottom_comment")
        } else {
            ValPersonalCommentFragment.setPendingShow(true)
        }
        if (index >= 0) {
            selectTab(index)
        }
    }

    /**
     * The comment filter JSON is written into the incoming args, and only when the framework
     * produced tabArgs. Every tab creation also makes the float header visible.
     */
    override fun customizeTabArgs(args: Bundle?, tab: ModeTabInfo?, position: Int): Bundle? {
        val tabArgs = super.customizeTabArgs(args, tab, position)
        if (tabArgs != null && tab?.key == "comment" && args != null) {
            val filterList = mineData?.club_filter
            if (filterList != null) {
                if (CollectionUtils.isNotEmpty(filterList)) {
                    try {
                        args.putString("comment_filter_key", GsonUtils.toJson(filterList))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        floatHeader?.run {
            visibility = View.VISIBLE
        }
        return tabArgs
    }

    /**
     * All conditions must hold together: self page, alive, data present, header loaded and capsule
     * ready. It is called from several places, so whichever call comes after the last condition is
     * met loads the messages and the evaluate view.
     */
    private fun loadExtras() {
        if (!isSelf || isDestroyed() || context == null || mineData == null || tabHeadContainer == null) return
        if (pageStateView == null || !pageStateView!!.isHeaderLoaded()) return
        if (!capsuleReady) return
        loadNewestMsg()
        showBattleEvaluate()
    }

    /**
     * Shown at most while the cached val_card_private_tip flag is false, and not again while it is
     * already showing. The popup is built once and reused, does not take focus, and is dismissed
     * by outside touches. It appears 230dp below the top of the anchor's window.
     */
    private fun showTipPopup() {
        if (!isSelf || isDestroyed() || context == null || mineData == null || tabHeadContainer == null) return
        if (pageStateView == null || !pageStateView!!.isHeaderLoaded()) return
        if (mineData != null && mineData!!.has_role == 0) return
        val showed = CacheManager.getInstance().get("val_card_private_tip", false) as Boolean
        if (showed) return
        if (tipPopup != null && tipPopup!!.isShowing) return
        if (tipPopup == null) {
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_mine_tip_popupwindow, null)
            tipPopup = PopupWindow(rootView)
            tipPopup!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            tipPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tipPopup!!.isOutsideTouchable = true
            tipPopup!!.isFocusable = false
            val btnClose = rootView.findViewById<View>(R.id.rl_bg)
            tipPopup!!.setOnDismissListener(PrivateTipDismissListener)
            btnClose?.run {
                setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        // The tip is dismissed before the privacy settings open, so it does not
                        // stay over the next screen.
                        dismissTip()
                        AbsPrivacySettingActivity.launch(this@ValMineFragment.context)
                    }
                })
            }
        }
        tipPopup?.run {
            showAtLocation(tabHeadContainer, Gravity.TOP, 0, SizeUtils.dp2px(230F))
        }
    }

    private fun dismissTip() {
        // Dismisses only a popup that is showing, and a popup that was never created is ignored.
        if (tipPopup?.isShowing == true) {
            tipPopup?.dismiss()
        }
    }

    /**
     * Pairs with the EventCenter registration in onCreate and drops the switch view model's
     * observers for this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        switchViewModel?.removeAllObservers(this)
        EventCenter.getInstance().unregister(this)
    }

}
