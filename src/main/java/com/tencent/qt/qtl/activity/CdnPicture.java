/*
 * Immutable picture record: dimensions are returned as stored, while both URL getters pass the
 * stored string through CDNPictureUtils.stripSizeSuffix on every read. The one-argument
 * constructor defaults width, height and depth to 0 and the thumbnail to an empty string.
 */
package com.tencent.qt.qtl.activity;

import com.tencent.zm.uploader.utils.CDNPictureUtils;

public class CdnPicture {
    private final String imageUrl;
    private final int width;
    private final int height;
    private final int depth;
    private final String thumbUrl;

    public CdnPicture(String imageUrl) {
        this(imageUrl, 0, 0, 0, "");
    }

    public CdnPicture(String imageUrl, int width, int height, int depth, String thumbUrl) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.thumbUrl = thumbUrl;
    }

    /**
     * The field keeps the URL as given, and the size suffix is stripped only on the way out.
     */
    public String getImageUrl() {
        return CDNPictureUtils.stripSizeSuffix(imageUrl);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public String getThumbUrl() {
        return CDNPictureUtils.stripSizeSuffix(thumbUrl);
    }
}
