package com.tencent.qtl.sns.dressup

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.qt.qtl.rn.event.RnEventListener
import net.mischneider.d

/**
 * The dress-up check of React Native pages. The code names neither its event nor its reply (the
 * dress-up queries themselves are DressUpRnModule's), so it lists no event and answers none.
 */
class RNDressUpCheckEvtHandler : RnEventListener {
    override fun onHandleEvent(view: View?, action: String?, param: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, param: ReadableMap?, callback: d?): Boolean = false
}
