package com.tencent.common.data.page;

/**
 * Which page a paged load asks for; page 0 is the first page (a refresh).
 */
public class PageParam {

    public final int page;

    public PageParam(int page) {
        this.page = page;
    }
}
