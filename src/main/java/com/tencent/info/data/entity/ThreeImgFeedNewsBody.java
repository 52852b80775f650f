package com.tencent.info.data.entity;

import java.util.List;

/**
 * Body of a three-image feed card: the normal body plus its image urls.
 */
public class ThreeImgFeedNewsBody extends NormalFeedNewsBody {
    public List<String> imgs;
}
