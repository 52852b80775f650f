/*
 * Shows a preview of a generated picture cover with the user's text. The content, extras bundle
 * and template list are read from the hosting activity's intent. The view model holds the
 * templates and publishes the current bitmap, which the fragment draws into a cover view sized to
 * fit its container at a fixed height/width ratio. Buttons cycle through covers, return to text
 * input with the same three extras, or save the shown bitmap and open a publish page through a
 * scheme URL carrying the file path, description and extras.
 */
package com.tencent.qtl_aicreate.template.pic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.icreate.AiCreate
import com.tencent.icreate.base.BaseFragment
import com.tencent.icreate.render.model.RenderData
import com.tencent.icreate.utils.Reporter
import com.tencent.icreate.utils.StringUtils
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.databinding.FragmentPicPreviewBinding
import com.tencent.qtl_aicreate.template.pic.viewmodel.PicPreviewViewModel
import com.tencent.videocut.utils.GsonUtils

class PicPreviewFragment : BaseFragment(R.layout.fragment_pic_preview) {

    /**
     * Created lazily on first use and scoped to this fragment, so it survives configuration
     * changes of the fragment.
     */
    private val previewViewModel: PicPreviewViewModel by lazy { ViewModelProvider(this)[PicPreviewViewModel::class.java] }
    /**
     * Assigned in onViewCreated; any access before that throws.
     */
    private lateinit var binding: FragmentPicPreviewBinding

    /**
     * Each intent extra is read once; it is null when the extra is absent or the fragment has no
     * activity yet.
     */
    private val content: String? by lazy {
        activity?.intent?.getStringExtra("key_pic_edit_content")
    }

    private val extrasBundle: Bundle? by lazy {
        activity?.intent?.getBundleExtra("key_pic_edit_extras_data")
    }

    private val templateList: List<RenderData>? by lazy {
        activity?.intent?.getParcelableArrayListExtra<RenderData>("key_pic_edit_template_list")
    }

    companion object {
        /**
         * Height divided by width of the cover image.
         */
        private const val COVER_H_W_RATIO = 1.3363914f
        /**
         * In dp; converted to pixels with the display density when the size is computed.
         */
        private const val COVER_L_R_MARGIN = 8f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPicPreviewBinding.bind(view)

        initView()
        initObserver()
        reportPV()
    }

    private fun initView() {
        // Init description.
        binding.tvDesc.text = content

        // Init button.
        binding.tvNextStep.setOnClickListener { goToPublish() }
        binding.btnNaviNextStep.setOnClickListener { goToPublish() }
        // The view model advances its index; goToPublish wraps it modulo the list size, so the
        // index may grow past the list.
        binding.tvChangeCover.setOnClickListener { previewViewModel.updateIndex() }
        binding.ivEdit.setOnClickListener { backToEdit() }
        binding.clNavigationBar.setLeftBtnClickListener {
            activity?.finish()
        }

        // Init cover
        previewViewModel.updateTemplateList(templateList.orEmpty())

        // Update cover size.
        updateCoverSize()
    }

    private fun initObserver() {
        previewViewModel.currentBitmap.observe(viewLifecycleOwner) {
            binding.ivCover.setImageBitmap(it)
        }
    }

    private fun updateCoverSize() {
        // Container width and height are zero until layout, so the sizing is posted to run after
        // the container is measured.
        binding.clCoverContainer.let { container ->
            container.post {
                // Fit the cover into the container, keeping its height/width ratio.
                val margin = COVER_L_R_MARGIN * container.resources.displayMetrics.density
                var coverWidth = container.width - margin * 2
                var coverHeight = coverWidth * COVER_H_W_RATIO
                // Example: a 360x400 px container at density 2 gives margin 16, width 328 and
                // height 438.3, which is too tall, so height becomes 400 and width 299.3.
                if (coverHeight > container.height) {
                    coverHeight = container.height.toFloat()
                    coverWidth = coverHeight / COVER_H_W_RATIO
                }
                binding.ivCover.layoutParams = binding.ivCover.layoutParams.apply {
                    width = coverWidth.toInt()
                    height = coverHeight.toInt()
                }
            }
        }
    }

    private fun backToEdit() {
        val intent = Intent(activity, PicTextInputActivity::class.java)
        intent.putExtra("key_pic_edit_content", content)
        // Passes the same extras back so the input screen can rebuild this preview unchanged.
        intent.putExtra("key_pic_edit_extras_data", extrasBundle)
        intent.putParcelableArrayListExtra(
            "key_pic_edit_template_list",
            ArrayList(templateList ?: emptyList())
        )
        startActivity(intent)
    }

    private fun goToPublish() {
        // The returned path becomes the only element of a JSON array, which is encoded into the
        // info parameter.
        val filePath = previewViewModel.saveBitmapAsFile()
        val actionScheme = AiCreate.appService.getActionScheme()
        val info  = arrayListOf(filePath)
        val arrayString = GsonUtils.obj2Json(info)
        val infoString = StringUtils.encodeStr(arrayString)
        val bundle = activity?.intent?.getBundleExtra("key_pic_edit_extras_data")

        templateList?.let { list ->
            val maxSize = list.size
            // Example: index 5 with 3 templates selects template 2; a null index counts as 0, and
            // an empty list yields 0, which the guard below skips.
            val index = if (maxSize > 0) (previewViewModel.currentShowIndex.value ?: 0) % maxSize else 0

            // The index >= 0 check matters because Kotlin's % keeps the sign of a negative index.
            if (list.isNotEmpty() && list.size > index && index >= 0 && bundle != null) {
                bundle.putString("templateId", list[index].id)
            }
        }

        // Serialised after templateId is written, so the chosen template travels in the URL only
        // when the bundle exists.
        val extraIntentStr = StringUtils.getStringFromBundle(bundle)
        val disc = "&desc=" + StringUtils.encodeStr(content)

        QTLAiCreate.getAppService().openQtlPage(requireContext(),
            "$actionScheme://publish_image?info=${infoString}${disc}${extraIntentStr}")
    }

    /**
     * 上报页面PV
     */
    private fun reportPV() {
        // The reedit flag marks a reopened edit; page views are reported only on the first pass.
        val isEditPage = activity?.intent?.getBooleanExtra(
            "key_pic_reedit_tag", false
        ) ?: false

        if (!isEditPage) {
            Reporter.report("publish_textpreview_pv")
        }
    }
}
