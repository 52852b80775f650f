/*
 * Holds one club or player header item of the summary response, filled from JSON by field name and
 * shown in a refresh list under the view-holder type TYPE. Besides the raw fields it derives the
 * first match id, a key string, the numeric label id and, most involved, the list of page tabs.
 * setTabs turns the server tab list into ClubTabInfo entries whose URL is an in-app page link
 * built from this item's id, label_id or topic_acct_uuid. It keeps only tabs whose id is known and
 * whose link could be built. ClubSummaryRsp.setupTabs calls it for each non-null entity.
 */
package com.tencent.lol.community.club.data.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.qt.qtl.mvvm.RefreshListView;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取战队首页信息返回的item，包含各种字段
 */
public class ClubSummaryEntity implements RefreshListView.TypedItem {

    private static String UNI_KEY_PREFIX = "%s_%s_%s";

    /**
     * 战队id
     */
    public String id;
    /**
     * 话题帐号uuid，用于拼接动态和精选列表地址
     */
    public String topic_acct_uuid;
    public List<String> match_ids;
    public String name;
    /**
     * 粉丝数量
     */
    public int fans_num;
    public String texture_url;
    public String background_url;
    public String icon_url;
    public String cn_name;
    /**
     * 是否已关注
     */
    public int is_focus;
    /**
     * 是否可以关注
     */
    public int can_focus;
    public String heat_title;
    public String heat_content;
    public String time_content;
    public String honor_title;
    public String honor_logo_url;
    public String fans_contri_title;
    public List<String> fans_top3_list;
    public String label_id;
    public String label_title;
    public List<PlayerInfo> top5_players;
    /**
     * 根据服务端下发的tab构造的页面tab列表
     */
    public List<ModeTabInfo> tabsVO;

    /**
     * Returns null unless ObjectUtils.isEmpty(match_ids) is false.
     */
    public String getFirstMatchId() {
        if(!ObjectUtils.isEmpty(match_ids)) {
            return match_ids.get(0);
        }
        return null;
    }

    /**
     * Joins id, label_id and label_title with underscores, e.g. "7_3_Title". Null fields are
     * formatted as "null".
     */
    public String getUnikey() {
        return String.format(UNI_KEY_PREFIX, id, label_id, label_title, topic_acct_uuid);
    }

