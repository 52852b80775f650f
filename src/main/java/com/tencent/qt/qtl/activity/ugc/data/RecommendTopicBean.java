package com.tencent.qt.qtl.activity.ugc.data;

import java.util.List;

/**
 * Body of the hot-recommend header: a banner of pictures and a row of hot topics.
 */
public class RecommendTopicBean {
    public List<LabelListBean> labelList;
    public List<ImageListBean> imageList;

    public static class LabelListBean {
        public int labelid;
        public String labelname;
        public String labelcomurl;
        public String intent;
    }

    /** One page of the banner. */
    public static class ImageListBean {
    }
}
