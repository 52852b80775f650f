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
    private String path;
    private String fileName;
    private long bucketId;
    public SelectMediaType mediaType = SelectMediaType.LOCAL;
    /** Grid position the item was last bound at. */
    public int position;
    /** Id of the grid item a repeated pick was made from. */
    public long fatherId;
    public long startPlayTimeMs;
    public long endPlayTimeMs;
    public String cloudCoverUrl;
    public String cloudVid;
    public String roleScene;

    /** A media item of the device, as the loader or a path lookup finds it. */
    public static LocalMedia parseLocalMedia(long id, String path, String realPath, String fileName,
                                             String parentFolderName, long duration, int chooseModel,
                                             String mimeType, int width, int height, long size,
                                             long bucketId, long dateAdded, long dateAddedTime) {
        LocalMedia media = new LocalMedia();
        media.id = id;
        media.path = path;
        media.realPath = realPath;
        media.fileName = fileName;
        media.duration = duration;
        media.mimeType = mimeType;
        media.width = width;
        media.height = height;
        media.bucketId = bucketId;
        return media;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public long getBucketId() {
        return bucketId;
    }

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

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getMimeType() {
        return mimeType;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /** The same file is the same media: the album loads new items each time, a reopen matches the picked ones by path. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LocalMedia && realPath != null && realPath.equals(((LocalMedia) o).realPath);
    }

    @Override
    public int hashCode() {
        return realPath == null ? 0 : realPath.hashCode();
    }
}
