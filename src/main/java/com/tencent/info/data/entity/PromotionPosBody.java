package com.tencent.info.data.entity;

/**
 * Body of a promotion card; PrivItem is one privilege it offers.
 */
public class PromotionPosBody {
    public static class PrivItem {
        public String name;
        public String iconUrl;
    }
}
