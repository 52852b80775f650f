/*
 * Activity subclass whose only change from its parent is to report full-screen display.
 */
package com.tencent.mlol.agame.impl.map

import com.tencent.container.page.activity.FragmentUriActivity

class AGameMapDetailActivity: FragmentUriActivity() {

    override fun isFullScreen(): Boolean {
        return true
    }
}
