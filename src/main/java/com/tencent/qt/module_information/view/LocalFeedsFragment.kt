/*
 * Shows a location-based feed page, including the permission flow, one-shot location updates and a
 * dialog for switching the user's city. On the first load it asks for location permission. If the
 * permission is granted and no last known location exists, it registers GPS and network updates,
 * and the first fix removes them and reloads the list. Each list load can carry "location" and
 * "simpleLocation" strings in its extra map. These are compared with the selected LocationInfo,
 * which is then either set silently or offered to the user in a confirm dialog. Event-center
 * topics start a forced location check, a reload, or a grant flow that posts a protocol and
 * refreshes. When AppConfig2.isValApp() is true, a background image sits behind the content, and
 * an inner header view fades with the pull offset.
 */
package com.tencent.qt.module_information.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.tencent.base.lbs.location.LbsLocationHelper
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger
import com.tencent.common.mvvm.state.LoadResult
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.info.data.entity.BaseEntity
import com.tencent.info.data.entity.LocationInfo
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lol.permission.PermissionHelper
import com.tencent.mlol.thread.ThreadManager
import com.tencent.mlol.zonemain.GameZone
import com.tencent.qt.module_information.R
import com.tencent.qtl.setting.protocol.CodeVGrantLbsRankProtocol
import com.tencent.qtl.setting.protocol.GrantLbsRankProtocol
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import com.tencent.wglogin.authsuite.util.NetStateListener
import com.tencent.wglogin.authsuite.util.NetStateReceiver
import com.tencent.wgx.utils.dialog.CommonDialog
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil

@RouteInfo("valpage://feeds/local")
class LocalFeedsFragment : CommonInfoFragment() {

    /**
     * Set only in onListDataLoaded, and only when the extra map holds a String under that key;
     * otherwise the previous value is kept.
     */
    private var realLocation: String? = null //页面数据返回的原始省市名
    /**
     * Both this and realLocation must be non-empty before showLocationAutoUi will apply anything
     * or show a dialog.
     */
    private var realSimpleLocation: String? = null //页面数据返回的原始展示省市名
    private var refreshLayout: WGSmartRefreshLayout? = null
    private var netStateListener: NetStateListener? = null
    private var locationManager: LocationManager? = null
    /**
     * Null until the first permission callback answers, so onPageVisible skips its change check
     * before that; afterwards it holds the last seen grant state, so a change made in system
     * settings is noticed when the page becomes visible again.
     */
    private var lastPermission: Boolean? = null
    /**
     * True once requestLocationUpdates was called for at least one provider; blocks a second
     * registration and tells stopGpsListening whether there is anything to remove.
     */
    private var gpsListening: Boolean = false
    /**
     * Set when the user answers a differing-city dialog with any non-positive button; from then on
     * only forced calls show the dialog, for as long as this fragment instance lives.
     */
    private var switchDialogShown: Boolean = false

