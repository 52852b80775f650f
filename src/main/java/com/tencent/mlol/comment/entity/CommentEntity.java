/*
 * Display model for one comment or reply, filled by CommentConverter and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, so any change to one must be mirrored in the other. Some fields, such as
 * replyShowInfoList, imageList, hot_style and reply_ids, are not parceled and keep their defaults
 * after a round trip. Reads that may fail are wrapped in try blocks, so a bad entry leaves that
 * field at its default instead of failing the whole read.
 */
package com.tencent.mlol.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo;
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论实体
 *
 */
public class CommentEntity implements Parcelable, Serializable {
    public int appId;
    public String topicId;
    /**
     * Source record from the server; only the fields CommentItem itself parcels survive a parcel
     * round trip.
     */
    public CommentItem commentItem;

    public String commentId;
    public String content;
    public String commentUuid;
    public String commentUserSuffixIcon;
    public int paraisedCount;
    /**
     * Time in milliseconds, made by CommentConverter multiplying the server value by 1000.
     */
    public long postTime;
    public boolean isSelfParaised;
    public String replyNextStartTime;
    public String replyNextPageSize;
    public String replyLoadMorePrompt;
    public String replyLoadAllPrompt;
    /**
     * Short copies of inlined replies; not parceled, so it is null after unparceling.
     */
    public List<ReplyShowInfo> replyShowInfoList;
    public boolean hasDeleted;
    public boolean hasReport;
    public boolean needRemove;
    /**
     * Starts empty so callers can add to it without a null check; it is not parceled.
     */
    public List<String> imageList = new ArrayList<>();
    /**
     * The initial empty list is replaced by CommentConverter with the item's list, which may be
     * null.
     */
    public List<PicEntity> picList = new ArrayList<>();
    public String urlSuffix = "";
    public CommentRateInfo rateInfo = null;
    public String lastReplyUuid;
    public int allReplyCount;
    public boolean isGoodComment;
    public boolean isTopComment;
    public String authorUuid;
    public boolean showTopAnim;
    public String from_addr;
    public TopicData topicData;
    public String hot_style;
    public List<Integer> ugcIds;
    public VoteInfo vote_info;
    public String dialogue_intent;
    public String dialogue_title;
    /**
     * Set only for replies; it is not parceled because ReplyItem is not Parcelable.
     */
    public ReplyItem replyItem;
    public List<ReplyItem> reply_ids;

    /**
     * Each read must match the type and order of the matching write in writeToParcel, or every
     * later field is read from the wrong position.
     */
    protected CommentEntity(Parcel in) {
        appId = in.readInt();
        topicId = in.readString();
        try {
            // If this read throws, commentItem stays null and reading goes on with the next field.
            commentItem = in.readParcelable(CommentItem.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentId = in.readString();
        content = in.readString();
        commentUuid = in.readString();
        commentUserSuffixIcon = in.readString();
        paraisedCount = in.readInt();
        postTime = in.readLong();
        isSelfParaised = in.readByte() != 0;
        replyNextStartTime = in.readString();
        replyNextPageSize = in.readString();
        replyLoadMorePrompt = in.readString();
        replyLoadAllPrompt = in.readString();
        try {
            // If the read throws, picList keeps the empty list from its field initializer; if null
            // was written, it becomes null.
            picList = (List<PicEntity>) in.readSerializable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hasDeleted = in.readByte() != 0;
        hasReport = in.readByte() != 0;
        needRemove = in.readByte() != 0;
        urlSuffix = in.readString();
        lastReplyUuid = in.readString();
        allReplyCount = in.readInt();
        isGoodComment = in.readByte() != 0;
        isTopComment = in.readByte() != 0;
        authorUuid = in.readString();
        from_addr = in.readString();
        // Unlike its neighbours, this read is not guarded, so a failure here ends unparceling.
        topicData = in.readParcelable(TopicData.class.getClassLoader());
        // Both values share one try, so if rateInfo fails, vote_info is not read and stays null.
        try {
            rateInfo = (CommentRateInfo) in.readSerializable();
            vote_info = (VoteInfo) in.readSerializable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommentEntity() {
    }

    public String getContent() {
        return content;
    }

    public int getPraiseCount() {
        return paraisedCount;
    }

    public long getPostTime() {
        return postTime;
    }

    /**
     * Builds JSON-like text from a subset of fields for logging; values are inserted as they are,
     * and fields such as picList and topicData are left out.
     */
    @Override
    public String toString() {
        return "CommentEntity{" +
                "\"appId\":" + appId +
                ",\"topicId\":\"" + topicId + '\"' +
                ",\"commentId\":\"" + commentId + '\"' +
                ",\"content\":\"" + content + '\"' +
                ",\"commentUuid\":\"" + commentUuid + '\"' +
                ",\"commentUserSuffixIcon\":\"" + commentUserSuffixIcon + '\"' +
                ",\"paraisedCount\":" + paraisedCount +
                ",\"postTime\":" + postTime +
                ",\"isSelfParaised\":" + isSelfParaised +
                ",\"replyShowInfoList\":" + replyShowInfoList +
                ",\"hasDeleted\":" + hasDeleted +
                ",\"hasReport\":" + hasReport +
                ",\"needRemove\":" + needRemove +
                ",\"imageList\":" + imageList +
                ",\"urlSuffix\":\"" + urlSuffix + '\"' +
                ",\"lastReplyUuid\":\"" + lastReplyUuid + '\"' +
                ",\"allReplyCount\":" + allReplyCount +
                ",\"isGoodComment\":" + isGoodComment +
                ",\"isTopComment\":" + isTopComment +
                ",\"authorUuid\":\"" + authorUuid + '\"' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(appId);
        parcel.writeString(topicId);
        // Nested Parcelable; the writer and the constructor must keep it in third place.
        parcel.writeParcelable(commentItem, i);
        parcel.writeString(commentId);
        parcel.writeString(content);
        parcel.writeString(commentUuid);
        parcel.writeString(commentUserSuffixIcon);
        parcel.writeInt(paraisedCount);
        parcel.writeLong(postTime);
        parcel.writeByte((byte) (isSelfParaised ? 1 : 0));
        parcel.writeString(replyNextStartTime);
        parcel.writeString(replyNextPageSize);
        parcel.writeString(replyLoadMorePrompt);
        parcel.writeString(replyLoadAllPrompt);
        // picList goes through Java serialization, so the cast needs its runtime list class to be
        // Serializable.
        parcel.writeSerializable((Serializable) picList);
        parcel.writeByte((byte) (hasDeleted ? 1 : 0));
        parcel.writeByte((byte) (hasReport ? 1 : 0));
        parcel.writeByte((byte) (needRemove ? 1 : 0));
        parcel.writeString(urlSuffix);
        parcel.writeString(lastReplyUuid);
        parcel.writeInt(allReplyCount);
        parcel.writeByte((byte) (isGoodComment ? 1 : 0));
        parcel.writeByte((byte) (isTopComment ? 1 : 0));
        parcel.writeString(authorUuid);
        // from_addr, topicData, rateInfo and vote_info come last; the constructor reads them in
        // this same order.
        parcel.writeString(from_addr);
        parcel.writeParcelable(topicData, i);
        parcel.writeSerializable(rateInfo);
        parcel.writeSerializable(vote_info);
    }

    /**
     * Android looks up this static field by name to rebuild entities and arrays from a Parcel.
     */
    public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
}
