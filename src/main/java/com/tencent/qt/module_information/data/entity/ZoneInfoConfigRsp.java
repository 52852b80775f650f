package com.tencent.qt.module_information.data.entity;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.info.data.FeedDataManager;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragment;

import org.json.JSONObject;

import java.util.List;

/** The zone news page's config: its tabs, and the feed cards its summary shows ("feedsInfo"). */
public class ZoneInfoConfigRsp extends SimpleTabFragment.TabConfigRsp {

    public transient List<BaseEntity> feedsInfo;

    public static ZoneInfoConfigRsp parse(JSONObject json) {
        ZoneInfoConfigRsp rsp = GsonUtils.fromJson(json.toString(), ZoneInfoConfigRsp.class);
        rsp.feedsInfo = FeedDataManager.getInstance().parseList(json.optJSONArray("feedsInfo"));
        return rsp;
    }
}
