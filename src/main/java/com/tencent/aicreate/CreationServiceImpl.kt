/*
 * Opens the AI-creation screens (text templates, image album, cover change) by translating
 * ICreationService calls into QTLAiCreate calls. Arguments are repacked into Bundles or a
 * ChangeCoverData, and callbacks are wrapped in listener classes before the screen opens. The only
 * state is the template callback kept from the latest openTextTemplate call, while template
 * results go to a listener that ignores them.
 */
package com.tencent.aicreate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.icreate.render.model.RenderData
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.mlol.contentcreation.api.CoverCallback
import com.tencent.mlol.contentcreation.api.CoverData
import com.tencent.mlol.contentcreation.api.ImageSelectCallback
import com.tencent.mlol.contentcreation.api.TemplateCallback
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.publish.model.ChangeCoverData
import com.tencent.qtl_aicreate.template.pic.utils.CoverGenerator
import java.util.ArrayList

class CreationServiceImpl : ICreationService {

    private var templateCallback: TemplateCallback? = null

    private val templateListener = EmptyTemplateListener()


    override fun openTextTemplate(activity: Activity, content: String, biz: String, coverUrl: String?, callback: TemplateCallback?) {
        // Each call overwrites the callback kept from any earlier call.
        this.templateCallback = callback
        val bundle = Bundle()
        QTLAiCreate.openTextTemplates(activity, content, biz, bundle, templateListener)
    }

    override fun openImageAlbum(
        context: Context,
        minCount: Int,
        maxCount: Int,
        selectRawData: ArrayList<String>?,
        callback: ImageSelectCallback?
    ): Boolean {
        val pickerInfo = Bundle()
        pickerInfo.putInt("aic_min_select_count", minCount)
        pickerInfo.putInt("aic_max_select_count", maxCount)

        // The preselection list is added only when it has items; a null or empty list leaves the
        // key out of the Bundle.
        selectRawData?.takeIf { it.isNotEmpty() }?.apply {
            pickerInfo.putStringArrayList("aic_picker_select_data_list", selectRawData)
        }

        // Returns whatever QTLAiCreate reports for opening the album.
        return QTLAiCreate.openImageAlbum(
            context,
            0,
            false,
            AlbumListenerImpl(callback),
            pickerInfo
        )
    }


    override fun openVideoCreator(context: Context) {
        // 不做处理
    }

    override fun openChangeVideoCover(
        context: Context,
        coverData: CoverData?,
        callback: CoverCallback?
    ) {
        // A null coverData produces an empty vid, url and title, a non-custom cover and a size of
        // (0, 0).
        val changeCoverData = ChangeCoverData(
            coverData?.getVid() ?: "",
            coverData?.isCustomCover() ?: false,
            coverData?.getCoverUrl() ?: "",
            coverData?.getTitle() ?: "",
            coverData?.getCoverSize() ?: (0 to 0)
        )
        QTLAiCreate.openChangeCover(
            context,
            0,
            true,
            changeCoverData,
            CoverListenerImpl(callback)
        )
    }


    class EmptyTemplateListener : CoverGenerator.ICoverRequestListener {
        override fun onTemplateRequested(templateList: List<RenderData>) {
            // 模板请求结果不做处理
        }
    }


}
