package com.tencent.mlol.contentcreation.api

import android.app.Activity
import android.content.Context
import com.tencent.wegamex.service.WegameService
import java.util.ArrayList

/**
 * 创作服务
 */
interface ICreationService : WegameService {

    fun openVideoCreator(context: Context)

    /**
     * The new cover comes back through callback, not a return value.
     */
    fun openChangeVideoCover(context: Context, coverData: CoverData?, callback: CoverCallback?)

    /**
     * selectedData may be null; picked images come back through callback, not the Boolean result.
     */
    fun openImageAlbum(
        context: Context,
        minCount: Int,
        maxCount: Int,
        selectedData: ArrayList<String>?,
        callback: ImageSelectCallback?
    ): Boolean

    fun openTextTemplate(activity: Activity, content: String, biz: String, coverUrl: String?, callback: TemplateCallback?)
}
