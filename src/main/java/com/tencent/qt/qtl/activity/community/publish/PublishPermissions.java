package com.tencent.qt.qtl.activity.community.publish;

/**
 * What the signed-in user may do beyond publishing. The code names no source for these permissions (no path, no
 * config key), so none is granted.
 */
public class PublishPermissions {
    public static final PublishPermissions instance = new PublishPermissions();

    /** Whether the user may open the data of their own videos (the author centre). */
    public boolean hasVideoDataAccess() {
        return false;
    }
}
