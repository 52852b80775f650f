/*
 * Describes one tab by its id, name, type and URL, and passes between Android components as a
 * Parcelable. writeToParcel and build must write and read the four fields in the same order,
 * because a Parcel stores no field names. getDefaultTabIdx turns a preferred tab id into a list
 * position, falling back to the first.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public class TabCfg implements Parcelable {
    private String tab_id;
    private String tab_name;
    private String tab_type;
    private String tab_url;

    public String getTabId() {
        return StringUtils.null2Length0(tab_id);
    }

    public String getTabName() {
        return StringUtils.null2Length0(tab_name);
    }

    public String getTabType() {
        return StringUtils.null2Length0(tab_type);
    }

    public String getTabUrl() {
        return StringUtils.null2Length0(tab_url);
    }

    /**
     * A tab counts as usable only when it has a URL; id, name and type are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getTabUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags each value, so null fields survive the round trip; the order here must
        // match build.
        out.writeValue(tab_id);
        out.writeValue(tab_name);
        out.writeValue(tab_type);
        out.writeValue(tab_url);
    }

    private static TabCfg build(Parcel in) {
        TabCfg cfg = new TabCfg();
        // String's class loader is enough, since each value read back is a String or null.
        cfg.tab_id = (String) in.readValue(String.class.getClassLoader());
        cfg.tab_name = (String) in.readValue(String.class.getClassLoader());
        cfg.tab_type = (String) in.readValue(String.class.getClassLoader());
        cfg.tab_url = (String) in.readValue(String.class.getClassLoader());

        return cfg;
    }

    public static final Parcelable.Creator<TabCfg> CREATOR =
            new Parcelable.Creator<TabCfg>() {
                public TabCfg createFromParcel(Parcel in) {
                    return build(in);
                }

                public TabCfg[] newArray(int size) {
                    return new TabCfg[size];
                }
            };

    /**
     * Returns the index of the first tab whose id matches; a null list, an empty id or no match
     * all give 0, even for an empty list, so callers must check the size. For example, ids [a, b,
     * b] with "b" give 1.
     */
    public static int getDefaultTabIdx(List<TabCfg> lstTabs, String default_tab_id) {
        if (null == lstTabs || TextUtils.isEmpty(default_tab_id))
            return 0;

        for (int idx = 0 ; idx < lstTabs.size(); ++idx) {
            if (default_tab_id.equals(lstTabs.get(idx).getTabId())) return idx;
        }

        return 0;
    }
}
