package com.tencent.qt.qtl;

import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;

/** The areas of each game: which area a game's pages open on when none is named. */
public class AreaManager {
    private static final AreaManager INSTANCE = new AreaManager();

    public static AreaManager getInstance() {
        return INSTANCE;
    }

    public static class AreaConfig {
        private final int defaultAreaId;

        AreaConfig(int defaultAreaId) {
            this.defaultAreaId = defaultAreaId;
        }

        public int getDefaultAreaId() {
            return defaultAreaId;
        }
    }

    /** The code holds no area list: a game opens on the area of the user's main role there, else 0. */
    public AreaConfig getAreaConfig(String gameKey) {
        MainRoleInfo role = GameRoleHelper.getMainRoleInfo(gameKey);
        return new AreaConfig(role != null ? role.getAreaId() : 0);
    }
}
