package com.tencent.zone.main.notice;

import java.io.Serializable;
import java.util.HashMap;

/** A home notice (a picture with a link) as the notice service sends it; passed to NoticeActivity. */
public class Notice implements Serializable {
    private String article_id;
    private String imageUrl;
    private String intent;
    private String compatibleUrl;
    /** "1" shows the "don't remind again" box. */
    private String needHide;
    /** "1" starts the box checked. */
    private String isHide;
    private HashMap<String, Object> algorithmInfo;

    public String getArticle_id() {
        return article_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntent() {
        return intent;
    }

    public String getCompatibleUrl() {
        return compatibleUrl;
    }

    public String getNeedHide() {
        return needHide;
    }

    public String getIsHide() {
        return isHide;
    }

    public HashMap<String, Object> getAlgorithmInfo() {
        return algorithmInfo;
    }
}
