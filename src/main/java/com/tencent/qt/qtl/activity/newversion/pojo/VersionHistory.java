/*
 * Holds a last-played date, a default starting version key and a list of version entries, whose
 * getter returns a copy without nulls.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VersionHistory {
    private String last_play_game_date;
    private String default_since_version_key;
    private List<VersionBasicInfo> version_descending_history;

    public String getLastPlayGameDate() {
        return StringUtils.null2Length0(last_play_game_date);
    }

    public String getDefaultSinceVersionKey() {
        return StringUtils.null2Length0(default_since_version_key);
    }

    /**
     * Returns a fresh list on each call with nulls removed and the received order kept; a missing
     * list gives an empty one.
     */
    public List<VersionBasicInfo> getVersionDescendingHistory() {
        List<VersionBasicInfo> ret = new ArrayList<>();
        if (null != version_descending_history) {
            ret.addAll(version_descending_history);
            ret.removeAll(Collections.singleton(null));
        }

        return ret;
    }
}
