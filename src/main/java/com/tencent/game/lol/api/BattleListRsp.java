/*
 * Models a page of battle records: a few top-level values, a list of raw per-battle entries, and
 * next_start_idx, the start index for the following page. getBattles walks the raw entries and
 * turns each into a LOLBattleInfo through LOLBattleInfo.parse, skipping null entries, while
 * getNextBaton hands back next_start_idx. PlayerBattlePriefList and Achievement hold the raw
 * per-battle values behind plain getters and setters with no checks. Most entry fields are boxed,
 * so a missing value stays null rather than zero.
 */
package com.tencent.game.lol.api;

import java.util.ArrayList;
import java.util.List;

public class BattleListRsp {
    /**
     * Nested object that may be null; nothing in this file reads it.
     */
    public ContineRecord contine_record;
    /**
     * Primitive, so it reads 0 when never set; getBattles does not consult it.
     */
    public int is_hide_battle;
    public int result;
    /**
     * May be null, empty or hold null elements; getBattles handles all three.
     */
    public List<PlayerBattlePriefList> player_battle_brief_list;
    /**下一开始位置*/
    public int next_start_idx;
    /**
     * Not read anywhere in this file.
     */
    public String intent;

    /**
     * Builds a new list on every call, in the same order as player_battle_brief_list; a null or
     * empty source gives an empty list, never null. Since LOLBattleInfo.parse unboxes the Integer
     * and Long fields of each entry, each entry reaching it needs those fields set.
     */
    public List<LOLBattleInfo> getBattles() {
        List<LOLBattleInfo> battles = new ArrayList<>();
        if (player_battle_brief_list != null && player_battle_brief_list.size() > 0) {
            for (PlayerBattlePriefList info : player_battle_brief_list) {
                if (info != null) {
                    LOLBattleInfo battle = LOLBattleInfo.parse(info);
                    // parse returns null only for a null entry, which the check above already
                    // excludes; this keeps the list free of nulls regardless.
                    if (battle != null) {
                        battles.add(battle);
                    }
                }
            }
        }
        return battles;
    }

    /**
     * Returns next_start_idx unchanged, so a response without it yields 0.
     */
    public int getNextBaton() {
        return next_start_idx;
    }

    public static class ContineRecord {
        public int contine_record;
        public int recored_type;
    }

    /**
     * One raw battle entry. The public fields and the getters below read the same values, and
     * LOLBattleInfo.parse uses both routes.
     */
    public static class PlayerBattlePriefList {
        public Integer is_champion_battle;
        public String champion_battle_url;
        public String game_result_title;
        public String game_result_title_color;
        public String game_result_content;
        public String game_harm_content;
        /**
         * Both color lists are handed to LOLBattleInfo by reference, so a change to a list shows
         * in both objects.
         */
        public List<String> game_harm_bg_colors;
        public List<String> game_harm_bg_colors_dark;
        /**
         * Boxed; parse unboxes it into a primitive long, so it must not be null there.
         */
        public Long game_id;
        /**
         * Read later by LOLBattleInfo.getDate with the pattern "yyyy-MM-dd HH:mm:ss"; text in any
         * other form makes getDate fall back to the current time.
         */
        public String battle_time;
        public Integer battle_map;
        public String map_name;
        public Integer game_type_id;
        public String game_type_name;
        public Integer game_mode_id;
        public Integer champion_id;
        public String game_mode_name;
        public String champion_name;
        public Integer game_result;
        public Integer game_score;
        public Integer champions_killed;
        public Integer num_deaths;
        public Integer assists;
        /**
         * parse turns is_mvp, is_have_friend, is_belong_game and is_fifthkill into booleans as
         * "non-zero is true", while is_few_defeat_many counts as true only when it equals 1.
         */
        public Integer is_mvp;
        public Integer is_have_friend;
        public Integer is_belong_game;
        public Integer is_few_defeat_many;
        public Integer team_id;
        public Integer is_fifthkill;
        /**
         * The last three fields are private and reached only through their accessors; parse copies
         * score into LOLBattleInfo's core field.
         */
        private String score;
        /**
         * Primitive, so a missing value reads 0 and parse maps it to false.
         */
        private int is_svp;
        private List<Achievement> achievements;

        /**
         * The accessors from here to the end of the class only read or write their field, with no
         * checks or conversion.
         */
        public String getGame_result_content() {
            return game_result_content;
        }

        public void setGame_result_content(String game_result_content) {
            this.game_result_content = game_result_content;
        }

        public String getGame_harm_content() {
            return game_harm_content;
        }

        public void setGame_harm_content(String game_harm_content) {
            this.game_harm_content = game_harm_content;
        }

        public List<Achievement> getAchievements() {
            return achievements;
        }

        public void setAchievements(List<Achievement> achievements) {
            this.achievements = achievements;
        }

        public List<String> getGame_harm_bg_colors_dark() {
            return game_harm_bg_colors_dark;
        }

        public void setGame_harm_bg_colors_dark(List<String> game_harm_bg_colors_dark) {
            this.game_harm_bg_colors_dark = game_harm_bg_colors_dark;
        }

