/*
 * Drives the home page's top bar of creation functions, shown in a horizontal RecyclerView that
 * starts on a placeholder adapter. Once the permission view model delivers its function list, only
 * entries with result 0 are kept and each item gets an equal share of the screen width. The
 * activity-scoped scroll offset then switches the bar between two states: past the offset, the two
 * local publish actions are added to the list; at or below it, they are taken out again and the
 * separate publish buttons show. Adapter clicks wait for the light SDK to load, then go through
 * one dispatcher, and some targets are gated on storage permission.
 */
package com.tencent.qtl_aicreate.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.icreate.AiCreate
import com.tencent.icreate.api.PermissionCallback
import com.tencent.icreate.base.BaseFragment
import com.tencent.icreate.base.BaseViewModelFactory
import com.tencent.icreate.utils.PermissionHelper
import com.tencent.icreate.utils.Reporter
import com.tencent.qtl_aicreate.AiCreateConstants
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.databinding.GtHomeTopFuncBinding
import com.tencent.qtl_aicreate.home.adapter.HomeTopFunctionAdapter
import com.tencent.qtl_aicreate.home.adapter.HomeTopFunctionPlaceAdapter
import com.tencent.qtl_aicreate.home.model.ActionResult
import com.tencent.qtl_aicreate.home.viewmodel.HomePageViewModel
import com.tencent.qtl_aicreate.home.viewmodel.HomePermissionViewModel
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import com.tencent.qtl_aicreate.recording.RecordingSettingActivity
import com.tencent.qtl_aicreate.uploadlink.AicUploadLinkActivity
import com.tencent.qtl_aicreate.utils.QtLightHelper
import com.tencent.videocut.utils.DensityUtils
import com.tencent.videocut.utils.ScreenUtils

class TopFuncFragment : BaseFragment(R.layout.gt_home_top_func), HomeTopFunctionAdapter.OnItemClickListener {

    /**
     * Carries a storage permission result to the jump it guards; on denial checkResult(false) is
     * called first, then onDenied.
     */
    interface CreateCheck {
        fun checkResult(loadSuccess: Boolean)
        fun onDenied()
    }

    companion object {
        // 滑动的offset
        const val SCROLL_OFFSET = 200

        // 展示4个功能的时候，topMargin和上面有个80的距离
        const val TOP_MARGIN_FOUR = 80f

        // 展示2个功能的时候，topMargin和上面有个0的距离
        const val TOP_MARGIN_TWO = 0f

        // 展示4个功能的时候
        const val SPAN_COUNT_FOUR = 4

        // 展示两个功能的时候
        const val SPAN_COUNT_TWO = 2

        /**
         * Kept in the companion, so it is shared by every instance of this fragment; the
         * function-list observer sets it, and the scroll observer returns early when it equals
         * TOP_MARGIN_TWO.
         */
        var topMargin = TOP_MARGIN_FOUR
    }

    private lateinit var viewBinding: GtHomeTopFuncBinding

    private var linearLayoutManager: LinearLayoutManager? = null

    private val functionAdapter by lazy {
        HomeTopFunctionAdapter()
    }

    private val functionPlaceHolderAdapter by lazy {
        HomeTopFunctionPlaceAdapter()
    }

    /**
     * Scoped to the activity, so the scroll offset it holds is shared with whatever else in that
     * activity uses this view model.
     */
    private val homeViewModel: HomePageViewModel by lazy { ViewModelProvider(requireActivity())[HomePageViewModel::class.java] }

    private var isTop = false

    /**
     * These two instances are appended to the list when scrolled; the contains checks that stop
     * duplicates depend on how ActionResult defines equality.
     */
    private val videoAction = ActionResult("edit_local_video")

