package com.tencent.video.player.wrapper_v1.controller.album;

/**
 * Stand-in for the video player wrapper's album entry (one episode of an album, as the backend
 * and the H5 page send it; the wrapper's album panel lists them). Fields keep their JSON names;
 * the skip positions are in seconds.
 */
public class VideoAlbumInfo {
    private String vid;
    private String cid;
    private String vid_scheme;
    private String title;
    private String second_title;
    private String cover_url;
    private String share_url;
    private String target_id;
    private String discuss_id;
    private String progress_icon;
    private int opening_position_1;
    private int closing_position_1;
    private int opening_position_2;
    private int closing_position_2;

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public String getVid_scheme() {
        return vid_scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getDiscuss_id() {
        return discuss_id;
    }

    public String getProgress_icon() {
        return progress_icon;
    }

    public int getOpening_position_1() {
        return opening_position_1;
    }

    public int getClosing_position_1() {
        return closing_position_1;
    }

    public int getOpening_position_2() {
        return opening_position_2;
    }

    public int getClosing_position_2() {
        return closing_position_2;
    }
}
