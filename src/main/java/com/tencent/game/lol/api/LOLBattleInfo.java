/*
 * Holds one battle for display, built either by parse from a raw BattleListRsp entry or by the
 * long constructor from raw values; both map integer flags to booleans the same way. Equality and
 * hash use gameId alone, so two objects for the same game match even when other fields differ.
 * compareTo orders newer battles first by the time from getDate, which parses battleTime once and
 * caches it in a transient field. Because battleData and hasHonorSnapshot are transient,
 * serialization drops them: battleData is parsed again on the next getDate call and
 * hasHonorSnapshot comes back false.
 */
package com.tencent.game.lol.api;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LOLBattleInfo implements Serializable, Comparable<LOLBattleInfo> {
    /**
     * Public and set by neither parse nor the constructors, so it stays false until a caller
     * assigns it.
     */
    public boolean hasGameVideo;
    /**
     * Fixed so that serialized instances keep matching this class; changing it makes earlier
     * serialized data unreadable by this class.
     */
    private static final long serialVersionUID = -7744725660817797981L;

    private long gameId;
    private String battleTime;
    /**
     * Cache for getDate; null until the first call.
     */
    private transient Date battleData;//或许是转换后的时间
    private String gameModeName;
    private String championName;
    private int championId;

    private int gameResult;
    private int championsKilled;
    private int numDeaths;
    private int assists;
    private boolean _5Kill;
    private boolean mvp;
    private boolean svp;
    private boolean hasFriend;
    private boolean belongGame;
    private boolean lessBeatMore;//是否少胜多
    /**
     * Filled from the entry's score value.
     */
    private String core;
    private int teamId;
    private int is_champion_battle;
    private String champion_battle_url;
    private String game_result_title;
    private String game_result_title_color;
    private String game_result_content;
    private String game_harm_content;
    /**
     * Set nowhere in this class; callers assign it.
     */
    public transient boolean hasHonorSnapshot;
    private List<String> game_harm_bg_colors;
    private List<String> game_harm_bg_colors_dark;
    /**
     * Same list object as the source entry's, not a copy.
     */
    private List<BattleListRsp.Achievement> achievements;

    /**
     * Returns null only for a null entry. The Integer and Long getters are unboxed into primitive
     * fields, so each of them must be non-null or this throws NullPointerException.
     */
    public static LOLBattleInfo parse(BattleListRsp.PlayerBattlePriefList info) {
        if (info == null) {
            return null;
        }
        LOLBattleInfo lolBattleInfo = new LOLBattleInfo();
        lolBattleInfo.championId = info.getChampion_id();
        lolBattleInfo.battleTime = info.getBattle_time();
        lolBattleInfo.championName = info.getChampion_name();
        lolBattleInfo.gameId = info.getGame_id();
        lolBattleInfo.gameModeName = info.getGame_mode_name();
        lolBattleInfo.gameResult = info.getGame_result();
        lolBattleInfo.championsKilled = info.getChampions_killed();
        lolBattleInfo.numDeaths = info.getNum_deaths();
        lolBattleInfo.assists = info.getAssists();
        // Any non-zero value counts as true, e.g. 2 gives true.
        lolBattleInfo.mvp = info.getIs_mvp() != 0;
        lolBattleInfo._5Kill = info.getIs_fifthkill() != 0;
        lolBattleInfo.hasFriend = info.getIs_have_friend() != 0;
        lolBattleInfo.belongGame = info.getIs_belong_game() != 0;
        // Unlike the other flags, only exactly 1 counts as true; 2 gives false.
        lolBattleInfo.lessBeatMore = info.getIs_few_defeat_many() == 1;
        lolBattleInfo.teamId = info.getTeam_id();
        lolBattleInfo.is_champion_battle = info.getIs_champion_battle();
        lolBattleInfo.champion_battle_url = info.getChampion_battle_url();
        lolBattleInfo.svp = info.getIs_svp() != 0;
        lolBattleInfo.core = info.getScore();
        // These six values are read straight from the entry's public fields; the two lists are
        // shared with the entry.
        lolBattleInfo.game_result_title = info.game_result_title;
        lolBattleInfo.game_result_title_color = info.game_result_title_color;
        lolBattleInfo.game_result_content = info.game_result_content;
        lolBattleInfo.game_harm_content = info.game_harm_content;
        lolBattleInfo.game_harm_bg_colors = info.game_harm_bg_colors;
        lolBattleInfo.game_harm_bg_colors_dark = info.game_harm_bg_colors_dark;
        lolBattleInfo.achievements = info.getAchievements();
        return lolBattleInfo;
    }

    public List<BattleListRsp.Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<BattleListRsp.Achievement> achievements) {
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

    /**
     * Leaves every field at its default; parse fills the fields afterwards.
     */
    public LOLBattleInfo() {
    }

    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        this.core = core;
    }

    public boolean isSvp() {
        return svp;
    }

    public void setSvp(boolean svp) {
        this.svp = svp;
    }

    public String getGame_result_title() {
        return game_result_title;
    }

    public void setGame_result_title(String game_result_title) {
        this.game_result_title = game_result_title;
    }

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

    public String getGame_result_title_color() {
        return game_result_title_color;
    }

    public void setGame_result_title_color(String game_result_title_color) {
        this.game_result_title_color = game_result_title_color;
    }

    /**
     * Applies the same flag rules as parse: non-zero is true for the mvp, svp, five-kill, friend
     * and belongGame flags, and lessBeatMore is true only for 1. The three lists are stored as
     * given, not copied.
     */
    public LOLBattleInfo(long gameId,
                         String battleTime,
                         int championId,
                         String championName,
                         String gameModeName,
                         int gameResult,
                         int championsKilled,
                         int numDeaths,
                         int assists,
                         int mvpFlag,
                         int _5KillFlag,
                         int hasFriendFlag,
                         int belongGame,
                         int lessBeatMore,
                         int teamId,
                         int is_champion_battle,
                         String champion_battle_url,
                         int svpFlag,
                         String core,
                         String game_result_title,
                         String game_result_title_color,
                         String game_result_content,
                         String game_harm_content,
                         List<String> game_harm_bg_colors,
                         List<String> game_harm_bg_colors_dark,
                         List<BattleListRsp.Achievement> achievements) {
        this.gameId = gameId;
        this.battleTime = battleTime;
        this.championId = championId;
        this.championName = championName;
        this.gameModeName = gameModeName;
        this.gameResult = gameResult;
        this.championsKilled = championsKilled;
        this.numDeaths = numDeaths;
        this.assists = assists;
        this.mvp = mvpFlag != 0;
        this.svp = svpFlag != 0;
        this.core = core;
        this._5Kill = _5KillFlag != 0;
        this.hasFriend = hasFriendFlag != 0;
        this.belongGame = belongGame != 0;
        this.lessBeatMore = lessBeatMore == 1;
        this.teamId = teamId;
        this.is_champion_battle = is_champion_battle;
        this.champion_battle_url = champion_battle_url;
        this.game_result_title = game_result_title;
        this.game_result_title_color = game_result_title_color;
        this.game_result_content = game_result_content;
        this.game_harm_content = game_harm_content;
        this.game_harm_bg_colors = game_harm_bg_colors;
        this.game_harm_bg_colors_dark = game_harm_bg_colors_dark;
        this.achievements = achievements;
    }


    public boolean isLessBeatMore() {
        return lessBeatMore;
    }

    public long getGameId() {
        return gameId;
    }

    public String getBattleTime() {
        return battleTime;
    }

    public String getGameModeName() {
        return gameModeName;
    }

    public String getChampionName() {
        return championName;
    }

    public int getChampionId() {
        return championId;
    }

    public int getGameResult() {
        return gameResult;
    }

    public int getChampionsKilled() {
        return championsKilled;
    }

    public int getNumDeaths() {
        return numDeaths;
    }

    public int getAssists() {
        return assists;
    }

    public boolean is5Kill() {
        return _5Kill;
    }

    public boolean isMvp() {
        return mvp;
    }

    public boolean isHasFriend() {
        return hasFriend;
    }

    public boolean isBelongGame() {
        return belongGame;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getIs_champion_battle() {
        return is_champion_battle;
    }

    public String getChampion_battle_url() {
        return champion_battle_url;
    }

    /**
     * The first call parses battleTime with the device's default locale and caches the result. If
     * parsing throws, the error is printed and the current time is cached instead, so later calls
     * keep returning that same moment rather than retrying the parse.
     */
    public Date getDate() {
        try {
            if (battleData == null) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                battleData = f.parse(battleTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (battleData == null) {
            battleData = new Date();
        }
        return battleData;
    }

    /**
     * Matches only objects of exactly this class with the same gameId; a subclass instance never
     * equals a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LOLBattleInfo that = (LOLBattleInfo) o;

        return gameId == that.gameId;
    }

    /**
     * Folds the 64-bit gameId into 32 bits by XOR of its high and low halves, the same result as
     * Long.hashCode, so equal gameIds always hash equally.
     */
    @Override
    public int hashCode() {
        return (int) (gameId ^ (gameId >>> 32));
    }

    /**
     * Calls getDate, so printing an object whose battleTime cannot be parsed caches the current
     * time as its date.
     */
    @Override
    public String toString() {
        return "LOLBattleInfo{" +
                "gameId=" + gameId +
                ", lessBeatMore=" + lessBeatMore +
                ", belongGame=" + belongGame +
                ", hasFriend=" + hasFriend +
                ", mvp=" + mvp +
                ", battleTime='" + getDate() + '\'' +
                '}';
    }

    /**
     * Newest first: r is the other battle's time minus this one's, so a later other gives 1 and
     * this sorts after it. With this at 1000 ms and the other at 2000 ms, r is 1000 and the result
     * is 1. The sign is returned rather than casting r to int, which could overflow for times far
     * apart. Two battles at the same millisecond compare as 0 even when their gameIds differ.
     */
    @Override
    public int compareTo(LOLBattleInfo o) {
        long z = 0;
        long o2 = 0;
        try {
            z = getDate().getTime();
            o2 = o.getDate().getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }
        long r = o2 - z;
        if (r > 0) {
            return 1;
        }
        if (r < 0) {
            return -1;
        }
        return 0;
    }
}