    private val imageAction = ActionResult("edit_local_image")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = GtHomeTopFuncBinding.bind(view)
        initView()
        initObserver()
    }

    /**
     * Scoped to this fragment rather than the activity, and built through a factory that is given
     * the context.
     */
    private val permissionViewModel: HomePermissionViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory(requireContext())
        ).get(HomePermissionViewModel::class.java)
    }

    private fun initObserver() {
        // 用于获取可见的list
        permissionViewModel.permissionRequest()
        permissionViewModel.getFunctionList().observe(viewLifecycleOwner) { actionList ->
            if (actionList == null) {
                return@observe
            }
            // With a 1080 px screen and 24 dp at 3x density (72 px), four kept entries each get
            // (1080 - 72) / 4 = 252 px.
            val showFunList = actionList.filter { it.result == 0 }
            reportTopFunShow(showFunList)
            resetActionList(showFunList)
            val itemWidth = if (showFunList.isEmpty()) {
                0
            } else {
                (ScreenUtils.getDisplayWidth(requireContext()) - DensityUtils.dp2px(24f)) / (showFunList.size)
            }
            functionAdapter.setData(showFunList)
            functionAdapter.setItemWidth(itemWidth)
            // Replaces the placeholder adapter that initView set.
            viewBinding.functionRecyclerview.adapter = functionAdapter
            topMargin = if (showFunList.isEmpty()) 40f else TOP_MARGIN_FOUR
            // Sets the shared offset back to 0, which the scroll observer below treats as the
            // unscrolled state.
            homeViewModel.setRecycleScrollOffset(0)
        }
        homeViewModel.getRecycleScrollOffset().observe(viewLifecycleOwner) {
            if (topMargin == TOP_MARGIN_TWO) {
                return@observe
            }
            // With the threshold at 200, an offset of 250 takes this branch and an offset of
            // exactly 200 takes the restore branch.
            if (it > SCROLL_OFFSET) {
                // 滑动了，吸附在最上边
                viewBinding.llFunAction.visibility = View.INVISIBLE

                viewBinding.functionRecyclerview.visibility = View.VISIBLE
                // The adapter's own list is changed in place and then passed back, so four entries
                // become six and each width drops to 1008 / 6 = 168 px.
                val firstActionList = functionAdapter.getData()
                if (!firstActionList.contains(videoAction)) {
                    firstActionList.add(videoAction)
                }
                if (!firstActionList.contains(imageAction)) {
                    firstActionList.add(imageAction)
                }
                resetActionList(firstActionList)
            } else if (it <= SCROLL_OFFSET) {
                // 还原，展示未滑动状态
                viewBinding.llFunAction.visibility = View.VISIBLE
                viewBinding.functionRecyclerview.visibility = View.VISIBLE
                val firstActionList = functionAdapter.getData()
                // Matches by substring of the action, so any action containing either name is
                // removed, not only the two added instances.
                val showFunList = firstActionList.filter {
                    !it.action.contains("edit_local_video") && !it.action.contains(
                        "edit_local_image"
                    )
                }
                resetActionList(showFunList)
            }
        }
    }

    /**
     * An empty list gets width 0, which avoids dividing by a size of zero.
     */
    private fun resetActionList(showFunList: List<ActionResult>) {
        // 每个功能view的宽度
        val itemWidth = if (showFunList.isEmpty()) {
            0
        } else {
            (ScreenUtils.getDisplayWidth(requireContext()) - DensityUtils.dp2px(24f)) / (showFunList.size)
        }
        functionAdapter.setData(showFunList)
        functionAdapter.setItemWidth(itemWidth)
    }

    private fun initView() {
        viewBinding.clTitle.setLeftBtnClickListener {
            activity?.finish()
        }
        // 先设置占位图，避免一出来的时候很多个再很快地减少的情况
        viewBinding.functionRecyclerview.adapter = functionPlaceHolderAdapter
        linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.functionRecyclerview.layoutManager = linearLayoutManager
        functionAdapter.setOnItemOnclickListener(this)
        viewBinding.llTopPublishVideo.setOnClickListener {
            openTopFunAction("edit_local_video")
        }
        viewBinding.llTopPublishImage.setOnClickListener {
            openTopFunAction("edit_local_image")
        }
        // Both exposures are reported each time the view is created, whatever the function list
        // holds.
        Reporter.reportAction("video_expo")
        Reporter.reportAction("image_expo")
    }

    /**
     * Called by the adapter; the action opens only if the light SDK load reports success, and
     * dismissing its dialog does nothing.
     */
    override fun onClick(type: String, url: String?) {
        context?.run {
            QtLightHelper.checkLightSDK(this, true,
                object : QtLightHelper.ILoadLightSDKListener {
                    override fun onClickDialogDismiss() {
                    }

                    override fun onFinish(loadSuccess: Boolean) {
                        if (loadSuccess) {
                            openTopFunAction(type, url)
                        }
                    }
                })
        }
    }

    // 打开type对应的功能模块
    private fun openTopFunAction(type: String?, url: String? = "") {
        var reportEvent = ""
        when (type) {
            "edit_local_video" -> {
                // Video passes "2" and image passes "1" as the type query value of the publish
                // link.
                openPublishPage("2")
                reportEvent = "video_click"
            }

            "edit_local_image" -> {
                openPublishPage("1")
                reportEvent = "image_click"
            }

            "edit_highlights" -> {
                // Each entry sets its own source value before launching: highlights "2", link
                // upload "3", recording "4".
                Reporter.setRkSource("2")
                val mIntent = Intent(activity, AicPickerActivity::class.java).apply {
                    // The picker activity opens only after storage permission is granted, while
                    // the click event is reported at once.
                    putExtra("aic_picker_scenes", 1)
                }
                checkPermissionAndJump(object : CreateCheck {
                    override fun checkResult(loadSuccess: Boolean) {
                        if (loadSuccess) {
                            startActivity(mIntent)
                        }
                    }

                    override fun onDenied() {
                        reportPermission("bendi_jingcai_authorize")
                    }
                })
                reportEvent = "fabu_jingcai_click"
            }

            "edit_video_url" -> {
                Reporter.setRkSource("3")
                startActivity(Intent(activity, AicUploadLinkActivity::class.java))
                reportEvent = "fabu_linkupload_click"
            }

            "edit_capture_video" -> {
                Reporter.setRkSource("4")
                startActivity(Intent(activity, RecordingSettingActivity::class.java))
                reportEvent = "fabu_record_click"
            }

            "add_lol_strategy", "add_jcc_lineup", "add_tft_lineup" -> {
                // A null url becomes an empty string before the page is opened.
                QTLAiCreate.getAppService().openQtlPage(requireContext(), url.orEmpty())
            }

        }
        Reporter.reportAction(reportEvent)
    }

    /**
     * Builds "<action scheme>://open_publish?type=<type>" with the common data constant appended,
     * and opens it only when permission is granted.
     */
    private fun openPublishPage(type: String) {
        checkPermissionAndJump(object : CreateCheck {
            override fun checkResult(loadSuccess: Boolean) {
                if (!loadSuccess) {
                    return
                }
                QTLAiCreate.getAppService().openQtlPage(
                    requireContext(), "${AiCreate.appService.getActionScheme()}://open_publish?type=${type}${
                        AiCreateConstants.open_publish_common_data
                    }"
                )
            }

            // Publishing does nothing extra on denial, unlike highlights, which reports it.
            override fun onDenied() {
            }
        })
    }

    /**
     * Every jump that needs storage permission goes through here, so the callback runs
     * asynchronously after the permission request.
     */
    private fun checkPermissionAndJump(dispatchJump: CreateCheck) {
        PermissionHelper.requestStoragePermission(activity, object : PermissionCallback {
            override fun onGranted() {
                dispatchJump.checkResult(true)
            }

            override fun onDenied() {
                dispatchJump.checkResult(false)
                dispatchJump.onDenied()
            }
        })
    }

    private fun reportTopFunShow(funcList: List<ActionResult>) {
        funcList.forEach {
            // Each shown action produces one event named after it, for example
            // "edit_highlights_expo".
            Reporter.report(String.format("%s_expo", it.action))
        }
    }

    private fun reportPermission(eventId: String) {
        // Sends the given event together with a single fixed parameter set to 0.
        Reporter.report(eventId, mapOf("bendi_photo_authorize" to 0))
    }


}
