package com.tencent.qt.qtl.activity.ugc.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A topic label a post carries: its id and name, the page it opens (labelurl) and its icon
 * (labelcomurl). Passed between the publish pages as a Parcelable; kept in a publish draft (PublishTaskData) as Serializable.
 */
public class TopicLabelInfo implements Parcelable, Serializable {
    public int labelid;
    public String labelname;
    public String labelurl;
    public String labelcomurl;
    /** 1: a super topic (shown apart, not written into the post body as #name). */
    public int is_super;
    public String title_color;
    public String game_icon;
    /** The icon a super label shows before its name. */
    public String label_icon;

    public TopicLabelInfo() {
    }

    protected TopicLabelInfo(Parcel in) {
        labelid = in.readInt();
        labelname = in.readString();
        labelurl = in.readString();
        labelcomurl = in.readString();
        is_super = in.readInt();
        title_color = in.readString();
        game_icon = in.readString();
    }

    public void setLabelid(int labelid) {
        this.labelid = labelid;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(labelid);
        dest.writeString(labelname);
        dest.writeString(labelurl);
        dest.writeString(labelcomurl);
        dest.writeInt(is_super);
        dest.writeString(title_color);
        dest.writeString(game_icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicLabelInfo> CREATOR = new Creator<TopicLabelInfo>() {
        @Override
        public TopicLabelInfo createFromParcel(Parcel in) {
            return new TopicLabelInfo(in);
        }

        @Override
        public TopicLabelInfo[] newArray(int size) {
            return new TopicLabelInfo[size];
        }
    };
}
