/*
 * Tab host page built on ZoneHomeFragment that loads its tab config from the team topic_invite
 * URL. A load result whose extras carry a NewZoneRsp with code 1003 reveals a no-permission panel,
 * and a NewZoneDataSource is given a listener that flags those same results with hiddenToast.
 * Between onViewCreated and onDestroyView the fragment is registered with the event center, so
 * role-list updates trigger a refresh. Outside the default zone, both the top back button and the
 * panel's back icon finish the activity.
 */
package com.tencent.zone.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.datasource.DataCallback
import com.tencent.container.app.AppConfig2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.tencent.zone.main.data.NewZoneDataSource
import com.tencent.zone.main.data.entity.NewZoneRsp
import java.util.HashMap

@RouteInfo("valpage://team_edit_home")
class TeamEditHomeFragment : ZoneHomeFragment() {

    private var noPermissionView: View? = null
    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_zone_fragment_team_edit_homepage, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTopViewVisible(true)
    }

    override fun getHomeUrl(): String {
        return "https://${AppConfig2.host}/go/team/topic_invite/tabs"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This may be null if the layout lacks the container; onLoadResult then does nothing.
        noPermissionView = view.findViewById<View>(R.id.fl_no_permission_container)
        view.findViewById<View>(R.id.empty_load_bth_no_permission)?.setOnClickListener(NoPermissionClickListener())
        // Paired with the unregister in onDestroyView, so onGameRoleUpdate is delivered only while
        // the view exists.
        EventCenter.getInstance().register(this)
        if (!this.isDefaultZone()) {
            val clickListener = BackClickListener()
            getTopView()?.backButton?.setOnClickListener(clickListener)
            val ivBack = view.findViewById<ImageView>(R.id.iv_no_permission_left_icon)
            if (ivBack != null && !this.isDefaultZone()) {
                ivBack.setImageResource(R.drawable.nav_back_btn_whitebg_selector)
                val lp = ivBack.layoutParams
                if (lp is MarginLayoutParams) {
                    // Moves the icon below the status bar; a 24 px status bar at density 2 gives
                    // 24 + dp2px(7.5) = 24 + 15 = 39 px.
                    lp.topMargin = BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(7.5f)
                }
                ivBack.setOnClickListener(clickListener)
            }
        }
    }

    override fun getDataSource(): DataCallback<DataEvent, DataResult.Result<TabConfigRsp>> {
        val dataSource = super.getDataSource()
        // Only a NewZoneDataSource can take the tabs listener; any other source is returned
        // unchanged.
        if (dataSource is NewZoneDataSource) {
            dataSource.setTabsListener(TeamEditHomeFragmentHiddenToastListener)
        }
        return dataSource
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.getInstance().unregister(this)
        clearViewCache()
    }

    override fun customizeTabArgs(bundle: Bundle?, info: ModeTabInfo?, pos: Int): Bundle? {
        val finishIntent = super.customizeTabArgs(bundle, info, pos)
        // Copies the page's finishIntent param into each tab's arguments. This happens only when
        // the parent built a bundle and the param is non-empty; otherwise the bundle passes
        // through as it is.
        if (finishIntent != null) {
            val stringArg = getParam("finishIntent", "")
            if (!stringArg.isNullOrEmpty()) {
                finishIntent.putString("finishIntent", stringArg)
            }
        }
        return finishIntent
    }

    override fun onLoadResult(res: DataResult<TabConfigRsp>?) {
        super.onLoadResult(res)
        noPermissionView?.apply {
            // Every result hides the panel first, so a later load without code 1003 clears it
            // again. A null result or null extras also leaves it hidden.
            this.visibility = View.GONE
            res?.getExtras()?.let {
                val rsp = it["extra_response"]
                if (rsp is NewZoneRsp && rsp.code == 1003) {
                    this.visibility = View.VISIBLE
                }
            }
        }
    }

    @TopicSubscribe(topic = "Account_Role_List_Update")
    fun onGameRoleUpdate() {
        // Skips while a refresh is already running, so a burst of role updates does not start
        // overlapping loads.
        if (isRefreshing) return
        getRefreshView()?.refresh()

    }

    override fun allowPullRefresh(): Boolean {
        return true
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /** The no-permission panel's button loads the tabs again. */
    private inner class NoPermissionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            getRefreshView()?.refresh()
        }
    }

    /** Outside the default zone the back buttons close the page. */
    private inner class BackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            activity?.finish()
        }
    }
}
