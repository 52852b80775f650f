package com.tencent.qtl.sns.dressup.resource

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.EncryptUtils
import com.tencent.qtl.sns.dressup.DressUpDownloader
import com.tencent.qtl.sns.dressup.DressUpResources
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/** A user's dress-up package (id, url): whether it is here, its download, and its images put on views. */
object DressUpManager {

    @JvmStatic
    fun isDownloaded(id: String?, url: String?): Boolean = DressUpResources.getDownloadDirectory(url).isNotEmpty()

    /** Emits on the main thread whether the package is now here. */
    @JvmStatic
    fun download(id: String?, url: String): Observable<Boolean> =
        DressUpDownloader.download(EncryptUtils.encryptMD5ToString(url), url).observeOn(AndroidSchedulers.mainThread())

    /** Puts the package's image fileName on the view: the image of an ImageView, else its background. */
    @JvmStatic
    fun applyResource(context: Context, view: View, id: String?, url: String?, fileName: String) {
        val file = File(DressUpResources.getDownloadDirectory(url), fileName)
        if (!file.exists()) return
        val drawable = BitmapDrawable(context.resources, file.path)
        if (view is ImageView) view.setImageDrawable(drawable) else view.background = drawable
    }
}
