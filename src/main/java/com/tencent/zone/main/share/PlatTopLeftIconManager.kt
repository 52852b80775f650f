package com.tencent.zone.main.share

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ConfigRequest
import com.tencent.mlol.zonemain.HomeLeftTopIconView

/**
 * The special icon at the top left of the platform's main page: its image comes from the
 * backend's config store (update); it shows from showSpecialIcon until closeSpecialIcon.
 */
object PlatTopLeftIconManager {

    class SpecialIcon {
        var image_url: String? = null
    }

    private var specialIcon: SpecialIcon? = null
    private var showing = false

    fun getTopLeftIconInfo(): HomeLeftTopIconView.IconInfo {
        val icon = specialIcon
        return if (showing && icon != null) HomeLeftTopIconView.IconInfo(icon.image_url, true)
        else HomeLeftTopIconView.IconInfo(null, false)
    }

    fun showSpecialIcon() {
        showing = !specialIcon?.image_url.isNullOrEmpty()
    }

    fun closeSpecialIcon() {
        showing = false
    }

    fun update() {
        ConfigRequest("plat_top_left_icon", SpecialIcon::class.java).post(object : BaseProtocol.ProtocolCallback<SpecialIcon> {
            override fun onSuccess(data: SpecialIcon?, fromCache: Boolean) {
                specialIcon = data
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
    }
}
