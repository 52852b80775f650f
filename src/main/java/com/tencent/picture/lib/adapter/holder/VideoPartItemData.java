/*
 * Mutable row model for one video in the picker's list, filled field by field by converters such
 * as WonderfulHelper and read by the list holder.
 */
package com.tencent.picture.lib.adapter.holder;

import com.tencent.picture.lib.SelectMediaType;
import com.tencent.picture.lib.WonderfulDown;

import java.util.ArrayList;

public class VideoPartItemData {
    public String videoCloudPath;
    //腾讯云的视频id 用于查询下载视频用
    public String videoCloudVideoId;
    //本地路径
    public String videoRealPath;
    //腾讯云封面地址
    public String videoCover;
    //腾讯云封面时间
    public Long videoCoverTime;
    //hero 头像
    public String userAvatar;
    //比分 胜负
    public String videoGameTag;
    //比赛模式
    public String battleMode;
    //是否被选中
    public boolean isSelect;
    //是否在播放
    public boolean isPlaying;
    //被选择的次数
    public int selectSum;
    //进入选择器的几个模块中
    public int pickerScenes;
    //视频长度
    public int videoDuration;
    //记录荣耀时刻的状态
    public WonderfulDown wonderfulStatus;
    //插槽
    public ArrayList<Integer> slotList;
    //视频类型(图片/视频/荣耀时刻)
    public SelectMediaType mediaType;
    //赛事关联视频id
    public String videoCloudVid;

    /**
     * Defaults give an unselected L_GAME row with LOCAL status, scene 2, empty slots and an empty
     * vid; paths, cover fields and the tag stay null until a converter sets them.
     */
    public VideoPartItemData() {
        this.videoCloudVid = "";
        this.isSelect = false;
        this.isPlaying = false;
        this.selectSum = 0;
        this.pickerScenes = 2;
        this.videoDuration = 0;
        this.wonderfulStatus = WonderfulDown.LOCAL;
        this.slotList = new ArrayList<>();
        this.mediaType = SelectMediaType.L_GAME;
    }
}
