/*
 * Gson-mapped server record for a single reply. It is Serializable only, so it can sit inside a
 * serialized CommentItem list but cannot be parceled on its own. Its numeric fields are boxed so
 * that a missing JSON value stays null, and CommentConverter maps those nulls to 0.
 */
package com.tencent.mlol.comment.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity;

import java.io.Serializable;
import java.util.List;

public class ReplyItem implements Serializable {
    public String reply_id;

    public int show_prefix;
    @SerializedName("share_bg_padding_top")
    public int shareBgPaddingTop;
    public String author_uuid;
    public String comment_user_suffix_icon;
    public String content;
    public String from_addr;
    public String from_uuid;
    public String to_uuid;
    /**
     * Boxed, so when the key is absent it is null, not 0; read it through
     * CommentConverter.toIntOrZero.
     */
    public Integer favour_num;
    public Integer favour_stat;
    /**
     * An Integer, unlike CommentItem's Long; CommentConverter widens it with 1000L before scaling.
     */
    public Integer timestamp;
    /**
     * Plain image URLs, copied into ReplyShowInfo.imageList; pic_list holds richer picture
     * entities.
     */
    public List<String> pic_url;
    public List<PicEntity> pic_list;
    public String create_intent;
    public TopicData topic_data;
    public VoteInfo vote_info;

    @SerializedName("favour_style")
    public String favourStyle;
    @SerializedName("is_common_share")
    public boolean isCommonShare;
    @SerializedName("share_bg_url")
    public String shareBgUrl;
    @SerializedName("share_bottom_url")
    public String shareBottomUrl;
    public String dialogue_intent;
    public String dialogue_title;
}