        public List<String> getGame_harm_bg_colors() {
            return game_harm_bg_colors;
        }

        public void setGame_harm_bg_colors(List<String> game_harm_bg_colors) {
            this.game_harm_bg_colors = game_harm_bg_colors;
        }

        public String getGame_result_title() {
            return game_result_title;
        }

        public void setGame_result_title(String game_result_title) {
            this.game_result_title = game_result_title;
        }

        public String getGame_result_title_color() {
            return game_result_title_color;
        }

        public void setGame_result_title_color(String game_result_title_color) {
            this.game_result_title_color = game_result_title_color;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getIs_svp() {
            return is_svp;
        }

        public void setIs_svp(int is_svp) {
            this.is_svp = is_svp;
        }

        public Long getGame_id() {
            return game_id;
        }

        public void setGame_id(Long game_id) {
            this.game_id = game_id;
        }

        public String getBattle_time() {
            return battle_time;
        }

        public void setBattle_time(String battle_time) {
            this.battle_time = battle_time;
        }

        public Integer getBattle_map() {
            return battle_map;
        }

        public void setBattle_map(Integer battle_map) {
            this.battle_map = battle_map;
        }

        public String getMap_name() {
            return map_name;
        }

        public void setMap_name(String map_name) {
            this.map_name = map_name;
        }

        public Integer getGame_type_id() {
            return game_type_id;
        }

        public void setGame_type_id(Integer game_type_id) {
            this.game_type_id = game_type_id;
        }

        public String getGame_type_name() {
            return game_type_name;
        }

        public void setGame_type_name(String game_type_name) {
            this.game_type_name = game_type_name;
        }

        public Integer getGame_mode_id() {
            return game_mode_id;
        }

        public void setGame_mode_id(Integer game_mode_id) {
            this.game_mode_id = game_mode_id;
        }

        public String getGame_mode_name() {
            return game_mode_name;
        }

        public void setGame_mode_name(String game_mode_name) {
            this.game_mode_name = game_mode_name;
        }

        public Integer getChampion_id() {
            return champion_id;
        }

        public void setChampion_id(Integer champion_id) {
            this.champion_id = champion_id;
        }

        public String getChampion_name() {
            return champion_name;
        }

        public void setChampion_name(String champion_name) {
            this.champion_name = champion_name;
        }

        public Integer getGame_result() {
            return game_result;
        }

        public void setGame_result(Integer game_result) {
            this.game_result = game_result;
        }

        public Integer getGame_score() {
            return game_score;
        }

        public void setGame_score(Integer game_score) {
            this.game_score = game_score;
        }

        public Integer getChampions_killed() {
            return champions_killed;
        }

        public void setChampions_killed(Integer champions_killed) {
            this.champions_killed = champions_killed;
        }

        public Integer getNum_deaths() {
            return num_deaths;
        }

        public void setNum_deaths(Integer num_deaths) {
            this.num_deaths = num_deaths;
        }

        public Integer getAssists() {
            return assists;
        }

        public void setAssists(Integer assists) {
            this.assists = assists;
        }

        public Integer getIs_mvp() {
            return is_mvp;
        }

        public void setIs_mvp(Integer is_mvp) {
            this.is_mvp = is_mvp;
        }

        public Integer getIs_have_friend() {
            return is_have_friend;
        }

        public void setIs_have_friend(Integer is_have_friend) {
            this.is_have_friend = is_have_friend;
        }

        public Integer getIs_belong_game() {
            return is_belong_game;
        }

        public void setIs_belong_game(Integer is_belong_game) {
            this.is_belong_game = is_belong_game;
        }

        public Integer getIs_few_defeat_many() {
            return is_few_defeat_many;
        }

        public void setIs_few_defeat_many(Integer is_few_defeat_many) {
            this.is_few_defeat_many = is_few_defeat_many;
        }

        public Integer getTeam_id() {
            return team_id;
        }

        public void setTeam_id(Integer team_id) {
            this.team_id = team_id;
        }

        public Integer getIs_fifthkill() {
            return is_fifthkill;
        }

        public void setIs_fifthkill(Integer is_fifthkill) {
            this.is_fifthkill = is_fifthkill;
        }

        /**
         * Read through this getter by parse, which unboxes it into an int field.
         */
        public Integer getIs_champion_battle() {
            return is_champion_battle;
        }

        public void setIs_champion_battle(Integer is_champion_battle) {
            this.is_champion_battle = is_champion_battle;
        }

        public String getChampion_battle_url() {
            return champion_battle_url;
        }

        public void setChampion_battle_url(String champion_battle_url) {
            this.champion_battle_url = champion_battle_url;
        }
    }

    /**
     * An image reference with its size; the two ints default to 0 when not set. LOLBattleInfo
     * keeps the same list of these objects that the entry holds.
     */
    public static class Achievement {
        private String img_url;
        private int img_width;
        private int img_height;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getImg_width() {
            return img_width;
        }

        public void setImg_width(int img_width) {
            this.img_width = img_width;
        }

        public int getImg_height() {
            return img_height;
        }

        public void setImg_height(int img_height) {
            this.img_height = img_height;
        }
    }
}
