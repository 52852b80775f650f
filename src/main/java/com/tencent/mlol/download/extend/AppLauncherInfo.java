/*
 * Holds display and download data for one launchable or reservable game entry, adding text, color,
 * button and reservation fields to the shared download-info type. Instances come from the long
 * constructor, usually through Builder, or from fromReserveInfo. fromReserveInfo copies a
 * GameReserveInfo and its reserve state when one exists, then writes the button fields directly.
 * isLocalDownload, isGoMarketDownload and isForbidDownload classify the entry by downloadChannel,
 * and isDownloadState combines them.
 */
package com.tencent.mlol.download.extend;

import android.text.TextUtils;

import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.ZTReportHelper;
import com.tencent.predeterminemoudles.bean.GameReserveInfo;
import com.tencent.predeterminemoudles.bean.ReserveStateInfo;

import java.util.Map;

public class AppLauncherInfo extends DownloadInfoHelper.DownloadInfo {
    public String icon;

    public String name;

    public String desc;

    public String btnDesc;

    public String btnIntent;

    /**
     * Raw map that no constructor or builder sets; callers assign it directly.
     */
    public Map algorithmInfo;

    public String uninstalledActionText;

    public String installedActionText;

    public String openSchemeConfirmText;

    public String detailIntent;

    public boolean jumpAsBtn;

    public long fileSize;

    public String reservedDesc;

    public String uninterstedId;

    /**
     * Defaults to true, so entries built without a reserve state stay highlighted.
     */
    public boolean btnHighlight = true;

    public String installConfirmImgV2;

    /**
     * Read by the download checks below: 0 with a non-empty downloadUrl is a local download, 1 is
     * a store download, and 2 is forbidden. Any other value matches none of the three.
     */
    public int downloadChannel;

    public String color1;
    public String color2;
    public String text_color;

    public ZTReportHelper.ZTReportInfo ztReportInfo;

    /**
     * Set only through the long constructor. Builder has no setter for it, so instances from
     * build() carry 0.
     */
    private int isXriverEnable;

    /**
     * Written only by fromReserveInfo, and only when a reserve state was found; otherwise it stays
     * 0.
     */
    public int reserveStatus;

    /**
     * Leaves every field at its default, with btnHighlight still true.
     */
    public AppLauncherInfo() {
    }

    /**
     * Copies each argument into the field of the same name, including fields inherited from
     * DownloadInfo such as reserveId, packageName, openScheme, downloadUrl, deepLink,
     * downloadTips, md5, versionCode and versionName. btnDesc, btnIntent, algorithmInfo,
     * ztReportInfo and reserveStatus are left for callers to set afterwards.
     */
    public AppLauncherInfo(String icon,
                            String name,
                            String desc,
                            String reservedDesc,
                            String reserveId,
                            String packageName,
                            String openScheme,
                            String downloadUrl,
                            String deepLink,
                            String downloadTips,
                            String installedActionText,
                            String uninstalledActionText,
                            String installConfirmImgV2,
                            String openSchemeConfirmText,
                            String uninterstedId,
                            String detailIntent,
                            boolean jumpAsBtn,
                            long fileSize,
                            String md5,
                            String color1,
                            String color2,
                            String text_color,
                            String versionName,
                            int versionCode,
                            int downloadChannel,
                            int isXriverEnable) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;

        this.reserveId = reserveId;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;

