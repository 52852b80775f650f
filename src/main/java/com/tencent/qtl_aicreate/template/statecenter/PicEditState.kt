/*
 * Holds the picture-edit state, a detail-fragment state and a media model, both created with
 * defaults.
 */
package com.tencent.qtl_aicreate.template.statecenter

import com.tencent.videocut.model.MediaModel
import com.tencent.videocut.reduxcore.StateType

data class PicEditState(
    val detailFragmentState: DetailFragmentState = DetailFragmentState(),
    val mediaModel: MediaModel = MediaModel()
): StateType
