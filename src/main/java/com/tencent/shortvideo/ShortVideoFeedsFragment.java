package com.tencent.shortvideo;

import com.tencent.container.page.fragment.FragmentEx;

/**
 * A short-video feed page (a tab of the short-video home). LolRouteModule registers it; neither its route nor its content is in the code, so it
 * carries no RouteInfo.
 */
public class ShortVideoFeedsFragment extends FragmentEx {
}
