package com.tencent.shortvideo;

import com.tencent.container.page.fragment.FragmentEx;

/**
 * The short-video feed of an album. LolRouteModule registers it; neither its route nor its content is in the code, so it
 * carries no RouteInfo.
 */
public class ShortVideoAlbumFeedsFragment extends FragmentEx {
}
