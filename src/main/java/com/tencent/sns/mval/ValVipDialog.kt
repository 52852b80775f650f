/*
 * Shows a single image loaded from a URL, with a close button. setUrl returns the dialog for
 * chaining and has to be called before show, because onCreate reads the URL only once when it
 * builds the view.
 */
package com.tencent.sns.mval

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qtl.sns.R
import com.tencent.wgx.utils.dialog.CommonDialog

class ValVipDialog(context: Context) : CommonDialog(context) {

    private var url: String? = null

    fun setUrl(url: String?): ValVipDialog {
        this.url = url
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back can cancel the dialog but a touch outside cannot, so it closes only through back or
        // the close button.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.val_vip_dialog)
        val ivImg = findViewById<RoundedImageView>(R.id.img)
        // The image is loaded into the view found by id right after the layout is set.
        ImageLoader3.load(context, this.url, ivImg, R.drawable.default_l_light)
        val close = findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            dismiss()
        }
    }
}
