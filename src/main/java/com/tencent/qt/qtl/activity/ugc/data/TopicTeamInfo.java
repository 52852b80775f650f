package com.tencent.qt.qtl.activity.ugc.data;

import com.tencent.mlol.download.extend.AppLauncherInfo;

/**
 * The team card of a post: game and role, the colours of its title and body (light and dark), the
 * tier icon, and what the copy dialog shows.
 */
public class TopicTeamInfo {
    public String game_title;
    public String game_summary;
    public String role_name;
    public String top_color;
    public String top_dark_color;
    public String bg_color;
    public String bg_dark_color;
    public TierIcon tier_icon;
    public String operation_image_url;
    public String operation_image_dark_url;
    public String game_id;
    public AppLauncherInfo game_info;

    public static class TierIcon {
        public String pic_url;
        public float width;
        public float height;
    }
}
