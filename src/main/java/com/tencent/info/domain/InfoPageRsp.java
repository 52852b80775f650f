package com.tencent.info.domain;

import com.tencent.info.data.entity.BaseEntity;

import java.util.List;

/**
 * One page of a feed list: the result code and the parsed feed entities.
 */
public class InfoPageRsp {
    public int code = -1;
    public String msg;
    public Data data;

    public static class Data {
        public List<BaseEntity> feedsInfo;
        /** The url of the next page; empty when this is the last one. */
        public String nextUrl;
        public boolean hasMore;
    }
}
