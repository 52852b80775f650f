/*
 * Builds a win-rate leaderboard from per-uuid win-rate and appearance-count maps. The constructor
 * sorts the win-rate entries and fills rankMap with 1-based ranks. The lookups then read these
 * three maps, and the self variants use the uuid passed in. The rank table is computed once, so
 * later changes to the passed-in maps do not update it.
 */
package com.tencent.game.common.economic.model;

import com.tencent.common.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleRankData {
    private static final String TAG = "BattleRankData";
    public final String uuid;
    public final int areaId;
    /**
     * 玩家的胜率
     */
    public final Map<String, Float> winRateMap;
    /**
     * 玩家的上场次数
     */
    public final Map<String, Integer> totalMap;
    /**
     * 按胜率排序的玩家排名
     */
    public final Map<String, Integer> rankMap;

    public BattleRankData(String uuid, int areaId, Map<String, Float> winRateMap, Map<String, Integer> totalMap) {
        this.uuid = uuid;
        this.areaId = areaId;
        this.winRateMap = winRateMap;
        this.totalMap = totalMap;
        this.rankMap = new HashMap<>();
        ArrayList<Map.Entry<String, Float>> list = new ArrayList<>(winRateMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
            @Override
            public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                // 胜率不同按胜率倒排，胜率相同按上场次数倒排
                float v = o2.getValue() - o1.getValue();
                // Win rates closer than 0.00001 count as a tie, which avoids float noise deciding
                // the order.
                if (Math.abs(v) > 0.00001f) {
                    return v > 0 ? 1 : -1;
                } else {
                    Integer _total1 = totalMap.get(o2.getKey());
                    Integer _total2 = totalMap.get(o1.getKey());
                    // Tied rates order by appearances, highest first. A missing count is treated
                    // as 0. Example: A at 0.6 with 10 games, B at 0.6 with 4 games, and C at 0.7
                    // rank C 1, A 2, B 3.
                    return (_total1 != null ? _total1 : 0) - (_total2 != null ? _total2 : 0);
                }
            }
        });
        int i = 0;
        for (Map.Entry<String, Float> entry : list) {
            // Pre-increment makes ranks start at 1. Only uuids in winRateMap receive a rank.
            rankMap.put(entry.getKey(), ++i);
        }
    }

    public boolean hasSelfBattleRank() {
        Integer _total = totalMap.get(this.uuid);
        int total = _total != null ? _total : 0;
        Logger2.debug("BattleRankData", "hasSelfBattleRank ?" + 0);
        // At least 5 appearances are needed. A uuid with no count is treated as 0 and so has no
        // rank.
        return total >= 5;
    }

    public Float getWinRate(String uuid) {
        return winRateMap.get(uuid);
    }

    public Integer getRank(String uuid) {
        // Returns null for a uuid that had no win-rate entry.
        return rankMap.get(uuid);
    }

    public Integer getSelfRank() {
        return getRank(this.uuid);
    }

    public Float getSelfWinRate() {
        return getWinRate(this.uuid);
    }
}
