/*
 * When the popup is dismissed, stores true under the "val_card_private_tip" cache key, with 2 as
 * the third argument.
 */
package com.tencent.sns.mval

import com.tencent.kit.cache.store.CacheManager
import android.widget.PopupWindow

internal object PrivateTipDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        CacheManager.getInstance().put("val_card_private_tip", true, 2)
    }
}
