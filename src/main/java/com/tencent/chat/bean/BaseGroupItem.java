/*
 * Abstract base for rows in a grouped conversation list: each item keeps the GroupItemType given
 * at construction, and subclasses supply the key, time, title, summary, unread count, icon and
 * extra object to show.
 */
package com.tencent.chat.bean;

import java.util.Date;

public abstract class BaseGroupItem {
    /**
     * The type is set once in the constructor and has no setter.
     */
    private GroupItemType mType;

    public BaseGroupItem(GroupItemType type) {
        this.mType = type;
    }

    public GroupItemType getType() {
        return mType ;
    }

    public enum GroupItemType {
        Single_Session,
        GameMsgsEntry
    }

    /**
     * 子类需要实现以下方法用于返回item需要显示的内容
     */
    public abstract String getKey();

    public abstract Date getTime();

    public abstract String getTitle();

    public abstract String getSummary();

    public abstract int getUnReadNum();

    public abstract boolean needShowUnReadNum();

    public abstract int getIconResId();

    public abstract Object getExtObject();
}
