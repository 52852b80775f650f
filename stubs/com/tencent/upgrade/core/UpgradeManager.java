package com.tencent.upgrade.core;

/**
 * Stand-in for the upgrade SDK (it asks its upgrade server for a newer release and downloads it).
 * That server can't be had here: every check answers that no newer release exists, and a started
 * upgrade downloads nothing.
 */
public class UpgradeManager {
    /** Told once a check ends: the new release's description, or null when there is none. */
    public interface CheckListener {
        void onChecked(String newVersionDescription);
    }

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void checkUpgrade(CheckListener listener) {
        listener.onChecked(null);
    }

    public void startUpgrade() {
    }
}
