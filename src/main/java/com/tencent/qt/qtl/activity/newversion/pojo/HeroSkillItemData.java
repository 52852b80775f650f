/*
 * Holds one skill of a hero entry; its getters never return null.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HeroSkillItemData {
    private String skill_icon_url;
    private String skill_name;
    private String skill_desc;
    private List<String> skill_remove_desc_list;

    public String getSkillIconImageUrl() {
        return StringUtils.null2Length0(skill_icon_url);
    }
    public String getSkillName() {
        return StringUtils.null2Length0(skill_name);
    }
    public String getSkillDesc() {
        return StringUtils.null2Length0(skill_desc);
    }
    /**
     * Builds a new list on each call, skipping null and empty strings, and a missing list gives an
     * empty one; for example ["a", "", null] yields ["a"].
     */
    public List<String> getSkillRemoveDescList() {
        List<String> ret = new ArrayList<>();
        if (null != skill_remove_desc_list) {
            for (String item : skill_remove_desc_list) {
                if (!TextUtils.isEmpty(item)) {
                    ret.add(item);
                }
            }
        }

        return ret;
    }
}