    /**
     * Shared by the city-switch dialog and the grant dialog; a showing one is dismissed before a
     * new one is stored, so this field only refers to the latest.
     */
    private var locationDialog: CommonDialog? = null
    /**
     * Read once at construction; null means no city has been chosen yet, which makes the first
     * automatic check apply the returned location without asking.
     */
    private var selectedLocation: LocationInfo? = LocationInfo.getCurrent()
    /**
     * A single instance is registered for both providers, so the one removeUpdates call in
     * stopGpsListening detaches both.
     */
    private var locationListener: LocationListener = LocationListenerImpl(this)
    //首次加载时先申请定位权限
    private var firstVisible: Boolean = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isLoadMoreEnabled always returns false, so this page never pages further.
        listView?.setLoadMoreEnabled(isLoadMoreEnabled())
        if (AppConfig2.isValApp()) {
            // The background is added only when the root view is a FrameLayout; other roots get
            // just the refresh-layout listener.
            val containerView = view as? FrameLayout
            if(null!=containerView){
                val playRootView: ImageView = ImageView(context)
                playRootView.scaleType = ImageView.ScaleType.CENTER_CROP
                if (AppConfig2.getCurrentGameZone() == GameZone.CodeV.zoneName) {
                    playRootView.setImageResource(R.drawable.bg_codev_city)
                } else {
                    playRootView.setImageResource(R.drawable.bg_val_city)
                }
                // Height is 2.17 times the screen width, e.g. a 1080 px wide screen gives
                // int(2343.6) = 2343 px.
                val playParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() * 2.17).toInt())
                // Starts 100 dp above the top; LayoutMarginCallback later swaps this between 100
                // dp and 140 dp.
                playParams.topMargin = -SizeUtils.dp2px(100f)
                // Index 0 puts the image under every other child, so it draws behind the list.
                containerView.addView(playRootView, 0, playParams)
                // The callback mutates this same params object; it is unregistered in
                // onDestroyView.
                netStateListener = LayoutMarginCallback(playParams, playRootView)
                NetStateReceiver.addListener(netStateListener)
            }

            refreshLayout = view.findViewById<WGSmartRefreshLayout>(R.id.refreshLayout)
            // Only the alpha of fl_inner is driven here; onRefresh and onLoadMore are empty, so
            // loading is not started from this listener.
            refreshLayout?.setOnMultiListener(object : OnMultiListener {
                override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                    // Any of these end states means the pull is over, so the inner view is hidden
                    // again.
                    if(newState ==  RefreshState.RefreshFinish
                        || newState ==  RefreshState.LoadFinish
                        || newState ==  RefreshState.RefreshReleased
                        || newState ==  RefreshState.PullDownCanceled
                        || newState ==  RefreshState.PullUpCanceled){
                        refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha = 0f
                    }
                }

                override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                    //下拉偏移为 0 时隐藏内层视图，否则显示
                    if (offset == 0) {
                        // Movement callbacks fire on every frame; the early return skips the
                        // lookup-and-set when alpha already matches.
                        if (refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha == 0f) {
                            return
                        }
                        refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha = 0f
                    } else {
                        if (refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha == 1f) {
                            return
                        }
                        refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha = 1f
                    }
                }

                // Footer pulls use the same 0/1 alpha rule as the header.
                override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                    if (offset == 0) {
                        if (refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha == 0f) {
                            return
                        }
                        refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha = 0f
                    } else {
                        if (refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha == 1f) {
                            return
                        }
                        refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha = 1f
                    }
                }

                override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}

                override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {}

                override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}

                override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {}

                override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}

                override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}

                override fun onLoadMore(layout: RefreshLayout) {}

                override fun onRefresh(layout: RefreshLayout) {}

            })

        }
    }

    /**
     * Writes a new top margin into the shared params and reassigns them so the view relays out;
     * going offline moves the image a further 40 dp up (from -100 dp to -140 dp).
     */
    private class LayoutMarginCallback(private val params: FrameLayout.LayoutParams, private val v: ImageView): NetStateListener {
        override fun onConnected() {
            params.topMargin = -SizeUtils.dp2px(100f)
            v.layoutParams = params
        }

        override fun onDisconnected() {
            params.topMargin = -SizeUtils.dp2px(140f)
            v.layoutParams = params
        }

    }

    /**
     * The first call defers the base load until the permission request answers, on either branch;
     * every later call goes straight to the base implementation.
     */
    override fun loadDataIfNeeded() {
        if (firstVisible) {
            firstVisible = false
            // Granted and denied both record lastPermission, which enables the visibility check in
            // onPageVisible.
            PermissionHelper.request("LOCATION", object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    lastPermission = false
                    if (!isPageDestroyed()) {
                        // The qualified super is needed because this runs inside the anonymous
                        // callback object; the destroyed check keeps a late answer from loading
                        // into a gone page.
                        super@LocalFeedsFragment.loadDataIfNeeded()
                    }
                }

                override fun onGranted() {
                    lastPermission = true
                    if (!isPageDestroyed()) {
                        // Location listening is started before the base load; with no context it
                        // only logs and the load still runs.
                        context?.let {
                            startGpsListening(it)
                        }?:Logger.info(TAG, "checkGpsListener context is null")
                        super@LocalFeedsFragment.loadDataIfNeeded()
                    }
                }

            })
        } else {
            super.loadDataIfNeeded()
        }
    }

    /**
     * Also re-hides the inner header view each time the page shows in the isValApp() variant.
     */
    override fun onPageVisible() {
        super.onPageVisible()
        //定位权限切换
        if (null != lastPermission) {
            // A difference from lastPermission means the grant changed while the page was hidden,
            // e.g. in system settings.
            val grant = PermissionHelper.isGranted("LOCATION")
            if (grant != lastPermission) {
                lastPermission = grant
                Logger.info(TAG, "onVisible location changed lastPermission:${lastPermission}, currentPermission: ${grant}")
                // The work is delayed 500 ms on the main executor and skipped if the page was
                // destroyed meanwhile; grant is the value read now, not at run time.
                ThreadManager.getInstance().getMainExecutor().executeDelayed(Runnable {
                    if (!isPageDestroyed()) {
                        EventCenter.getInstance().publish("update_local_location")
                        if (grant) {
                            // A reload is only needed when no current LocationInfo exists;
                            // otherwise listening alone is started.
                            if (null == LocationInfo.getCurrent()) {
                                listView?.loadData(false)
                            }
                            listView?.getRecyclerView()?.context?.let {
                                startGpsListening(it)
                            }?:Logger.info(TAG, "onVisible context is null")
                        }
                    }
                }, 500L)

            }
        }
        if(AppConfig2.isValApp()){
            refreshLayout?.findViewById<View>(R.id.fl_inner)?.alpha = 0f
        }
    }

    /**
     * The base handles the list first; the reordering then runs in place on the same list, and
     * only in the isValApp() variant.
     */
    override fun onFeedsLoaded(list: MutableList<BaseEntity<*>>?) {
        super.onFeedsLoaded(list)
        if(AppConfig2.isValApp()) {
            //将 layoutType 为 534 的第一条置顶
            val addEntity: BaseEntity<*>? = list?.firstOrNull {
                it.feedBase?.layoutType == "534"
            }
            if (null != addEntity) {
                list?.remove(addEntity)
                list?.add(0, addEntity)
            }
        }
    }

    /**
     * 根据GPS状态与权限状态添加GPS监听
     */
    private fun startGpsListening(context: Context) {
        // Can be reached from delayed tasks, so it rechecks the page first.
        if (isPageDestroyed()) {
            return
        }
        // Listening is only needed when the helper has no last location.
        val locationInfo = LbsLocationHelper.getLastLocation(context, true)
        // Three conditions gate registration: no cached location, not already listening, and
        // permission still granted.
        if (locationInfo == null && !gpsListening && PermissionHelper.isGranted("LOCATION")) {
            if (null == locationManager) {
                // Obtained lazily once and reused by stopGpsListening.
                locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            }
            val lm = locationManager
            if (null == lm) {
                Logger.info(TAG, "checkGpsListener locationManager is null")
                return
            }
            // Only enabled providers are returned, so a disabled GPS falls through to the network
            // provider alone.
            val providers = lm.getProviders(true)
            // minTime 0 and minDistance 0 request every update; this is still one-shot because the
            // listener stops listening on its first fix.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                gpsListening = true
                //监听状态
                locationManager?.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0f, locationListener)
                Logger.info(TAG, "checkGpsListener GPS_PROVIDER")
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                gpsListening = true
                //监听状态
                locationManager?.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener)
                Logger.info(TAG, "checkGpsListener NETWORK_PROVIDER")
            }
            // gpsListening stays false here, so a later call can try again once a provider is
            // enabled.
            if (!gpsListening) {
                Logger.info(TAG, "checkGpsListener no providers")
            }
        }
    }

    /**
     * 根据GPS状态与权限状态移除GPS监听
     */
    private fun stopGpsListening() {
        Logger.info(TAG, "removeGpsListener")
        // Removal runs only if listening and the permission is still granted; otherwise
        // removeUpdates is skipped and gpsListening keeps its value.
        if (gpsListening && PermissionHelper.isGranted("LOCATION")) {
            Logger.info(TAG, "removeGpsListener success")
            locationManager?.removeUpdates(locationListener)
            gpsListening = false
        }
    }


    /**
     * Read in onViewCreated to turn off load-more on the list.
     */
    fun isLoadMoreEnabled(): Boolean {
        return false
    }

    fun getHeaderLayoutId(): Int {
        return 0
    }

    /**
     * Stops location updates and unregisters the network listener added in onViewCreated; calling
     * removeListener is skipped when no listener was added.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopGpsListening()
        netStateListener?.let { NetStateReceiver.removeListener(it) }
    }

    /**
     * Runs for every list load; without an extra map nothing changes, and with one the automatic
     * location check runs even if neither key holds a String.
     */
    override fun onListDataLoaded(result: LoadResult?) {
        super.onListDataLoaded(result)
        result?:return
        val data = result.getExtra()?:return
        if (data is Map<*, *>) {
            val location = data["location"]
            if (location is String) {
                realLocation = location
            }
            val simpleLocation = data["simpleLocation"]
            if (simpleLocation is String) {
                realSimpleLocation = simpleLocation
            }
            showLocationAutoUi(false)
        }
    }

    /**
     * forceShow true means the user asked explicitly: the dialog is shown even for the same city
     * or after it was dismissed before.
     */
    private fun showLocationAutoUi(forceShow: Boolean) {
        // requireContext throws when the fragment is not attached; the catch turns that into an
        // early return.
        try {
           requireContext()
        } catch (e:Exception){
            Logger.printStackTrace(e)
            return
        }
        val context = getContext()
        if (null == context) {
            return
        }
        val isPermissionGrant: Boolean = PermissionHelper.isGranted("LOCATION")
        Logger.info(TAG, "showLocationAutoUI forceShow:${forceShow}, realVisibleState:${isPageVisible()}, selectLocation:${selectedLocation?.location}-${selectedLocation?.simpleLocation}, realSimpleLocation:${realSimpleLocation}, realLocation:${realLocation}, isPermissionGrant:${isPermissionGrant}")
        // All four must hold: page visible, permission granted, and both returned location strings
        // non-empty; otherwise nothing happens.
        if (isPageVisible() && isPermissionGrant && !realSimpleLocation.isNullOrEmpty() && !realLocation.isNullOrEmpty()) {
            // First automatic check with no selection applies the returned city without a dialog.
            if (!forceShow && selectedLocation == null) {
                applySelectedLocation()
            } else {
                // A null selection compares as "", e.g. real "A" vs selected "B" gives true, and
                // real "A" vs selected "A" gives false.
                val needShowDialog = !TextUtils.equals(realSimpleLocation, selectedLocation?.simpleLocation ?: "")
                // Automatic calls show the dialog only for a differing city and only until the
                // user has declined once.
                if (forceShow || (needShowDialog && !switchDialogShown)) {
                    if (locationDialog?.isShowing == true) {
                        locationDialog?.dismiss()
                    }
                    locationDialog = DialogUtil.showConfirmDialog(context, "",
                        "是否需要刷新地理位置信息？\n*本次修改后，1天内无法再次修改",
                        "", "", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // On a forced show of the same city, neither button changes the
                            // selection; only the refreshed flag below is set.
                            if (needShowDialog) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    applySelectedLocation()
                                } else {
                                    switchDialogShown = true
                                }
                            }
                            // Set for either button whenever the dialog came from a forced show.
                            if (forceShow) {
                                LbsLocationHelper.setLocationRefreshed(true)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Saves the returned location to the cache and LocationInfo, refreshes selectedLocation from
     * LocationInfo.getCurrent(), and publishes update_local_location so subscribers reload.
     */
    private fun applySelectedLocation() {
        CacheManager.getInstance().put("app_last_location", realSimpleLocation)
        LocationInfo.saveRealLocation(realSimpleLocation, realLocation)
        // The city is switched explicitly only when nothing was selected before; both branches
        // then re-read the current location and publish the same event.
        if (selectedLocation?.simpleLocation.isNullOrEmpty()) {
            realSimpleLocation?.let {
                Logger.info(TAG, "showLocationAutoUI firstSwitchCity:${it}")
                LocationInfo.switchCity(it)
            }
            selectedLocation = LocationInfo.getCurrent()
            EventCenter.getInstance().publish("update_local_location")
        } else {
            selectedLocation = LocationInfo.getCurrent()
            EventCenter.getInstance().publish("update_local_location")
        }
    }

    /**
     * Without permission it sends the user to this app's system settings page; with permission it
     * forces the location dialog.
     */
    private fun handleLocationClick() {
        if (isPageVisible()) {
            if (!PermissionHelper.isGranted("LOCATION")) {
                Logger.info(TAG, "clickShowLocationUI go to system setting")
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + AppConfig2.getPackageName())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                // lastPermission lets onPageVisible pick up a grant made there when the user
                // returns.
                startActivity(intent)
            } else {
                showLocationAutoUi(true)
            }
        } else {
            Logger.info(TAG, "clickShowLocationUI invisible")
        }
    }

    /**
     * Published elsewhere to ask this page to switch location; it goes through the same path as a
     * tap on the location entry.
     */
    @TopicSubscribe(topic = "switch_battle_rank_lbs")
    fun onLocationUpdate() {
        if (isPageDestroyed()) {
            return
        }
        Logger.info(TAG, "onLocationUpdate")
        handleLocationClick()
    }

    /**
     * A change in the grant state only needs a reload of the list.
     */
    @TopicSubscribe(topic = "lbs_game_grant_switch")
    fun onLbsGrantUpdate() {
        if (isPageDestroyed()) {
            return
        }
        Logger.info(TAG, "onLbsGrantUpdate")
        listView?.loadData(false)
    }

    /**
     * Without permission it opens system settings and stops; with permission it shows the grant
     * dialog on the main executor.
     */
    @TopicSubscribe(topic = "grant_battle_rank_lbs")
    fun onGrantRankLbs() {
        if (isPageDestroyed()) {
            return
        }
        Logger.info(TAG, "onGrantRankLbs")
        var context: Context? = null
        try {
            context = requireContext()
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        if (null == context) {
            return
        }
        val isPermissionGrant: Boolean = PermissionHelper.isGranted("LOCATION")
        if (!isPermissionGrant) {
            Logger.info(TAG, "onGrantRankLbs go to system setting")
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + AppConfig2.getPackageName())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent)
            return
        }
        ThreadManager.getInstance().getMainExecutor().execute(GrantLbsRankTask(this,context))
    }

    /**
     * 授权
     */
    private class GrantLbsRankTask(
        private val fragment: LocalFeedsFragment,
        private val context: Context
    ) : Runnable{
        /**
         * Replaces any showing locationDialog with the grant confirmation.
         */
        override fun run() {
            if (fragment.locationDialog?.isShowing == true) {
                fragment.locationDialog?.dismiss()
            }
            fragment.locationDialog = DialogUtil.showConfirmDialog(context, "",
                "授权后，将使用您的地理位置获取同城相关内容",
                GrantDialogClickListener(this))
        }
        private class GrantDialogClickListener(private val grantTask: GrantLbsRankTask) : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Only the positive button acts. The protocol class depends on isValApp() and the
                // current game zone, and both classes are built with true.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    (if (AppConfig2.isValApp()) {
                        if (AppConfig2.getCurrentGameZone() == GameZone.CodeV.zoneName) {
                            CodeVGrantLbsRankProtocol(true)
                        } else {
                            GrantLbsRankProtocol(true)
                        }
                    } else {
                        GrantLbsRankProtocol(true)
                    }).post(GrantResultCallback(this))
                }
            }
            /**
             * Holds the listener chain so the callbacks can reach the fragment through grantTask.
             */
            private class GrantResultCallback(private val dialogListener:GrantDialogClickListener): BaseProtocol.ProtocolCallback<Int>{
                /**
                 * After the destroyed check the refresh is delayed 500 ms on the main executor.
                 */
                override fun onSuccess(result: Int?, flag: Boolean) {
                    if (dialogListener.grantTask.fragment.isPageDestroyed()) {
                        return
                    }
                    ThreadManager.getInstance().getMainExecutor().executeDelayed(RefreshTask(this), 500L)
                }

                /**
                 * The error is logged even if the page is gone; the toast is only shown if the
                 * page still exists.
                 */
                override fun onFail(errCode: Int, errMsg: String) {
                    Logger.error(dialogListener.grantTask.fragment.TAG, "grant lbs rank fail，errMsg:$errMsg  errCode:$errCode ")
                    if (dialogListener.grantTask.fragment.isPageDestroyed()) {
                        return
                    }
                    ThreadManager.getInstance().getMainExecutor().execute(ToastMessageTask(errMsg))
                }
                /**
                 * Posted to the main executor so the toast is shown from there, not from the
                 * protocol callback.
                 */
                private class ToastMessageTask(private val message:String) : Runnable{
                    override fun run() {
                        ToastUtil.show(if (message.isNullOrEmpty()) "" else message)
                    }
                }
                /**
                 * Calls the fragment's refresh, reached through the callback, listener and task
                 * chain.
                 */
                private class RefreshTask(private val callback : GrantResultCallback) : Runnable{
                    override fun run() {
                        callback.dialogListener.grantTask.fragment.refresh()
                    }
                }
            }
        }

    }

    /**
     * The fragment is held here so the callback can stop listening and reload the list.
     */
    private class LocationListenerImpl(private val fragment: LocalFeedsFragment) : LocationListener{
        override fun onLocationChanged(location: Location) {
            Logger.info(fragment.TAG, "onLocationChanged latitude:${location.latitude}-altitude:${location.altitude}")
            // The first fix removes the updates, so every registration yields at most one reload.
            fragment.stopGpsListening()
            // The reload waits 1000 ms and checks whether the page was destroyed before it runs.
            ThreadManager.getInstance().getMainExecutor().executeDelayed(LocationLoadTask(this), 1000L)
        }

        override fun onProviderDisabled(provider: String) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }
        /**
         * Reloads the list with loadData(false) unless the page was destroyed during the delay.
         */
        private class LocationLoadTask(private val listener: LocationListenerImpl) : Runnable {
            override fun run() {
                val fragment = listener.fragment
                if (fragment.isPageDestroyed()) {
                    return
                }
                Logger.info(fragment.TAG, "onLocationChanged load page")
                fragment.listView?.loadData(false)
            }
        }
    }

    /**
     * Lets the local_feeds_scroll_to_top topic trigger the base scroll.
     */
    @TopicSubscribe(topic = "local_feeds_scroll_to_top")
    override fun scrollToTop(){
        super.scrollToTop()
    }
}
