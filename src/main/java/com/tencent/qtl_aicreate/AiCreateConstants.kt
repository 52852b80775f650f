package com.tencent.qtl_aicreate

import com.tencent.picture.lib.entity.LocalMedia

/** State the creation pages share within one creation flow. */
object AiCreateConstants {
    /** The opener's bundle as url parameters, appended to the publish scheme urls. */
    @JvmField
    var open_publish_common_data = ""

    /** The media picked in the picker, for the page it opens. */
    @JvmField
    val PICKER_SELECT_MEDIA = ArrayList<LocalMedia>()

    /** The images picked for publishing, preselected when the picker opens again. */
    @JvmField
    val PUBLISH_IMAGE_SELECT_AGAIN = ArrayList<LocalMedia>()
}
