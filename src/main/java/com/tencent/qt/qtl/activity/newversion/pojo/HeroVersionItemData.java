/*
 * Adds hero fields to a version item and opens the hero detail page through the activity router.
 * String getters map null to empty, the id getter parses text to an int with 0 as the failure
 * value, and the skill getter returns a copy without null entries. The launch method uses those
 * getters to decide whether a jump can happen.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeroVersionItemData extends BaseVersionItemData {
    private String hero_id;
    private String hero_head_img_url;
    private String hero_tag;
    private String hero_nick;
    private String hero_name;
    private String short_desc;
    private String long_desc;
    private List<HeroSkillItemData> skill_list;
    private String player_comment;

    private String tag_des;
    private String tag_url;

    public String getTag_url() {
        return StringUtils.null2Length0(tag_url);
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getTag_des() {
        return StringUtils.null2Length0(tag_des);
    }

    public void setTag_des(String tag_des) {
        this.tag_des = tag_des;
    }

    /**
     * A null or non-numeric id such as "abc" is logged and gives 0, while "17" gives 17.
     */
    public int getHeroId() {
        try {
            return Integer.parseInt(hero_id);
        } catch (Exception e) {
            Logger2.exception(e);
        }

        return 0;
    }
    public String getHeroHeadImageUrl() {
        return StringUtils.null2Length0(hero_head_img_url);
    }
    public String getHeroTag() {
        return StringUtils.null2Length0(hero_tag);
    }
    public String getHeroNick() {
        return StringUtils.null2Length0(hero_nick);
    }
    public String getHeroName() {
        return StringUtils.null2Length0(hero_name);
    }
    public String getShortDesc() {
        return StringUtils.null2Length0(short_desc);
    }
    public String getLongDesc() {
        return StringUtils.null2Length0(long_desc);
    }
    public List<HeroSkillItemData> getSkillList() {
        // Copies the list and then strips nulls, so callers may change the result without touching
        // the parsed data; no list gives an empty one.
        List<HeroSkillItemData> ret = new ArrayList<>();
        if (null != skill_list) {
            ret.addAll(skill_list);
            ret.removeAll(Collections.singleton(null));
        }

        return ret;
    }

    public String getPlayerComment() {
        return StringUtils.null2Length0(player_comment);
    }
    public void launchHeroDetailActivity(Context context) {
        // Skips the jump when the id is 0 or negative, which includes an unparsable id, or when
        // the nickname is empty.
        if (getHeroId() <= 0 || TextUtils.isEmpty(getHeroNick())) return;

        // The route carries the parsed id, a fixed escaped "from" value and a config key.
        ActivityRouteManager.getInstance().jump(context,
                "valpage://datastation/lol/hero/detail?id=" + getHeroId()
                + "&from=\u65b0\u7248\u672c&configKey=lol_hero_detail_android");
    }
}
