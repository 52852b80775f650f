package com.tencent.picture.lib.entity;

import com.tencent.picture.lib.SelectMediaType;

/** One picked media item: its id, file (real and sandbox path), type, size, duration and pick order. */
public class LocalMedia {
    private long id;
    private String realPath;
    private String sandboxPath;
    private String mimeType;
    private long duration;
    private int width;
    private int height;
    private int num;
    /** Where the item comes from: the album, a detected part, or a game highlight. */
    public SelectMediaType mediaType = SelectMediaType.LOCAL;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
