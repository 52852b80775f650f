/*
 * Requests location permission on click. When granted, it opens the nearby-location page for a
 * result from the slice's activity. When denied, it shows a toast.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.lol.permission.PermissionHelper
import com.tencent.wgx.utils.toast.ToastUtil

internal class LocationClickListener(val slice: PublishMainSlice) : View.OnClickListener {
    override fun onClick(view: View?) {
        PermissionHelper.request("LOCATION", LocationPermissionCallback(this))
    }

    private class LocationPermissionCallback(private val listener : LocationClickListener) : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            // The result returns to the activity under request code 12353, so the activity's
            // result handling must match that code.
            ActivityRouteManager.getInstance().jumpForResult(PublishMainSlice.getActivity(listener.slice), "valpage://rn_page?bundle=NearByLocationView&navigationBarHidden=1&animFromBottom=1", 12353)
        }

        override fun onDenied() {
            ToastUtil.show("请打开定位权限后再试")
        }

    }
}
