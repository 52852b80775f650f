package com.tencent.video_center.videodetail;

import com.tencent.container.page.fragment.FragmentEx;

/**
 * The info part of a video's detail page. LolRouteModule registers it; neither its route nor its
 * content is in the code, so it carries no RouteInfo.
 */
public class VideoDetailInfoFragment extends FragmentEx {
}