        this.reservedDesc = reservedDesc;
        this.installedActionText = installedActionText;
        this.uninstalledActionText = uninstalledActionText;
        this.openSchemeConfirmText = openSchemeConfirmText;
        this.installConfirmImgV2 = installConfirmImgV2;
        this.openScheme = openScheme;
        this.downloadUrl = downloadUrl;
        this.deepLink = deepLink;
        this.downloadTips = downloadTips;
        this.uninterstedId = uninterstedId;
        this.detailIntent = detailIntent;
        this.jumpAsBtn = jumpAsBtn;
        this.fileSize = fileSize;
        this.md5 = md5;
        this.color1 = color1;
        this.color2 = color2;
        this.text_color = text_color;
        this.downloadChannel = downloadChannel;
        this.isXriverEnable = isXriverEnable;
    }


    /**
     * 是否是下载状态按钮，下载or更新下载等
     *
     * @return true: 下载状态按钮
     */
    public boolean isDownloadState() {
        // Short-circuits in order. For example, downloadChannel 1 returns true through
        // isGoMarketDownload whatever downloadUrl holds, while channel 0 with an empty downloadUrl
        // makes all three checks false.
        return isLocalDownload() ||
                isGoMarketDownload() ||
                isForbidDownload();
    }

    /**
     * 是否是本地原生下载状态
     *
     * @return true: 本地下载
     */
    public boolean isLocalDownload() {
        // TextUtils.isEmpty treats both null and "" as empty, so channel 0 alone is not enough for
        // a local download.
        return !TextUtils.isEmpty(downloadUrl) && downloadChannel == 0;
    }

    /**
     * 是否是去商店下载
     *
     * @return true: 去商店下载
     */
    public boolean isGoMarketDownload() {
        return downloadChannel == 1;
    }

    /**
     * 是否是禁止下载
     *
     * @return true: 禁止下载
     */
    public boolean isForbidDownload() {
        return downloadChannel == 2;
    }

    /**
     * 将 GameReserveInfo 转换成 AppLauncherInfo
     */
    public static AppLauncherInfo fromReserveInfo(GameReserveInfo reserveInfo) {
        // A null input gives null. Any other input always yields an instance, even if only icon,
        // name and reserveId get filled.
        if (reserveInfo == null) {
            return null;
        }
        // The state lookup can return null, and each later copy from it is guarded by that check.
        ReserveStateInfo reserveStateInfo = GameReserveInfo.Companion.getReserveInfo(reserveInfo);
        Builder builder = new Builder();

        builder.setIcon(reserveInfo.getIcon())
                .setName(reserveInfo.getName())
                .setReserveId(reserveInfo.getReserveId());
        if (reserveStateInfo != null) {
            // Both desc and reservedDesc take the state's getDesc value.
            builder.setDesc(reserveStateInfo.getDesc())
                    .setReservedDesc(reserveStateInfo.getDesc())
                    .setPackageName(reserveStateInfo.getPackageName())
                    .setOpenScheme(reserveStateInfo.getOpenScheme())
                    .setDownloadUrl(reserveStateInfo.getDownloadUrl())
                    .setDeepLink(reserveStateInfo.getDeepLink())
                    .setDownloadTips(reserveStateInfo.getDownloadTips())
                    .setInstalledActionText(reserveStateInfo.getInstalledActionText())
                    .setUninstalledActionText(reserveStateInfo.getUninstalledActionText())
                    .setInstallConfirmImgV2(reserveStateInfo.getInstallConfirmImgV2())
                    .setOpenSchemeConfirmText(reserveStateInfo.getOpenSchemeConfirmText())
                    .setDetailIntent(reserveStateInfo.getDetailIntent())
                    .setJumpAsBtn(reserveStateInfo.getJumpAsBtn())
                    .setFileSize(reserveStateInfo.getFileSize())
                    .setMd5(reserveStateInfo.getMd5())
                    .setDownloadChannel(reserveStateInfo.getDownloadChannel());
        }
        // Builder has no setters for the button fields, so they are written on the built object
        // afterwards. With no state, btnHighlight keeps its default of true.
        AppLauncherInfo launcherInfo = builder.build();
        if (reserveStateInfo != null) {
            launcherInfo.btnIntent = reserveStateInfo.getBtnIntent();
            launcherInfo.btnDesc = reserveStateInfo.getBtnDesc();
            launcherInfo.btnHighlight = reserveStateInfo.getBtnHighlight();
        }
        if (reserveStateInfo != null) {
            // The status is read from the reserve info itself, not from its state, yet it is set
            // only when the state exists.
            launcherInfo.reserveStatus = reserveInfo.getResStatus();
        }
        return launcherInfo;
    }

    /**
     * Fluent builder whose setters each store one value and return this for chaining. Fields
     * without a setter (uninterstedId, the three colors, versionCode, versionName, isXriverEnable)
     * reach the constructor as null or 0.
     */
    public static class Builder {

        private String icon;
        private String name;
        private String desc;

        private String reserveId;
        private String packageName;
        private String openScheme;
        private String downloadUrl;
        private String deepLink;
        private String downloadTips;

        private String uninstalledActionText;
        private String installedActionText;
        private String openSchemeConfirmText;

        private String detailIntent;

        private boolean jumpAsBtn;

        private String reservedDesc;

        private String uninterstedId;

        private String installConfirmImgV2;

        private long fileSize;

        private String md5;

        private String color1;
        private String color2;
        private String text_color;

        private int versionCode;
        private String versionName;

        private int downloadChannel;

        private int isXriverEnable;

        public Builder() {

        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setReservedDesc(String reservedDesc) {
            this.reservedDesc = reservedDesc;
            return this;
        }


        public Builder setReserveId(String reserveId) {
            this.reserveId = reserveId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setOpenScheme(String openScheme) {
            this.openScheme = openScheme;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setDownloadTips(String downloadTips) {
            this.downloadTips = downloadTips;
            return this;
        }

        public Builder setInstalledActionText(String installedActionText) {
            this.installedActionText = installedActionText;
            return this;
        }

        public Builder setUninstalledActionText(String uninstalledActionText) {
            this.uninstalledActionText = uninstalledActionText;
            return this;
        }

        public Builder setInstallConfirmImgV2(String installConfirmImgV2) {
            this.installConfirmImgV2 = installConfirmImgV2;
            return this;
        }

        public Builder setOpenSchemeConfirmText(String openSchemeConfirmText) {
            this.openSchemeConfirmText = openSchemeConfirmText;
            return this;
        }

        public Builder setDetailIntent(String detailIntent) {
            this.detailIntent = detailIntent;
            return this;
        }

        public Builder setJumpAsBtn(boolean jumpAsBtn) {
            this.jumpAsBtn = jumpAsBtn;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setDownloadChannel(int downloadChannel) {
            this.downloadChannel = downloadChannel;
            return this;
        }

        /**
         * Passes every stored field by position. The order must match the constructor's
         * parameters, because many neighbouring parameters are Strings and a swap would still
         * compile.
         */
        public AppLauncherInfo build() {
            return new AppLauncherInfo(icon,
                    name,
                    desc,
                    reservedDesc,
                    reserveId,
                    packageName,
                    openScheme,
                    downloadUrl,
                    deepLink,
                    downloadTips,
                    installedActionText,
                    uninstalledActionText,
                    installConfirmImgV2,
                    openSchemeConfirmText,
                    uninterstedId,
                    detailIntent,
                    jumpAsBtn,
                    fileSize,
                    md5,
                    color1,
                    color2,
                    text_color,
                    versionName,
                    versionCode,
                    downloadChannel,
                    isXriverEnable);
        }
    }
}
