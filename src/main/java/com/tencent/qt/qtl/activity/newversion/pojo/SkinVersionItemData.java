/*
 * Adds skin fields to a version item and offers three actions: playing the bound video, previewing
 * the skin picture and opening the hero detail page. Video handling passes to VideoAddr after
 * checking that a url or vid is present. Most string getters map null to empty, but the raw
 * picture URL getter and the video address getter can return null.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.ugc.imagepreview.ImagePreviewActivity;

import java.util.ArrayList;

public class SkinVersionItemData extends BaseVersionItemData {
    private String hero_id;
    private String hero_head_img_url;
    private String hero_nick;
    private String hero_name;
    private String skin_name;
    private String skin_pic_url_origin;
    private String skin_pic_url;
    private String is_color_type;
    private String skin_picture_url;

    private VideoAddr video_addr;

    /**
     * Returned as raw text; no flag value is interpreted here.
     */
    public String getColorSkinTypeFlag() {
        return StringUtils.null2Length0(is_color_type);
    }

    /**
     * Unlike the other getters, this one returns null when the field is absent.
     */
    public String getSkin_picture_url() {
        return skin_picture_url;
    }

    public SkinVersionItemData() {

    }

    /**
     * Parses the same way as the hero item: null or non-numeric text is logged and gives 0.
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

    public String getHeroNick() {
        return StringUtils.null2Length0(hero_nick);
    }

    public String getHeroName() {
        return StringUtils.null2Length0(hero_name);
    }

    public String getSkinName() {
        return StringUtils.null2Length0(skin_name);
    }

    public String getSkinPicUrl() {
        return StringUtils.null2Length0(skin_pic_url);
    }

    public String getSkinBigPicUrl() {
        return StringUtils.null2Length0(skin_pic_url_origin);
    }

    public VideoAddr getVideoAddress() {
        return video_addr;
    }

    public boolean hasVideoBinded() {
        // True only when an address exists with a non-empty url or vid. The address type is
        // checked later in VideoAddr, so a true result does not by itself mean a player opens.
        return null != getVideoAddress() && (!TextUtils.isEmpty(getVideoAddress().url) || !TextUtils.isEmpty(getVideoAddress().vid));
    }

    public void launchVideoPlayerActivity(Context context) {
        if (!hasVideoBinded()) return;
        getVideoAddress().launchVideoPlayerActivity(context);
    }

    public void launchPicPreviewActivity(Context context) {
        // Builds a one-image list from the small picture URL, the original-size URL and the skin
        // name.
        ArrayList<ImagePreviewActivity.ImageItem> lst = new ArrayList<>();
        lst.add(new ImagePreviewActivity.ImageItem(getSkinPicUrl(), getSkinBigPicUrl(), getSkinName()));
        ImagePreviewActivity.Companion.launch(context, null, 0, lst);
    }

    public void launchHeroDetailActivity(Context context) {
        // Unlike the hero item, only the id is checked here, not the nickname.
        if (getHeroId() <= 0) return;
        ActivityRouteManager.getInstance().jump(context,
                "valpage://datastation/lol/hero/detail?id=" + getHeroId()
                + "&from=\u65b0\u7248\u672c&configKey=lol_hero_detail_android");
    }

}
