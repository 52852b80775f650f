/*
 * Maps share channels and operations to the label text and drawables the share dialog shows for
 * them. Two static maps are filled once in the static initializer, and forChannel and forOperation
 * look entries up. A value with no entry yields null, which the dialog treats as a signal to skip
 * that item. The constructor is private, so entries can only be created in this class.
 */
package com.tencent.share.ui;

import com.tencent.oneshare.R;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.core.WGXShareOperation;

import java.util.HashMap;
import java.util.Map;

public class ShareItemInfo {

  /**
   * Keyed by channel; a channel absent here returns null from forChannel and is left out of the
   * dialog.
   */
  private static Map<WGXShareChannel, ShareItemInfo> CHANNEL_INFO = new HashMap<>();
  private static Map<WGXShareOperation, ShareItemInfo> OPERATION_INFO = new HashMap<>();

  public static ShareItemInfo forChannel(WGXShareChannel channel) {
    return CHANNEL_INFO.get(channel);
  }

  public static ShareItemInfo forOperation(WGXShareOperation operation) {
    return OPERATION_INFO.get(operation);
  }

  private ShareItemInfo(String label, int iconRes, int pressedIconRes) {
    this.label = label;
    this.iconRes = iconRes;
    this.pressedIconRes = pressedIconRes;
  }

  public String label;
  public int iconRes;
  /**
   * Every entry passes the same drawable for normal and pressed icons, and the dialog reads only
   * iconRes and label.
   */
  public int pressedIconRes;

  static {
    CHANNEL_INFO.put(WGXShareChannel.wxSession, new ShareItemInfo("微信好友", R.drawable.btn_wx, R.drawable.btn_wx));
    // wxMiniProgram reuses the wxSession label and icon, so both channels look identical in the
    // dialog.
    CHANNEL_INFO.put(WGXShareChannel.wxMiniProgram, new ShareItemInfo("微信好友", R.drawable.btn_wx, R.drawable.btn_wx));
    CHANNEL_INFO.put(WGXShareChannel.wxTimeline, new ShareItemInfo("朋友圈", R.drawable.btn_wx_friends, R.drawable.btn_wx_friends));
    CHANNEL_INFO.put(WGXShareChannel.qqSession, new ShareItemInfo("手机QQ", R.drawable.btn_qq, R.drawable.btn_qq));
    CHANNEL_INFO.put(WGXShareChannel.qZone, new ShareItemInfo("QQ空间", R.drawable.btn_qq_qzone, R.drawable.btn_qq_qzone));
    CHANNEL_INFO.put(WGXShareChannel.xhs, new ShareItemInfo("小红书", R.drawable.btn_share_xhs, R.drawable.btn_share_xhs));
    // 盟友圈
    CHANNEL_INFO.put(WGXShareChannel.zmTimeline, new ShareItemInfo("盟友圈", R.drawable.btn_zm_timeline, R.drawable.btn_zm_timeline));
    CHANNEL_INFO.put(WGXShareChannel.valFriend, new ShareItemInfo("好友", R.drawable.btn_val_friend, R.drawable.btn_val_friend));
    // Both chat-room channels share one label and icon.
    CHANNEL_INFO.put(WGXShareChannel.valChatRoom, new ShareItemInfo("聊天大厅", R.drawable.btn_share_chatroom, R.drawable.btn_share_chatroom));
    CHANNEL_INFO.put(WGXShareChannel.zmChatRoom, new ShareItemInfo("聊天大厅", R.drawable.btn_share_chatroom, R.drawable.btn_share_chatroom));

    OPERATION_INFO.put(WGXShareOperation.download, new ShareItemInfo("保存图片", R.drawable.btn_download, R.drawable.btn_download));
    OPERATION_INFO.put(WGXShareOperation.download_video, new ShareItemInfo("下载视频", R.drawable.btn_download, R.drawable.btn_download));
    OPERATION_INFO.put(WGXShareOperation.favor, new ShareItemInfo("收藏", R.drawable.btn_favor, R.drawable.btn_favor));
    // The dialog does not switch between favor and favored; the caller passes whichever matches
    // the current state.
    OPERATION_INFO.put(WGXShareOperation.favored, new ShareItemInfo("已收藏", R.drawable.btn_favored, R.drawable.btn_favored));
    OPERATION_INFO.put(WGXShareOperation.generateImage, new ShareItemInfo("生成分享图", R.drawable.btn_generate_image, R.drawable.btn_generate_image));
  }

}
