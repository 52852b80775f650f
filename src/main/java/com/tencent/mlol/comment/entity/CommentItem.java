/*
 * Gson-mapped server record for a top-level comment, also parceled as a nested value of
 * CommentEntity. The @SerializedName annotations map snake_case JSON keys to camelCase fields;
 * fields without them must match the JSON key exactly. writeToParcel and the Parcel constructor
 * cover only part of the fields, in one fixed order. Fields such as reply_ids, topic_data,
 * pic_list, rateInfo, dressUp, hot_style and last_reply_user are lost in a parcel round trip.
 */
package com.tencent.mlol.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo;
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity;

import java.io.Serializable;
import java.util.List;

public class CommentItem implements Parcelable, Serializable {
    public String comment_id;
    public String comment_uuid;
    public String comment_user_suffix_icon;
    public String content;
    /**
     * A boxed Long, so a missing JSON value stays null; CommentConverter checks for this before
     * scaling it.
     */
    public Long timestamp;
    /**
     * A primitive int, so a missing JSON key leaves 0; the same holds for the other int flags
     * below.
     */
    public int favour_num;
    @SerializedName("reply_next_start_time")
    public String replyNextStartTime;
    @SerializedName("reply_next_page_size")
    public String replyNextPageSize;
    @SerializedName("reply_load_more_prompt")
    public String replyLoadMorePrompt;
    @SerializedName("reply_load_all_prompt")
    public String replyLoadAllPrompt;
    public int reply_num;
    public int favour_stat;
    /**
     * Inlined replies that CommentConverter turns into ReplyShowInfo entries; not parceled.
     */
    public List<ReplyItem> reply_ids;
    public int is_god_comment;//是否神评

    @SerializedName("is_author_top_comment")
    public int isAuthorTopComment;//是否作者置顶
    @SerializedName("state_content")
    public String stateContent;
    /**
     * The only top-comment flag CommentConverter reads; a value of 1 sets
     * CommentEntity.isTopComment.
     */
    public int is_write_top_comment;
    @SerializedName("is_king_top_comment")
    public int isKingTopComment;
    @SerializedName("is_award_winner_comment")
    public int isAwardWinnerComment;
    public TopicData topic_data;
    public String author_uuid;
    public String from_addr;
    public List<PicEntity> pic_list;
    @SerializedName("scene")
    public String scene;
    @SerializedName("bo")
    public String bo;
    @SerializedName("player_id")
    public String playerId;
    @SerializedName("show_prefix")
    public int showPrefix;
    @SerializedName("share_bg_padding_top")
    public int shareBgPaddingTop;
    public String hot_style;

    @SerializedName("rate_info")
    public CommentRateInfo rateInfo;
    public String last_reply_user;
    public String intent;
    public String create_intent;
    public String topic_id;
    @SerializedName("dress_up")
    public CommentDressUp dressUp;
    public VoteInfo vote_info;

    @SerializedName("favour_style")
    public String favourStyle;
    @SerializedName("is_common_share")
    public boolean isCommonShare;
    @SerializedName("share_bg_url")
    public String shareBgUrl;
    @SerializedName("share_bottom_url")
    public String shareBottomUrl;

    @SerializedName("hot_rank")
    public String hotRank;

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the layout that the Parcel constructor reads back; adding a
     * field means adding it to both, in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_id);
        dest.writeString(this.comment_uuid);
        dest.writeString(this.comment_user_suffix_icon);
        dest.writeString(this.content);
        // writeValue stores a type tag with the value, so a null timestamp survives and comes back
        // as null.
        dest.writeValue(this.timestamp);
        dest.writeInt(this.favour_num);
        dest.writeString(replyNextStartTime);
        dest.writeString(replyNextPageSize);
        dest.writeString(replyLoadMorePrompt);
        dest.writeString(replyLoadAllPrompt);
        dest.writeInt(this.reply_num);
        dest.writeInt(this.favour_stat);
        dest.writeInt(this.is_god_comment);
        dest.writeInt(this.isAuthorTopComment);
        dest.writeString(this.stateContent);
        dest.writeInt(this.is_write_top_comment);
        dest.writeInt(this.isKingTopComment);
        dest.writeString(this.author_uuid);
        dest.writeString(this.from_addr);
        dest.writeString(this.scene);
        dest.writeString(this.bo);
        dest.writeString(this.playerId);
        dest.writeString(this.create_intent);
        dest.writeString(this.favourStyle);
        // The boolean is stored as an int, 1 or 0, and read back as true only for 1.
        dest.writeInt(this.isCommonShare ? 1 : 0);
        dest.writeString(this.shareBgUrl);
        dest.writeString(this.shareBottomUrl);
        // vote_info uses Java serialization because VoteInfo is handled as a Serializable here.
        dest.writeSerializable(this.vote_info);
        // isAwardWinnerComment is written last, after vote_info, and the constructor reads it last
        // too.
        dest.writeInt(this.isAwardWinnerComment);
    }

    public CommentItem() {
    }

    protected CommentItem(Parcel in) {
        this.comment_id = in.readString();
        this.comment_uuid = in.readString();
        this.comment_user_suffix_icon = in.readString();
        this.content = in.readString();
        // readValue returns a boxed Long or null, matching how writeValue wrote it.
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.favour_num = in.readInt();
        this.replyNextStartTime = in.readString();
        this.replyNextPageSize = in.readString();
        this.replyLoadMorePrompt = in.readString();
        this.replyLoadAllPrompt = in.readString();
        this.reply_num = in.readInt();
        this.favour_stat = in.readInt();
        this.is_god_comment = in.readInt();
        this.isAuthorTopComment = in.readInt();
        this.stateContent = in.readString();
        this.is_write_top_comment = in.readInt();
        this.isKingTopComment = in.readInt();
        this.author_uuid = in.readString();
        this.from_addr = in.readString();
        this.scene = in.readString();
        this.bo = in.readString();
        this.playerId = in.readString();
        this.create_intent = in.readString();
        this.favourStyle = in.readString();
        this.isCommonShare = in.readInt() == 1;
        this.shareBgUrl = in.readString();
        this.shareBottomUrl = in.readString();
        // The cast matches the writeSerializable call; if null was written, vote_info is null.
        this.vote_info = (VoteInfo) in.readSerializable();
        this.isAwardWinnerComment = in.readInt();
    }

    /**
     * Used by CommentEntity's readParcelable and by any other Parcel reader to rebuild items.
     */
    public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>() {
        @Override
        public CommentItem createFromParcel(Parcel source) {
            return new CommentItem(source);
        }

        @Override
        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }
    };
}
