/*
 * Runs a screen where the user picks a profile background from server-supplied tabs and grids, or
 * uploads a cropped photo of their own, and then saves the choice. The fragment wires a list
 * framework to BgDataSource, which posts BgListProtocol with either a tab key (refresh) or a page
 * baton (load more). The nested InnerView reacts to each loaded page, rebuilds the tab row, and
 * tracks the selected item. Item views reach InnerView through named bridge events for selecting,
 * visiting the shop and uploading. A custom photo goes from the Matisse picker to
 * onActivityResult, then to the uploader, then back into InnerView.updateCustomBg.
 */
package com.tencent.qtl.sns

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.lol.permission.PermissionHelper
import com.tencent.mlol.mvvmdemo.ListMvvmFragment
import com.tencent.profile.user.UserInfoLoader
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.qt.qtl.mvvm.LegoListView
import com.tencent.qtl.sns.proto.BgItemEntity
import com.tencent.qtl.sns.proto.BgListProtocol
import com.tencent.qtl.sns.proto.BgTabEntity
import com.tencent.wegamex.components.dialog.QTProgressDialog
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.zm.uploader.factory.UploadListener
import com.tencent.zm.uploader.factory.UploaderFactory
import com.tencent.zm.uploader.factory.UploaderResult
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject

/**
 * Reachable through either route URI; both open this same fragment.
 */
@RouteInfo(values = ["valpage://user_bg_edit", "qtpage://user_bg_edit"])
class UserBgEditFragment : ListMvvmFragment<Any>() {

