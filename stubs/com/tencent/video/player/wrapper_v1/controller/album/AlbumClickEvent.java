package com.tencent.video.player.wrapper_v1.controller.album;

/** Stand-in for the player wrapper's album panel click: the episode and the page (context hash) it was tapped on. */
public class AlbumClickEvent {
    private final VideoAlbumInfo album;
    private final int contextHash;

    public AlbumClickEvent(VideoAlbumInfo album, int contextHash) {
        this.album = album;
        this.contextHash = contextHash;
    }

    public VideoAlbumInfo getAlbum() {
        return album;
    }

    public int getContextHash() {
        return contextHash;
    }
}
