package com.tencent.mlol.agame.impl.map

import com.tencent.container.page.fragment.FragmentEx

/**
 * The map detail page that AGameMapDetailActivity hosts (header images in MapHeaderHolder, filters
 * in AGameFilterDialog, data in MapDetailRsp). Only the route registration names it: the code
 * holds no uri, layout or path for it, so it carries no route and shows nothing of its own.
 */
class MapDetailFragment : FragmentEx()
