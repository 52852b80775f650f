package com.tencent.qt.qtl.activity.ugc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic label a post carries: its id and name, the page it opens (labelurl) and its icon
 * (labelcomurl). Passed between the publish pages as a Parcelable.
 */
public class TopicLabelInfo implements Parcelable {
    public int labelid;
    public String labelname;
    public String labelurl;
    public String labelcomurl;

    public TopicLabelInfo() {
    }

    protected TopicLabelInfo(Parcel in) {
        labelid = in.readInt();
        labelname = in.readString();
        labelurl = in.readString();
        labelcomurl = in.readString();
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
