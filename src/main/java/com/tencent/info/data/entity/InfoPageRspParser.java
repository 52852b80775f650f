package com.tencent.info.data.entity;

import com.tencent.info.data.FeedDataManager;
import com.tencent.info.domain.InfoPageRsp;

import org.json.JSONObject;

/**
 * Reads a feed page response. The feed entities are typed by their layoutType, so they are
 * parsed one by one through FeedDataManager; entities it does not know are left out.
 */
public class InfoPageRspParser {

    public InfoPageRsp parse(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        InfoPageRsp rsp = new InfoPageRsp();
        rsp.code = obj.optInt("code", obj.optInt("result", -1));
        rsp.msg = obj.optString("msg");
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            rsp.data = new InfoPageRsp.Data();
            rsp.data.feedsInfo = FeedDataManager.getInstance().parseList(data.optJSONArray("feedsInfo"));
            rsp.data.nextUrl = data.optString("nextUrl");
            rsp.data.hasMore = data.optBoolean("hasMore", false);
        }
        return rsp;
    }
}