    /**
     * Held between showing the dialog in onActivityResult and the upload callback, so that
     * dismissProgressDialog can close it; null whenever no dialog is open.
     */
    private var progressDialog: QTProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers BgItemBuilder for BgItemEntity before any list view exists, so the adapter can
        // build grid cells for entities of that type once data arrives.
        LegoItemFactory.getInstance().register(BgItemEntity::class.java, BgItemBuilder)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sns_user_bg_edit,container,false)
    }

    override fun createDataSource(): DataCallback<DataEvent, DataResult.Result<List<Any>>> {
        return BgDataSource()
    }

    override fun createListView(view: View?): LegoListView {
        // The initial tab comes from the "tabKey" page parameter and defaults to an empty string,
        // which BgDataSource passes on as the tab key.
        return InnerView(view!!, viewLifecycleOwner, this, getParam("tabKey", ""))
    }

    override fun needAutoLoad(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.user_bg_image)
        val head = view.findViewById<ImageView>(R.id.img_0)
        val uuid = AppContext.getUuid()
        if (imageView != null) {
            // The preview and avatar are filled only when the returned user's community uuid
            // matches the logged-in uuid; the background is skipped when its URL is empty, so any
            // placeholder stays in place.
            ServiceLocator.getService(IUserProfileService::class.java).queryMainUserInfo(uuid).observe(
                viewLifecycleOwner,
                Observer<User?> { user ->
                    if (user?.communityInfo != null && TextUtils.equals(user.communityInfo.uuid, uuid)) {
                        if (!TextUtils.isEmpty(user.communityInfo.pictureUrl)) {
                            ImageLoader3.load(view.context, user.communityInfo.pictureUrl, imageView)
                        }
                        ImageLoader3.load(view.context, user.communityInfo.smallHeadUrl, head)
                    }
                }
            )
        }
        // Starts the first load with the tab key from the page parameter.
        if (getListView() is InnerView) {
            (getListView() as InnerView).applyTabKey()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nulls the field after dismissing, so a later upload in onActivityResult creates a new dialog
     * instead of reusing a closed one.
     */
    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.info(
            "UserBgEditFragment",
            "onActivityResult requestCode:$requestCode resultCode:$resultCode data is null:${data == null}"
        )
        // Request code 100 matches the forResult(100) call in uploadAndSaveCustomBg; the picker is
        // started from this fragment, so its result arrives here rather than in InnerView.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 100) {
            if (progressDialog == null) {
                // The null check keeps a second result from stacking another dialog while one
                // upload is still open.
                progressDialog = QTProgressDialog.show(context, "正在保存图片", false, null)
            }
            val paths = Matisse.obtainPathResult(data)
            if (ObjectUtils.isNotEmpty(paths)) {
                // Only the first picked path is uploaded.
                val path = paths[0]
                Logger2.info("UserBgEditFragment", "onActivityResult imgPath:$path")
                if (ObjectUtils.isNotEmpty(path)) {
                    val uploader = UploaderFactory.createPrimary()
                    // The callback dismisses the dialog on both success and failure before it
                    // branches on the result code.
                    uploader.upload("CUSTOMBGIMAGE", path, null, object : UploadListener {
                        override fun onProgress(number: Int) {}
                        override fun onResult(result: UploaderResult) {
                            dismissProgressDialog()
                            // A code of 0 means success, and the uploader's JSON reply is handed
                            // to updateCustomBg, which decides between reloading and showing a
                            // dialog. Otherwise the server message is shown when there is one.
                            if (result.code == 0) {
                                Logger2.info("UserBgEditFragment", "${result.data}")
                                if (getListView() is InnerView) {
                                    (getListView() as InnerView).updateCustomBg(result.json)
                                }
                            } else if (!TextUtils.isEmpty(result.msg)) {
                                Logger2.info("UserBgEditFragment", "onActivityResult upload fail :${result.msg}")
                                ToastUtil.show(result.msg)
                            } else {
                                Logger2.info("UserBgEditFragment", "onActivityResult upload fail")
                                ToastUtil.show("")
                            }
                        }
                    })
                }
            } else {
                Logger2.info("UserBgEditFragment", "onActivityResult paths is null")
            }
        }
    }

    /**
     * Owns the list UI and the selection state for the fragment; it keeps a reference to the
     * fragment so that Matisse can be started from it and its result delivered to
     * onActivityResult.
     */
    private class InnerView(
        content: View,
        owner: LifecycleOwner?,
        private val fragment: UserBgEditFragment,
        private var tabKey: String?
    ) : LegoListView(content, owner) {

        /**
         * Set before the user leaves for another page (the shop, or a dialog's jump target) and
         * consumed once in onResume to reload the current tab on return.
         */
        private var pendingRefresh = false

        private var commitCard: CardView? = null
        private var commitTextView: View? = null
        /**
         * The background that the commit button will save; it is set by a user selection or, if
         * still null after a load, by the server's in-use item.
         */
        private var selectedBg: BgItemEntity? = null

        /**
         * Inflates tab views in createTabView from the same context as the content view.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(content.context)

        private var tabContainer: ViewGroup? = null
        private var bgImageView: ImageView? = null
        private var topTipContainer:View? = null
        private var topTipView:TextView? = null

        init {
            /**
             * 初始化确认
             */
            commitCard = content.findViewById(R.id.cv_commit)
            commitTextView = content.findViewById(R.id.tv_commit)
            commitCard?.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    val bg = selectedBg
                    // Saving needs a selection with a non-empty image URL; otherwise it falls
                    // through to the toast after this block.
                    if (bg != null && !TextUtils.isEmpty(bg.img)) {
                        // Only the fourth argument, the chosen image URL, is supplied; the other
                        // fields are passed as null or 0.
                        UserInfoLoader.modifyUserInfo(null,null,0,bg.img,object :UserInfoLoader.ResultCallback{
                            override fun onResult(code: Int, msg: String?) {
                                // The callback can arrive after the view is destroyed, and it
                                // returns early so that it never touches a finished activity.
                                if (this@InnerView.isDestroyed()) {
                                    return
                                }
                                if (code == 0) {
                                    ToastUtil.show("")
                                    // After a successful save the cached user info is refreshed so
                                    // other screens pick up the new background, and then the
                                    // hosting activity closes.
                                    UserInfoLoader.refreshUserInfo(AppContext.getUuid(),null)

                                    val activity = v.context as? Activity
                                    activity!!
                                    if (!(activity.isFinishing || activity.isDestroyed)){
                                        activity.finish()
                                    }
                                }else{
                                    ToastUtil.show(0, msg!!, com.blankj.utilcode.util.SizeUtils.dp2px(200f), false)
                                }
                            }
                        })
                        return
                    }
                    ToastUtil.show("")
                }
            })
        }

        override fun onContentViewCreated(view: View?) {
            super.onContentViewCreated(view)
            if ( view == null) {
                return
            }
            // Background items are laid out two per row.
            recyclerView.setLayoutManager(GridLayoutManager(view.context,2))
            tabContainer = view.findViewById(R.id.ll_tab_container)
            bgImageView = view.findViewById(R.id.user_bg_image)
            topTipContainer  = view.findViewById(R.id.cv_top_tip_container)
            topTipView = view.findViewById(R.id.tv_top_tip)
            /**
             * 选中一个后更新UI 列表更新状态
             */
            getAdapter()?.getItemBridge()?.register("select_user_bg", object : BridgeListener {
                // Each select event puts the chosen URL into the adapter's context data and
                // redraws every cell, so each cell can compare its own image with it to show its
                // selected state.
                override fun onBridge(from: Any?, name: String?, data: Any?) {
                    if (data is BgItemEntity) {
                        val adapter = this@InnerView.getAdapter()
                        if (adapter != null) {
                            adapter.addContextData("select_user_bg_url", data.img)
                            adapter.notifyDataSetChanged()
                            // An entity with an empty image still refreshes the grid, but it
                            // leaves the previous selection, the commit state and the preview
                            // unchanged.
                            if(!data.img.isNullOrEmpty()){
                                this@InnerView.selectedBg = data
                                /**
                                 * 曹选择后 顶部背景图预览更新
                                 */
                                commitCard?.isSelected = true
                                commitTextView?.isSelected = true
                                ImageLoader3.load(bgImageView?.context,data.img,bgImageView)
                            }
                        }
                    }
                }
            })
            /**
             * 去套装商城 需要fragment监听activity的返回信号fragment
             */
            getAdapter()?.getItemBridge()?.register("go_to_dress_up_shop", object : BridgeListener {
                override fun onBridge(from: Any?, name: String?, data: Any?) {
                    if (data is BgItemEntity) {
                        // Only the flag is set here; the reload happens in onResume when the user
                        // returns from the shop.
                        pendingRefresh = true
                    }
                }
            })
            /**
             * 自定义保存做滞空保存
             */
            getAdapter()?.getItemBridge()?.register("save_user_custom_bg", object : BridgeListener {
                override fun onBridge(from: Any?, name: String?, data: Any?) {
                    if (data is BgItemEntity) {
                        // The upload flow is started from the list view, while its result comes
                        // back through the fragment's onActivityResult.
                        uploadAndSaveCustomBg()
                    }
                }
            })
        }
        /**
         * 按当前 tabKey 重新拉取，tabKey 为空时传空串
         */
        fun applyTabKey(){
            // Used for the first load, for resuming after a pending refresh, and after a custom
            // upload with status 0; a forced load(true) re-fetches from the first page.
            this.setRequestParam(1, this.tabKey ?: "")
            this.loadData(true)
        }

        fun getFragment(): UserBgEditFragment {
            return this@InnerView.fragment
        }

        /**
         * Keeps the clicked tab so later reloads through applyTabKey stay on that tab.
         */
        fun setTabKey(tab_key: String?) {
            this@InnerView.tabKey = tab_key
        }

        /**
         * Storage permission comes first; if it is denied, only a log line is written and no
         * picker opens.
         */
        fun uploadAndSaveCustomBg() {
            PermissionHelper.request("STORAGE", object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    Logger2.info("UserBgEditFragment", "uploadAndSaveCustomBg grant onGranted")
                    // GIF and WebP are removed from the allowed image types, so only static
                    // formats of the other image types can be picked.
                    val needMimeTypes = MimeType.ofImage()
                    needMimeTypes.remove(MimeType.GIF)
                    needMimeTypes.remove(MimeType.WEBP)
                    // The capture authority is built from the app package name and must match a
                    // FileProvider declared by the app, or camera capture cannot produce a file
                    // URI.
                    val authority =
                        Utils.getApp().packageName + ".fileProvider"
                    // The picker allows camera capture, saves captures under "Captures", uses the
                    // cut mask drawable, and passes 720 by 426 as its size arguments. The camera
                    // permission is requested only when capture is used, against whichever
                    // activity is on top.
                    Matisse
                        .from(this@InnerView.getFragment())
                        .choose(needMimeTypes)
                        .theme(com.tencent.community.R.style.Matisse_ZM)
                        .capture(true)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                authority,
                                "Captures"
                            )
                        )
                        .f(true)
                        .g(true)
                        .a()
                        .e(R.drawable.sns_user_bg_cut_mask)
                        .a(720f, 426f)
                        .a(com.zhihu.matisse.c.a_2 { callback ->
                            PermissionHelper.request(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), "CAMERA", callback)
                        })
                        .forResult(100)
                }

                override fun onDenied() {
                    Logger2.info("UserBgEditFragment", "uploadAndSaveCustomBg grant onDenied")
                }

            })

        }

        /**
         * Beyond the base handling, each load records the next-page baton, picks a default
         * selection, and rebuilds the tabs, the empty text and the top tip.
         */
        override fun onDataLoaded(data: DataResult<List<Any>>?) {
            super.onDataLoaded(data)
            if(data == null){
                return
            }
            // The next page goes on from the baton of this one; after a failed load, from the last loaded page's.
            if (data.isSuccess) this.setRequestParam(DataEvent.LOAD_MORE, data.getExtra<Any>("baton") ?: "")
            //如果有没有选中的背景默认使用服务器推送的
            if(selectedBg == null){
                // Runs only while nothing is selected, so a user's choice survives reloads and tab
                // switches. If several items have using set to 1, the last one in the list wins
                // because the loop keeps overwriting.
                data.getData()?.let {
                    if(it.isNotEmpty()){
                        it.forEach {item->
                            if(item is BgItemEntity){
                                if(item.using==1){
                                    selectedBg = item
                                    commitCard?.isSelected = true
                                    commitTextView?.isSelected = true
                                }
                            }
                        }
                    }
                }
            }
            // The tab row is cleared and rebuilt from the "tabs" extra on every load. If the
            // container is missing, the empty-text and tip updates below are skipped too.
            tabContainer?.let { container ->
                container.removeAllViews()
                var tip:String? = null
                (data.getExtra<Any>("tabs") as? MutableList<*>)?.takeIf { it.isNotEmpty() }?.let {
                    it.forEach {
                        if(it is BgTabEntity){
                            // The tip comes from the default tab; if more than one tab is marked
                            // default, the last one sets it.
                            if(it.is_default == 1){
                                tip = it.tip
                            }
                            container.addView(createTabView(container, it))
                        }
                    }
                }
                // A missing or non-String hint resets the empty text, so a hint from a previous
                // tab does not linger.
                val emptyHint = data.getExtra<Any>("empty_hint")
                if (emptyHint is String && emptyHint.isNotEmpty()) {
                    this.setEmptyText(emptyHint)
                } else {
                    this.setEmptyText("")
                }

                // The tip bar is hidden when the default tab has no tip or no tabs came back.
                if(!tip.isNullOrEmpty()){
                    topTipContainer?.visibility = View.VISIBLE
                    topTipView?.text = tip
                }else{
                    topTipContainer?.visibility = View.GONE
                }
            }
        }

        override fun onResume() {
            super.onResume()
            // The flag is cleared before reloading, so one return from the shop or a jump target
            // triggers only one refresh.
            if (this@InnerView.isResumed() && pendingRefresh) {
                pendingRefresh = false
                this@InnerView.applyTabKey()
            }
        }

        /*
        * 更新自定义主题
        * customData 字段：
        *   confirmBtnDesc   按钮文本
        *   confirmBtnIntent 按钮跳转
        *   status           0 时刷新列表，否则弹窗提示
        *   title            标题
        * */
        fun updateCustomBg(customData: JSONObject?){
            // Needs the activity for dialogs and routing; it returns silently when the commit card
            // or its activity is gone, or when the view is destroyed.
            val activity = commitCard?.context as? Activity ?: return
            if (isDestroyed()) {
                return
            }
            if (customData != null) {
                val confirmBtnIntent = customData.optString("confirmBtnIntent", "")
                val confirmBtnDesc = customData.optString("confirmBtnDesc", "")
                val title = customData.optString("title", "")
                Logger2.info("UserBgEditFragment", "updateCustomBg customData confirmBtnIntent:$confirmBtnIntent,confirmBtnDesc:$confirmBtnDesc$title")
                // A missing status reads as -1 and takes the dialog path, as any value other than
                // 0 does.
                val status = customData.optInt("status", -1)
                if (status == 0) {
                    //走更新数据流程不需要弹窗
                    this@InnerView.applyTabKey()
                } else {
                    if (!title.isNullOrEmpty()) {
                        if(!confirmBtnIntent.isNullOrEmpty() && !confirmBtnDesc.isNullOrEmpty()) {
                            // The dialog gets a jump button only when both the target and the
                            // button text exist. Tapping it routes to the target and arms
                            // pendingRefresh, so the list reloads when the user comes back.
                            object: DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface?, i: Int) {
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityRouteManager.getInstance().jump(activity, confirmBtnIntent)
                                        pendingRefresh = true
                                    }
                                }
                            }.let {
                                DialogUtil.showConfirmDialog(
                                    activity,
                                    null,
                                    title,
                                    "",
                                    confirmBtnDesc,
                                    it
                                )
                            }
                        } else {
                            // With a title but no usable button data, a confirm dialog that only
                            // dismisses itself is shown.
                            DialogUtil.showConfirmDialog(activity, null, title, "", "",
                                DialogInterface.OnClickListener { di, _ -> di.dismiss() })
                        }
                    } else {
                        ToastUtil.show("")
                    }
                }
            } else {
                Logger2.info("UserBgEditFragment", "updateCustomBg fail customData is null")
                ToastUtil.show("")
            }
        }


        /**
         * Builds one tab cell; its selected look and bottom marker come from the server's
         * is_default flag, not from local clicks, so a click shows up only once the reload
         * rebuilds the row.
         */
        private fun createTabView(group: ViewGroup, tab: BgTabEntity): View {
            val tabView = inflater.inflate(R.layout.sns_user_bg_edit_tab_item, group, false)
            val title = tabView.findViewById<TextView>(R.id.tv_title)
            title.text = tab.title
            title.isSelected = tab.is_default == 1
            val mandeChild = tabView.findViewById<View>(R.id.iv_bottom_flag)
            mandeChild?.let {
                // The bottom marker shows only on the default tab, and only when that tab also has
                // a tip.
                it.visibility = if ((tab.is_default == 1) && !tab.tip.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            // A click stores the tab key for later reloads, sets it as the request parameter and
            // forces a reload from the first page; SafeClickListener filters the clicks.
            tabView.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    this@InnerView.setTabKey(tab.tab_key)
                    this@InnerView.setRequestParam(1, tab.tab_key)
                    this@InnerView.loadData(true)
                }
            })
            return tabView
        }
    }

    /**
     * Turns list events into BgListProtocol requests; the Observable overload is the one that
     * sends requests, and BgListCallback feeds the emitter.
     */
    private class BgDataSource  : DataCallback<DataEvent, DataResult.Result<List<Any>>> {
        override fun load(
            event: DataEvent?,
            param: Any?,
            callback: DataCallback.Callback<DataResult.Result<List<Any>>>?
        ) {
        }

        override fun load(
            event: DataEvent?,
            param: Any?
        ): Observable<DataResult.Result<List<Any>>> {
            return Observable.create(ObservableOnSubscribe<DataResult.Result<List<Any>>> { emitter ->
                val tab_key = event?.takeIf { it.isRefresh() }?.getPayload() as? String ?: ""
                val nexpage = event?.takeIf { !it.isRefresh() }?.getPayload() as? String ?: ""
                BgListProtocol(tab_key, nexpage).post(BgListCallback(emitter))
            }
            )
        }

    }

    companion object


}
