package com.tencent.lol.community.club.data.entity;

/** The club ranking answer ("da bang"): the club's score and the fan's remaining hits. */
public class DaBangRsp {
    public int result;
    public String msg;
    public DaBangData data;

    public static class DaBangData {
        public String club_id;
        public String club_logo;
        public int club_score;
        public int gap_to_last;
        public int cur_fans_level;
        public int is_hit;
        public int hit_times;
    }
}
