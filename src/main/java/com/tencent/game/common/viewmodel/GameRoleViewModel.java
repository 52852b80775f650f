/*
 * Keeps the role a battle page shows in a single LiveData. postGameRole swaps in a whole new
 * GameRole, and the getters read its current value. Before any role is set, the getters return
 * null, or 0 for the area.
 */
package com.tencent.game.common.viewmodel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The game role a battle page shows (user, area, role and scene), as live data. */
public class GameRoleViewModel extends ViewModel {

    /**
     * Every field is final, so changing the role always means a new GameRole object; an existing
     * one is never edited.
     */
    public static class GameRole {
        public final String uuid;
        public final int areaId;
        public final String roleId;
        public final String scene;

        public GameRole(String uuid, int areaId, String roleId, String scene) {
            this.uuid = uuid;
            this.areaId = areaId;
            this.roleId = roleId;
            this.scene = scene;
        }
    }

    private final MutableLiveData<GameRole> gameRole = new MutableLiveData<>();

    public LiveData<GameRole> getGameRoleLiveData() {
        return gameRole;
    }

    /** Shows another role; set at once on the main thread, posted from others. */
    public void postGameRole(String uuid, int areaId, String roleId, String scene) {
        GameRole role = new GameRole(uuid, areaId, roleId, scene);
        // setValue may only be called on the main thread. postValue hands the value over to the
        // main thread later, so a getter called right after a post from a worker thread still
        // returns the previous role.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            gameRole.setValue(role);
        } else {
            gameRole.postValue(role);
        }
    }

    public String getUuid() {
        return gameRole.getValue() != null ? gameRole.getValue().uuid : null;
    }

    /**
     * The area is an int and cannot be null, so 0 stands in for no role being set yet.
     */
    public int getAreaId() {
        return gameRole.getValue() != null ? gameRole.getValue().areaId : 0;
    }

    public String getRoleId() {
        return gameRole.getValue() != null ? gameRole.getValue().roleId : null;
    }

    public String getScene() {
        return gameRole.getValue() != null ? gameRole.getValue().scene : null;
    }
}
