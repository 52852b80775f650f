package com.tencent.mlol.downloadcenter.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.kit.eventcenter.EventCenter

/**
 * The video tab of the download center. The code gives no list of video downloads for it to show
 * (DownloadCenterServiceImpl only keeps one file per vid), so the tab is empty and tells the download
 * center there is nothing to manage ("video_manage_btn_update" 0 hides its manage button).
 */
@RouteInfo("valpage://video_download_center")
class VideoDownloadCenterFragment : FragmentEx() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventCenter.getInstance().publish("video_manage_btn_update", 0)
    }
}