    /**
     * Returns label_id as an int. If label_id is null or not a number, e.g. "abc", the parse error
     * is logged and 0 is returned.
     */
    public int getLableIntId() {
        try {
            return Integer.parseInt(label_id);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return 0;
    }

    /**
     * 构造当前应该加载的tabs
     */
    public void setTabs(List<ClubSummaryRsp.Tab> tabs, String type) {
        // tabsVO is replaced on every call, so tabs from an earlier call never accumulate.
        tabsVO = new ArrayList<>();
        for (ClubSummaryRsp.Tab t : tabs) {
            // Null tabs and tabs without an id are skipped, because the switch below needs a
            // non-null id.
            if(t == null || TextUtils.isEmpty(t.id)) {
                continue;
            }
            String url = "";
            switch (t.id) {
                case ClubTabInfo.CLUB_DATA:
                    // Data tab: a page link whose rnParam holds JSON with type and query_id set to
                    // this item's id, e.g. type "club" and query_id "7". A null id becomes the
                    // text "null" through the + "" concatenation.
                    Uri.Builder nativeUriBuilder = Uri.parse("valpage://club_rn_page?entry=WGClubHero&bundle=WGClubHero").buildUpon();
                    Map<String, String> query = new HashMap<>();
                    query.put("type",type + "");
                    query.put("query_id",id + "");
                    nativeUriBuilder.appendQueryParameter("rnParam", GsonUtils.toJson(query));
                    nativeUriBuilder.appendQueryParameter("nested_wrap", Boolean.toString(true));
                    url = nativeUriBuilder.build().toString();
                    break;
                case ClubTabInfo.CLUB_UGC_DISCUSS:
                    try {
                        Uri.Builder feedsUriBuilder = Uri.parse("qtpage://feeds/ugc").buildUpon();
                        List<String> mOriUrls = new ArrayList<>();
                        // Discussion feed keyed by label: the list key is "club_label*" +
                        // label_id, URL-encoded into the list URL. $ORDER_BY$ stays in that URL as
                        // literal text.
                        String listKey = "club_label*" + label_id;
                        mOriUrls.add(String.format("https://community.example/go/moments/topic/list?list_key=%s&order_by=$ORDER_BY$", EncodeUtils.urlEncode(listKey)));
                        String listUrls = GsonUtils.toJson(mOriUrls);
                        // The feed page receives its source URLs as a JSON array in the urls
                        // parameter.
                        feedsUriBuilder.appendQueryParameter("urls", listUrls);
                        feedsUriBuilder.appendQueryParameter("disableRefresh", "1");
                        // 开启筛选
                        feedsUriBuilder.appendQueryParameter("enableFilter", "1");
                        feedsUriBuilder.appendQueryParameter("updateType","insert");
                        feedsUriBuilder.appendQueryParameter("subChannel","111");
                        feedsUriBuilder.appendQueryParameter("waterFlow","1");
                        url = feedsUriBuilder.build().toString();
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                    break;
                case ClubTabInfo.CLUB_UGC_DYNAMIC:
                    try {
                        Uri.Builder feedsUriBuilder = Uri.parse("qtpage://feeds/ugc").buildUpon();
                        List<String> mOriUrls = new ArrayList<>();
                        // Dynamic feed keyed by the topic account: the list key is "my*" +
                        // topic_acct_uuid, and unlike the discussion tab there is no order_by
                        // parameter.
                        String listKey = "my*" + topic_acct_uuid;
                        mOriUrls.add("https://community.example/go/moments/topic/list?list_key=" + EncodeUtils.urlEncode(listKey));
                        String listUrls = GsonUtils.toJson(mOriUrls);
                        feedsUriBuilder.appendQueryParameter("urls", listUrls);
                        feedsUriBuilder.appendQueryParameter("disableRefresh", "1");
                        // 开启筛选
                        feedsUriBuilder.appendQueryParameter("enableFilter", "1");
                        feedsUriBuilder.appendQueryParameter("updateType","insert");
                        feedsUriBuilder.appendQueryParameter("subChannel","111");
                        feedsUriBuilder.appendQueryParameter("waterFlow","1");
                        url = feedsUriBuilder.build().toString();
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                    break;
                case ClubTabInfo.CLUB_PUBLISH:
                    // The publish tab appends topic_acct_uuid to the server-given URL. If the tab
                    // has no URL, url stays empty and the tab is dropped.
                    if(!TextUtils.isEmpty(t.url)) {
                        try {
                            Uri.Builder feedsUriBuilder = Uri.parse("valpage://feeds/my_tag_list").buildUpon();
                            List<String> mOriUrls = new ArrayList<>();
                            mOriUrls.add(t.url + topic_acct_uuid);
                            String listUrls = GsonUtils.toJson(mOriUrls);
                            feedsUriBuilder.appendQueryParameter("urls", listUrls);
                            feedsUriBuilder.appendQueryParameter("forbidNotInterest", "1");
                            // 一开始进入不需要刷新
                            feedsUriBuilder.appendQueryParameter("disableRefresh", "1");
                            feedsUriBuilder.appendQueryParameter("subChannel","67");
                            url = feedsUriBuilder.build().toString();
                        } catch (Exception e) {
                            Logger2.error(e);
                        }
                    }
                    break;
                // Unknown tab ids leave url empty and are dropped.
                default:
            }

            // Only tabs with a built link reach tabsVO, and they keep the server's order.
            if(!TextUtils.isEmpty(url)) {
                tabsVO.add(new ClubTabInfo(t.id, url, t.title));
            }
        }
    }

    @Override
    public String getVHType() {
        return TYPE;
    }


    /**
     * View-holder type returned by getVHType for every instance.
     */
    public static final String TYPE = "club_header_gallery_child";

    public static class PlayerInfo {
        public String id;
        public String icon_url;
        public String name;
    }

    /**
     * A ModeTabInfo that also keeps the server tab id. The four constants are the ids setTabs
     * recognises.
     */
    public static class ClubTabInfo extends ModeTabInfo {
        public static final String CLUB_DATA = "data";
        public static final String CLUB_UGC_DISCUSS = "discuss";
        public static final String CLUB_UGC_DYNAMIC = "dynamic";
        public static final String CLUB_PUBLISH = "publish";
        public String id;

        public ClubTabInfo(String id, String url, String title) {
            super(url,title);
            this.id = id;
        }
    }
}
