package com.tencent.zone.main.notice;

import java.util.List;

/** The notice service's answer: a page of notices (the first is shown) and the "don't remind" timer. */
public class NoticeList {
    private int thisPageNum;
    private List<Notice> list;
    private String ad_timer;

    public int getThisPageNum() {
        return thisPageNum;
    }

    public List<Notice> getList() {
        return list;
    }

    public String getAd_timer() {
        return ad_timer;
    }
}
