package com.tencent.mlol.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic or article that a comment is attached to, mapped from JSON by Gson and parceled as part of
 * CommentEntity. The parcel form holds only the fields from docId to topic_type; topicId,
 * topicPrefix, battle_info and team_info are lost in a round trip. The Parcel constructor and
 * readFromParcel read the same layout that writeToParcel writes, so all three must change
 * together.
 */
public class TopicData implements Parcelable {
    /**
     * Possible values of topic_type; a missing JSON value gives 0, which is TOPIC_TYPE_NORMAL.
     */
    public static final int TOPIC_TYPE_NORMAL = 0;
    public static final int TOPIC_TYPE_VIDEO = 1;
    public static final int TOPIC_TYPE_LINK = 2;

    @SerializedName("doc_id")
    public String docId;
    public String title;
    public String digest;
    public String pic_url;
    public String detail_url;
    public String jump_info;
    public List<PicEntity> pic_list;
    public String topic_user_id;
    /**
     * Parceled as a plain int; it is expected to hold one of the TOPIC_TYPE constants, though any
     * int is accepted.
     */
    public int topic_type;

    @SerializedName("topic_id")
    public String topicId;
    @SerializedName("topic_prefix")
    public String topicPrefix;
    public BattleInfo battle_info;
    public TopicTeamInfo team_info;

    /**
     * Used for logging; it leaves out pic_list and the fields after topic_type.
     */
    @Override
    public String toString() {
        return "TopicData{" +
                "docId='" + docId + '\'' +
                ", title='" + title + '\'' +
                ", digest='" + digest + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", jump_info='" + jump_info + '\'' +
                ", topic_user_id='" + topic_user_id + '\'' +
                ", topic_type=" + topic_type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docId);
        dest.writeString(this.title);
        dest.writeString(this.digest);
        dest.writeString(this.pic_url);
        dest.writeString(this.detail_url);
        dest.writeString(this.jump_info);
        // writeList writes each element with its type, and the readers pass PicEntity's class
        // loader to restore those elements.
        dest.writeList(this.pic_list);
        dest.writeString(this.topic_user_id);
        dest.writeInt(this.topic_type);
    }

    /**
     * Fills an existing instance from a Parcel using the same order as the constructor,
     * overwriting every parceled field.
     */
    public void readFromParcel(Parcel source) {
        this.docId = source.readString();
        this.title = source.readString();
        this.digest = source.readString();
        this.pic_url = source.readString();
        this.detail_url = source.readString();
        this.jump_info = source.readString();
        // A new list is made before reading, so pic_list is never null after reading, even if a
        // null list was written.
        this.pic_list = new ArrayList<PicEntity>();
        source.readList(this.pic_list, PicEntity.class.getClassLoader());
        this.topic_user_id = source.readString();
        this.topic_type = source.readInt();
    }

    public TopicData() {
    }

    /**
     * Must stay in step with writeToParcel and readFromParcel; fields outside the parcel form keep
     * their defaults.
     */
    protected TopicData(Parcel in) {
        this.docId = in.readString();
        this.title = in.readString();
        this.digest = in.readString();
        this.pic_url = in.readString();
        this.detail_url = in.readString();
        this.jump_info = in.readString();
        this.pic_list = new ArrayList<PicEntity>();
        in.readList(this.pic_list, PicEntity.class.getClassLoader());
        this.topic_user_id = in.readString();
        this.topic_type = in.readInt();
    }

    /**
     * Used by CommentEntity when it reads topicData through readParcelable.
     */
    public static final Creator<TopicData> CREATOR = new Creator<TopicData>() {
        @Override
        public TopicData createFromParcel(Parcel source) {
            return new TopicData(source);
        }

        @Override
        public TopicData[] newArray(int size) {
            return new TopicData[size];
        }
    };
}
