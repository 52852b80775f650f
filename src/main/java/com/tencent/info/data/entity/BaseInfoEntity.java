package com.tencent.info.data.entity;

/**
 * A feed entity shown in information lists: it keeps the card background chosen by its item and
 * whether the user has read it.
 */
public class BaseInfoEntity<Header, Body, Footer> extends SimpleEntity<Header, Body, Footer> {

    /** 0 means the entity names no background and the item's default is used. */
    public transient int backgroundRes;
    private transient boolean read;

    public boolean isRead() {
        return read;
    }

    /**
     * Returns true only when the flag changed.
     */
    public boolean setRead(boolean read) {
        if (this.read == read) {
            return false;
        }
        this.read = read;
        return true;
    }

    /** The "you read up to here" row inserted into a refreshed list. */
    public static class LastReadPositionEntity extends BaseInfoEntity<Object, Object, Object> {
        @Override
        public boolean isValid() {
            return true;
        }
    }

    /** The "no more content" row closing a list. */
    public static class NomoreContentEntity extends BaseInfoEntity<Object, Object, Object> {
        @Override
        public boolean isValid() {
            return true;
        }
    }
}
