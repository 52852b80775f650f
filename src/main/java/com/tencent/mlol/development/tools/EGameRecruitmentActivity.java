/*
 * Loads a fixed JSON roster of players, files each player under every value it carries, and logs
 * statistics for every three-key combination drawn from a fixed key list. onCreate drives the
 * whole flow. It parses the roster and fills innerPlayersByKey through getInnerPlayers. Then, for
 * each triple, it unions the three key sets and passes the union to calcSSRRate and
 * calcWantedSSRRate. Both rate methods read only the set handed to them, while getInnerPlayers is
 * the single way into the shared map. Indexing must finish before enumeration starts, or the
 * unions would miss players.
 */
package com.tencent.mlol.development.tools;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.common.log.Logger;
import com.tencent.container.page.activity.LolActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EGameRecruitmentActivity extends LolActivity {

    /**
     * Gson fills these fields by matching JSON keys to field names. The class does not override
     * equals or hashCode, so every HashSet here compares players by identity. Each parsed JSON
     * object becomes its own entry, and a player reached through two keys is still counted once in
     * a union.
     */
    public static class Player {

        public int id;
        public String level;
        public String name;
        public String team;
        public String branch;
        public String area;
        public String label1;
        public String label2;
    }

    /**
     * Maps an attribute value to every player holding that value in any of branch, area, team,
     * label1 or label2. All five fields share one key space, so equal strings from different
     * fields land in the same bucket. The empty string "" is a real key here, collecting every
     * player with a blank area or label.
     */
    private Map<String, Set<Player>> innerPlayersByKey = new HashMap<>();
    /**
     * Names counted by calcWantedSSRRate. The match is an exact, case-sensitive equals, so
     * "Xiaohu" matches but "xiaolaohu" or "Xiaohao" do not.
     */
    private List<String> wantedNames = Arrays.asList("Xiaohu", "Wei", "Ming");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_development_jump;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        enableBackBarButton();

        String json = "[\n" +
                "{\"id\":110001302,\"name\":\"xiaolaohu\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"华中\",\"team\":\"FPX\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001313,\"name\":\"Clid\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"外援\",\"team\":\"FPX\",\"label1\":\"上分机器\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110001331,\"name\":\"Lwx\",\"level\":\"SSR\",\"branch\":\"下路\",\"area\":\"华东\",\"team\":\"FPX\",\"label1\":\"直播天才\",\"label2\":\"节目效果\"},\n" +
                "{\"id\":110001341,\"name\":\"Hang\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华中\",\"team\":\"FPX\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001322,\"name\":\"care\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"\",\"team\":\"FPX\",\"label1\":\"\",\"label2\":\"\"},\n" +
                "{\"id\":110000200,\"name\":\"Flandre\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"华南\",\"team\":\"EDG\",\"label1\":\"直播天才\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110000211,\"name\":\"Jiejie\",\"level\":\"SSR\",\"branch\":\"打野\",\"area\":\"华中\",\"team\":\"EDG\",\"label1\":\"直播天才\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110000220,\"name\":\"Scout\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"外援\",\"team\":\"EDG\",\"label1\":\"经验丰富\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000231,\"name\":\"Viper\",\"level\":\"SSR\",\"branch\":\"下路\",\"area\":\"外援\",\"team\":\"EDG\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000240,\"name\":\"Meiko\",\"level\":\"SSR\",\"branch\":\"辅助\",\"area\":\"西南\",\"team\":\"EDG\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001700,\"name\":\"Cube\",\"level\":\"SSR\",\"branch\":\"上路\",\"area\":\"华中\",\"team\":\"RA\",\"label1\":\"经验丰富\",\"label2\":\"节目效果\"},\n" +
                "{\"id\":110001710,\"name\":\"Leyan\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"RA\",\"label1\":\"直播天才\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110001721,\"name\":\"Strive\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"西南\",\"team\":\"RA\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001731,\"name\":\"iBoy\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"华中\",\"team\":\"RA\",\"label1\":\"韩服王者\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110001742,\"name\":\"yuyanjia\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华南\",\"team\":\"RA\",\"label1\":\"经验丰富\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110000100,\"name\":\"Breathe\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"华东\",\"team\":\"RNG\",\"label1\":\"韩服王者\",\"label2\":\"训练态度\"},\n" +
                "{\"id\":110000122,\"name\":\"Xiaohu\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"华中\",\"team\":\"RNG\",\"label1\":\"直播天才\",\"label2\":\"节目效果\"},\n" +
                "{\"id\":110000110,\"name\":\"Wei\",\"level\":\"SSR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"RNG\",\"label1\":\"直播天才\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000130,\"name\":\"GALA\",\"level\":\"SSR\",\"branch\":\"下路\",\"area\":\"华北\",\"team\":\"RNG\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000140,\"name\":\"Ming\",\"level\":\"SSR\",\"branch\":\"辅助\",\"area\":\"华南\",\"team\":\"RNG\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001603,\"name\":\"Wayward\",\"level\":\"SSR\",\"branch\":\"上路\",\"area\":\"华南\",\"team\":\"TES\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001612,\"name\":\"Tian\",\"level\":\"SSR\",\"branch\":\"打野\",\"area\":\"东北\",\"team\":\"TES\",\"label1\":\"直播天才\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110001620,\"name\":\"Knight\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"华东\",\"team\":\"TES\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001630,\"name\":\"JackeyLove\",\"level\":\"SSR\",\"branch\":\"下路\",\"area\":\"华中\",\"team\":\"TES\",\"label1\":\"直播天才\",\"label2\":\"流量\"},\n" +
                "{\"id\":110001644,\"name\":\"Mark\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"西南\",\"team\":\"TES\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001643,\"name\":\"Zhuo\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华北\",\"team\":\"TES\",\"label1\":\"上分机器\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110000400,\"name\":\"Bin\",\"level\":\"SSR\",\"branch\":\"上路\",\"area\":\"东北\",\"team\":\"BLG\",\"label1\":\"经验丰富\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000412,\"name\":\"Weiwei\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"BLG\",\"label1\":\"韩服王者\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110000422,\"name\":\"FoFo\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华东\",\"team\":\"BLG\",\"label1\":\"经验丰富\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000432,\"name\":\"Doggo\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"华东\",\"team\":\"BLG\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000441,\"name\":\"Crisp\",\"level\":\"SSR\",\"branch\":\"辅助\",\"area\":\"华中\",\"team\":\"BLG\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000423,\"name\":\"icon\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"\",\"team\":\"BLG\",\"label1\":\"\",\"label2\":\"\"},\n" +
                "{\"id\":110000331,\"name\":\"Smlz\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"\",\"team\":\"WE\",\"label1\":\"\",\"label2\":\"\"},\n" +
                "{\"id\":110000310,\"name\":\"beishang\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"WE\",\"label1\":\"上分机器\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000321,\"name\":\"xiye\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华南\",\"team\":\"WE\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000502,\"name\":\"Ale\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"华东\",\"team\":\"LNG\",\"label1\":\"直播天才\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000510,\"name\":\"Tarzan\",\"level\":\"SSR\",\"branch\":\"打野\",\"area\":\"外援\",\"team\":\"LNG\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000520,\"name\":\"Doinb\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"外援\",\"team\":\"LNG\",\"label1\":\"直播天才\",\"label2\":\"流量\"},\n" +
                "{\"id\":110000530,\"name\":\"Light\",\"level\":\"SSR\",\"branch\":\"下路\",\"area\":\"华东\",\"team\":\"LNG\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000540,\"name\":\"LvMao\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"西南\",\"team\":\"LNG\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000541,\"name\":\"Iwandy\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"西南\",\"team\":\"LNG\",\"label1\":\"韩服王者\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001400,\"name\":\"TheShy\",\"level\":\"SSR\",\"branch\":\"上路\",\"area\":\"外援\",\"team\":\"WBG\",\"label1\":\"直播天才\",\"label2\":\"流量\"},\n" +
                "{\"id\":110001412,\"name\":\"SofM\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"外援\",\"team\":\"WBG\",\"label1\":\"上分机器\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001420,\"name\":\"Angel\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"华南\",\"team\":\"WBG\",\"label1\":\"直播天才\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110001431,\"name\":\"huanfeng\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"西南\",\"team\":\"WBG\",\"label1\":\"直播天才\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001440,\"name\":\"SwordArt\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华东\",\"team\":\"WBG\",\"label1\":\"经验丰富\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001441,\"name\":\"ON\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华南\",\"team\":\"WBG\",\"label1\":\"韩服王者\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001500,\"name\":\"shanji\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"华中\",\"team\":\"OMG\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001510,\"name\":\"Aki\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"OMG\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001522,\"name\":\"Creme\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华东\",\"team\":\"OMG\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001533,\"name\":\"Able\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"华中\",\"team\":\"OMG\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001541,\"name\":\"COLD\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华中\",\"team\":\"OMG\",\"label1\":\"韩服王者\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110000701,\"name\":369,\"level\":\"SSR\",\"branch\":\"上路\",\"area\":\"华中\",\"team\":\"JDG\",\"label1\":\"直播天才\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110000711,\"name\":\"Kanavi\",\"level\":\"SSR\",\"branch\":\"打野\",\"area\":\"外援\",\"team\":\"JDG\",\"label1\":\"上分机器\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110000720,\"name\":\"Yagao\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华东\",\"team\":\"JDG\",\"label1\":\"经验丰富\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000733,\"name\":\"Hope\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"华东\",\"team\":\"JDG\",\"label1\":\"经验丰富\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000741,\"name\":\"Missing\",\"level\":\"SSR\",\"branch\":\"辅助\",\"area\":\"华东\",\"team\":\"JDG\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000611,\"name\":\"XUN\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华中\",\"team\":\"IG\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000622,\"name\":\"Yuekai\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华中\",\"team\":\"IG\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110000602,\"name\":\"zika\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"\",\"team\":\"IG\",\"label1\":\"\",\"label2\":\"\"},\n" +
                "{\"id\":110001112,\"name\":\"Xiaohao\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华中\",\"team\":\"AL\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001123,\"name\":\"Forge\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华中\",\"team\":\"AL\",\"label1\":\"经验丰富\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001131,\"name\":\"Betty\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"华东\",\"team\":\"AL\",\"label1\":\"经验丰富\",\"label2\":\"训练态度\"},\n" +
                "{\"id\":110002002,\"name\":\"Zoom\",\"level\":\"SR\",\"branch\":\"上路\",\"area\":\"华中\",\"team\":\"UP\",\"label1\":\"直播天才\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110002011,\"name\":\"H4cker\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"UP\",\"label1\":\"直播天才\",\"label2\":\"大心脏\"},\n" +
                "{\"id\":110002020,\"name\":\"Cryin\",\"level\":\"SR\",\"branch\":\"中路\",\"area\":\"华中\",\"team\":\"UP\",\"label1\":\"直播天才\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110002030,\"name\":\"Elk\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"华中\",\"team\":\"UP\",\"label1\":\"韩服王者\",\"label2\":\"操作\"},\n" +
                "{\"id\":110002040,\"name\":\"ShiauC\",\"level\":\"SR\",\"branch\":\"辅助\",\"area\":\"华东\",\"team\":\"UP\",\"label1\":\"韩服王者\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001810,\"name\":\"Beichuan\",\"level\":\"SR\",\"branch\":\"打野\",\"area\":\"\",\"team\":\"TT\",\"label1\":\"\",\"label2\":\"\"},\n" +
                "{\"id\":110001830,\"name\":\"Puff\",\"level\":\"SR\",\"branch\":\"下路\",\"area\":\"西南\",\"team\":\"TT\",\"label1\":\"上分机器\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110001900,\"name\":\"Rich\",\"level\":\"SSR\",\"branch\":\"上路\",\"area\":\"外援\",\"team\":\"V5\",\"label1\":\"上分机器\",\"label2\":\"操作\"},\n" +
                "{\"id\":110001914,\"name\":\"Karsa\",\"level\":\"SSR\",\"branch\":\"打野\",\"area\":\"华东\",\"team\":\"V5\",\"label1\":\"直播天才\",\"label2\":\"头脑\"},\n" +
                "{\"id\":110001922,\"name\":\"Rookie\",\"level\":\"SSR\",\"branch\":\"中路\",\"area\":\"外援\",\"team\":\"V5\",\"label1\":\"上分机器\",\"label2\":\"流量\"},\n" +
                "{\"id\":110001931,\"name\":\"Photic\",\"level\":\"SSR\",\"branch\":\"下路\",\"area\":\"华东\",\"team\":\"V5\",\"label1\":\"韩服王者\",\"label2\":\"#状态\"},\n" +
                "{\"id\":110001943,\"name\":\"ppgod\",\"level\":\"SSR\",\"branch\":\"辅助\",\"area\":\"华东\",\"team\":\"V5\",\"label1\":\"经验丰富\",\"label2\":\"流量\"}\n" +
                "]";

        // The anonymous TypeToken subclass keeps the generic type List<Player> at runtime, so Gson
        // builds Player objects rather than generic maps for each array element.
        List<Player> players = GsonUtils.fromJson(json, new TypeToken<List<Player>>() {
        }.getType());

        // 分类
        for (Player player : players) {
            // Each player goes into five buckets, one per attribute value. For a player whose
            // area, label1 and label2 are all "", the three calls return the same set, and the
            // repeated add leaves it holding that player once.
            getInnerPlayers(player.branch).add(player);
            getInnerPlayers(player.area).add(player);
            getInnerPlayers(player.team).add(player);
            getInnerPlayers(player.label1).add(player);
            getInnerPlayers(player.label2).add(player);
        }

        // 穷举
        List<String> keys = Arrays.asList("华东", "IG", "OMG", "TT", "UP", "操作", "训练态度", "#状态");

        // The three indices rise strictly (i1 < i2 < i3), so each unordered triple of the 8 keys
        // is visited exactly once, 8·7·6/6 = 56 times in all. The upper bounds size-2 and size-1
        // leave room for the inner indices. The first triple is 华东 IG OMG and the last is 操作 训练态度
        // #状态.
        for (int i1 = 0; i1 < keys.size() - 2; i1++) {
            // A key that no player carries still gets an empty set here, and that empty entry
            // stays in the map afterwards.
            Set<Player> players1 = getInnerPlayers(keys.get(i1));
            for (int i2 = i1 + 1; i2 < keys.size() - 1; i2++) {
                Set<Player> players2 = getInnerPlayers(keys.get(i2));
                for (int i3 = i2 + 1; i3 < keys.size(); i3++) {
                    Set<Player> players3 = getInnerPlayers(keys.get(i3));

                    // A fresh set is built per triple so the bucket sets in the map are never
                    // modified. A player matching two of the keys, such as XUN, who is in both IG
                    // and 操作, appears once in the union. Example: IG (3 players), OMG (5) and TT
                    // (2) share nobody, giving a union of 10.
                    Set<Player> mergePlayers = new HashSet<>();
                    mergePlayers.addAll(players1);
                    mergePlayers.addAll(players2);
                    mergePlayers.addAll(players3);

                    // The leading comma and the commas added at the log call make each logged line
                    // a comma-separated row: an empty first field, then the three keys joined by
                    // spaces, then the two rates.
                    String keyInfo = "," + keys.get(i1) + " " + keys.get(i2) + " " + keys.get(i3);
                    // For the IG OMG TT union, all 10 players are level SR, so this gives 0/10 =
                    // 0.0.
                    float ssrRate = calcSSRRate(mergePlayers);
                    // The same union holds none of the wanted names, so this rate is also 0.0. A
                    // union containing all of RNG includes Xiaohu, Wei and Ming, which raises the
                    // count.
                    float targetRate = calcWantedSSRRate(mergePlayers);

                    // One line is written per triple under the tag "devuser", so the 56 rows come
                    // out in loop order.
                    Logger.log("devuser", keyInfo + "," + ssrRate + "," + targetRate);
                }
            }
        }
    }

    /**
     * Returns the share of the given players whose name is in wantedNames, counting each distinct
     * player once. A null name simply does not match.
     */
    public float calcWantedSSRRate(Set<Player> players) {
        int cnt = 0;
        for (Player p : players) {
            if (wantedNames.contains(p.name))
                cnt++;
        }
        // Multiplying by 1.f makes the division floating point, so 1 wanted player in a set of 4
        // gives 0.25 rather than integer 0. An empty set gives 0/0.0, which is NaN, not an
        // exception.
        return cnt * 1.f / players.size();
    }

    /**
     * Returns the share of the given players whose level is exactly "SSR". "SR" and any other
     * spelling are not counted. Every player's level must be non-null, since equals is called on
     * it.
     */
    public float calcSSRRate(Set<Player> players) {
        int cnt = 0;
        for (Player p : players) {
            if (p.level.equals("SSR"))
                cnt++;
        }
        // The float division behaves as in calcWantedSSRRate: 3 SSR players out of 5 gives 0.6,
        // and an empty set gives NaN.
        return cnt * 1.f / players.size();
    }

    /**
     * Get-or-create lookup into innerPlayersByKey. It returns the live set stored in the map, so
     * the adds in onCreate go straight into the index. A null key is accepted by HashMap, so
     * players missing a field would be grouped under null.
     */
    public Set<Player> getInnerPlayers(String key) {
        Set<Player> players = innerPlayersByKey.get(key);
        // An absent key creates and stores a new empty set, so callers never receive null and a
        // later add for the same key reaches the same set.
        if (players == null) {
            players = new HashSet<>();
            innerPlayersByKey.put(key, players);
        }
        return players;
    }
}
