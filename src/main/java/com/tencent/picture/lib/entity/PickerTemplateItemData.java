package com.tencent.picture.lib.entity;

/** One slot of a template in the picker's strip: its length and the media placed in it (null while empty). */
public class PickerTemplateItemData {
    public long videoDuration;
    public String videoRealPath;

    public PickerTemplateItemData(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
