/*
 * Loads one album's episode list with one GET per fetch call and keeps the last parsed answer.
 * getAlbums and getAlbumDetail read it, and the page's setCurrentVid tells getNextAlbum, through
 * findAlbum, which episode plays. A response replaces both fields before the event is posted, so
 * listeners read the new data.
 */
package com.tencent.video_center.arcane.album;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of one album (cid) from the backend, in play order, and which one plays; posts
 * "arcane_album_fetch_completed" when they arrive.
 */
public class AlbumListLoader {
    private static final String TAG = "AlbumListLoader";

    private final String albumId;
    /**
     * Never null: it starts empty, and a response without a list stores an empty one.
     */
    private List<VideoAlbumInfo> albums = new ArrayList<>();
    private AlbumDetail albumDetail;
    private String currentVid;

    public AlbumListLoader(String albumId) {
        this.albumId = albumId;
    }

    /** The album's title and the user's subscription to it. */
    public static class AlbumDetail {
        public String cid;
        public String title;
        /**
         * SubscribeHelper reads 1 as subscribed.
         */
        public int subscribe_status;
    }

    private static class AlbumListRsp {
        AlbumDetail detail;
        List<VideoAlbumInfo> list;
    }

    public void fetch() {
        // Without an album id no request is made, so no event follows and the list stays empty.
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        String url = AppConfig2.appendCommonParams("https://" + AppConfig2.host + "/go/video/album_list?cid=" + albumId);
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.forHost(AppConfig2.host), new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {
                try {
                    // A read or parse failure lands in the catch below and keeps the earlier data.
                    AlbumListRsp rsp = GsonUtils.fromJson(response.asText(Charset.defaultCharset()), AlbumListRsp.class);
                    // A null parse result returns quietly, without the event.
                    if (rsp == null) {
                        return;
                    }
                    albumDetail = rsp.detail;
                    albums = rsp.list == null ? new ArrayList<VideoAlbumInfo>() : rsp.list;
                    EventCenter.getInstance().post("arcane_album_fetch_completed", null);
                } catch (Exception e) {
                    Logger2.e(TAG, "album list of " + albumId + " failed: " + e);
                }
            }
        });
    }

    public List<VideoAlbumInfo> getAlbums() {
        return albums;
    }

    public AlbumDetail getAlbumDetail() {
        return albumDetail;
    }

    public void setCurrentVid(String vid) {
        this.currentVid = vid;
    }

    /**
     * Returns the first episode whose vid matches, by a linear scan; an empty vid finds nothing.
     */
    public VideoAlbumInfo findAlbum(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        for (VideoAlbumInfo album : albums) {
            if (vid.equals(album.getVid())) {
                return album;
            }
        }
        return null;
    }

    /** The episode after the one playing, or null at the end or when the playing one isn't listed. */
    public VideoAlbumInfo getNextAlbum() {
        // With episodes a, b, c and b playing, index is 1 and c comes next; with c playing, 3 >= 3
        // gives null.
        int index = albums.indexOf(findAlbum(currentVid));
        return index < 0 || index + 1 >= albums.size() ? null : albums.get(index + 1);
    }

    public boolean hasNextAlbum() {
        return getNextAlbum() != null;
    }
}
