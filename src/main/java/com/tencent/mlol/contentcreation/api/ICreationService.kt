package com.tencent.mlol.contentcreation.api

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
    fun openChangeVideoCover(context: Context, coverParam: ChangeVideoCoverParam, callback: ChangeCoverResultCallback)

    /**
     * selectedData may be null; picked images come back through imageAlbumListener, not the
     * Boolean result.
     */
    fun openImageAlbum(
        context: Context,
        maxCount: Int,
        requestCode: Int,
        selectedData: ArrayList<String>?,
        imageAlbumListener: ImageAlbumListener
    ): Boolean
}
