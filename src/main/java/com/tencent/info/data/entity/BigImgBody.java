/*
 * Adds download, install, reservation and action-text fields on top of the ordinary news body, for
 * cards whose body is parsed into this type.
 */
package com.tencent.info.data.entity;

public class BigImgBody extends NormalFeedNewsBody {

    public int downloadChannel;
    public String downloadUrl;
    public String packageName;
    public long fileSize;
    public String md5;
    public int versionCode;
    public String versionName;
    public String deepLink;
    public String iconIntent;//	String (iconIntent)	相关游戏区域.图标整体跳转链接
    public String openScheme;
    public String openSchemeConfirmText;
    public String reserveId;// 游戏预约id
    public String reservedDesc;// 游戏预约文案
    public String downloadTips; // 游戏下载文案提示
    public String installedActionText; // 已安装时的文案
    public String uninstalledActionText;// 未安装时的文案
    public String name;
    public String detailIntent;
    public String installConfirmImgV2;

    /**
     * Defaults to 1 when the JSON omits the field.
     */
    public int isXriverEnable = 1;
}
