/*
 * Serializable data for one game gift-bag card: game, labels, colours, action button and a list of
 * gift packs, each holding child items. As a FeedReportInfoProvider, it returns its algorithmInfo
 * map unchanged as the feed report data.
 */
package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.FeedReportInfoProvider;
import com.tencent.mlol.download.extend.AppLauncherInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GameGiftBagItemEntity implements FeedReportInfoProvider, Serializable {

    @Override
    public Map<String, Object> getFeedReportInfo() {
        // Returns the stored map itself, or null if it was never set.
        return algorithmInfo;
    }


    /**
     * Package-private with no setter in this class, so only code in this package or field-level
     * deserialization can fill it.
     */
    Map<String, Object> algorithmInfo;
    public String giftId;
    public String giftText;
    public String gameId;
    public String pkgId;
    public String userDesc;
    public String giftNum;
    public String giftNumColor;
    public String moreGiftText;
    public String moreGiftTextColor;
    public String moreGiftArrow;
    public String moreGiftIcon;
    public String moreGiftScheme;

    public int actionType;
    public String actionText;
    public String actionIcon;
    public String actionBgStartColor;
    public String actionBgEndColor;
    public String actionTextColor;
    public String icon;
    public boolean hasMore;

    /**
     * Each pack carries its own detail list of child items.
     */
    public List<GiftBagsItemBean> gifts;

    public AppLauncherInfo gameInfo;

    public static class GiftBagsItemBean implements Serializable {
        public String title;
        public String subtitle;
        public String icon;
        public String pkgId;
        public boolean lottery_flag;
        public boolean received;

        public List<GiftBagsChildItemBean> detail;
    }

    public static class GiftBagsChildItemBean implements Serializable {
        public String title;
        public String subtitle;
        public String icon;
        /**
         * A boxed Boolean, unlike the pack's boolean, so it can be null as well as true or false.
         */
        public Boolean lottery_flag;
    }
}
