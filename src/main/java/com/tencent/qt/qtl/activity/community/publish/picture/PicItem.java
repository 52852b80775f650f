package com.tencent.qt.qtl.activity.community.publish.picture;

import java.io.Serializable;

/**
 * A picture of a post being written: its file (a local path, or a url for a picture already
 * online), and whether it was picked from the album.
 */
public class PicItem implements Serializable {
    public String file;
    public boolean isNetworkPic;
    public boolean isFromAlbum;
}
