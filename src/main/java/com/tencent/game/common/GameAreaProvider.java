package com.tencent.game.common;

import com.tencent.mlol.zonemain.GameZone;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;

/**
 * Names of game areas. The code holds no area table: an area is named by the user's role there
 * (the main roles kept on the device); "" for an area the user has no named role in.
 */
public class GameAreaProvider {

    public static String getAreaName(int areaId) {
        for (GameZone zone : GameZone.values()) {
            MainRoleInfo role = GameRoleHelper.getMainRoleInfo(zone.getZoneName());
            if (role != null && role.getAreaId() == areaId) {
                return role.getAreaName();
            }
        }
        return "";
    }

    /** The area with this id, or null when it has no name (see getAreaName). */
    public static Area findArea(int areaId) {
        String name = getAreaName(areaId);
        return name == null || name.isEmpty() ? null : new Area(name);
    }

    public static class Area {
        private final String name;

        public Area(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
