package com.tencent.mlol.comment.lego.item

import android.content.Context

/**
 * State line of a reply list (empty or failed).
 */
class ReplyStateItem(context: Context?) : ErrorItem(context)
