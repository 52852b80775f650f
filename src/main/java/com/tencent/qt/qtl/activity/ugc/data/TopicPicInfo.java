package com.tencent.qt.qtl.activity.ugc.data;

import com.tencent.zm.uploader.utils.CDNPictureUtils;

/**
 * A picture of a post: its original url and size, and whether it is a gif or a long picture; its
 * picture url, webp url and the link a tap on it opens, where the post gives them.
 */
public class TopicPicInfo {
    private String originalUrl;
    public int width;
    public int height;
    public boolean isGif;
    public boolean isLong;
    public String pic_url;
    public String intent;
    private String webpPicUrl;

    /** The original url where the post gives one, else its picture url in the original size. */
    public String getOriginalUrl() {
        return originalUrl != null && !originalUrl.isEmpty() ? originalUrl : CDNPictureUtils.toOriginalUrl(pic_url);
    }

    public String getWebpPicUrl() {
        return webpPicUrl;
    }

    /** The picture's url in the given size. */
    public String getThumbUrl(CDNPictureUtils.PicSize size) {
        return CDNPictureUtils.buildPicUrl(pic_url, size);
    }
}
