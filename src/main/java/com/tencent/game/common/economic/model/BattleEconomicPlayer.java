/*
 * Holds one player's entry for the economy view: display names, team and win flags, and the hero
 * id used to build an avatar URL. It also holds the UI flags for selected, greyed-out and
 * invisible placeholder entries. Natural ordering puts group entries (fakeId 11 or 12) first, then
 * the local user's player, then the rest by ascending fakeId. Equality is object identity.
 */
package com.tencent.game.common.economic.model;

public class BattleEconomicPlayer implements Comparable<BattleEconomicPlayer>{
    /**
     * 隐藏，置灰，这两个字段是为选手占位的
     */
    private boolean invisible;
    private boolean disAble;

    private int fakeId;
    /**
     * 客户端用的选手名
     */
    private String heroName;
    private boolean isSelected;
    /**
     * Defaults to an empty string, so isMainPlayer can call equals on it even when no uuid was
     * set.
     */
    private String uuid = "";
    private String myUuid;
    private boolean isMyTeam;
    private boolean isWin;
    private int heroId;
    /**
     * 选手名
     */
    private String playerName;

    public static BattleEconomicPlayer createEmptyBattleEconomicPlayer() {
        BattleEconomicPlayer player = new BattleEconomicPlayer();
        // A placeholder keeps every other field at its default, including fakeId 0.
        player.setInvisible(true);
        return player;
    }

    public void setMyUuid(String myUuid) {
        this.myUuid = myUuid;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isDisAble() {
        return disAble;
    }

    public void setDisAble(boolean disAble) {
        this.disAble = disAble;
    }

    public int getFakeId() {
        return fakeId;
    }

    public void setFakeId(int fakeId) {
        this.fakeId = fakeId;
    }

    public String getHeroName() {
        return heroName;
    }

    public void setHeroName(String heroName) {
        this.heroName = heroName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isMyTeam() {
        return isMyTeam;
    }

    public void setMyTeam(boolean isMyTeam) {
        this.isMyTeam = isMyTeam;
    }

    public boolean isWin() {
        return isWin;
    }

    public void setWin(boolean isWin) {
        this.isWin = isWin;
    }

    public void setHeroId(int heroId) {
        this.heroId = heroId;
    }

    /**
     * 选手头像
     */
    public String getPlayerUrl() {
        // The hero id fills the %s slot, so an unset heroId produces a URL ending in 0.
        return String.format("https://down.game.example/lolapp/lol/hero/head/%s.png", heroId);
    }

    /**
     * 玩家 的名称（选手名称）
     */
    public String getPlayerName() {
        return playerName == null ? "" : playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public boolean isGroup(){
        return 11 == fakeId || 12 == fakeId;
    }

    /**
     * 是否是自己的英雄
     */
    public boolean isMainPlayer(){
        // Returns false when myUuid was never set, because equals(null) is false.
        return  uuid.equals(myUuid);
    }

    @Override
    public int compareTo(BattleEconomicPlayer o) {
        // Weights are small, so plain subtraction cannot overflow. A negative result sorts this
        // entry first.
        int weight = getCompareWeight() - o.getCompareWeight();
        return weight;
    }

    private int getCompareWeight(){
        int weight;
        // Group entries start from a lower base than players, so they come first.
        if (fakeId == 11 || fakeId == 12) {
            weight = 500;
        }else{
            weight = 1000;
        }
        if (myUuid != null && myUuid.equals(getUuid())) {
            // The local user's own entry moves 100 ahead of other players with the same base.
            weight = weight - 100;
        }
        // Example: fakeId 3 gives 1000 - 50 = 950, or 850 if it is the user's own entry. fakeId 10
        // gives 985, and group fakeId 11 gives 500 - 10 = 490.
        weight = weight - (13 - getFakeId()) * 5;
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to Object, so two entries are equal only when they are the same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
