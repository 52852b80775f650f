/*
 * Shows one game's download row: a progress bar, a size line, a speed, pause or error line, and an
 * action icon whose click calls the inherited startDownloadOrFetch. updateDownloadProgress lets
 * the superclass update first, then picks a layout from the status code: 3 while downloading, 4
 * paused, 5 finished, and any other value as failure. applyReserveState and showPlayState hide the
 * icon and show the inherited actionButton instead. formatSize turns byte counts into short labels
 * for both the speed and the size text.
 */
package com.tencent.game.down.center.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.download.DownloadManagerV2;
import com.tencent.game.down.R;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.text.DecimalFormat;

/**
 * 下载进度
 */
public class DownloadProgressVh extends LauncherOrDownloadVh {

    /**
     * Used only for the failure message; the other update branches set grayColor back, so the
     * reused TextView does not keep this color.
     */
    private final int errorColor;
    private final int grayColor;
    private final Drawable progressDrawable; // 下载中进度条drawable
    private final Drawable grayProgressDrawable;  // 暂停/失败 进度条drawable
    private final TextView descText2;
    private final TextView stateText;
    private final ImageView actionImage; // 启/暂/继

    public DownloadProgressVh(final View itemView) {
        super(itemView);
        errorColor = itemView.getContext().getResources().getColor(R.color.VAL_C0);
        grayColor = Color.parseColor("#aeaeae");
        // Both progress drawables are loaded once here and swapped per status with
        // setProgressDrawable.
        progressDrawable = itemView.getContext().getDrawable(R.drawable.game_download_center_progress_bg);
        grayProgressDrawable = itemView.getContext().getDrawable(R.drawable.game_download_center_progress_bg_gray);
        descText2 = (TextView)this.findViewById(R.id.download_progress_desc);
        stateText = (TextView)this.findViewById(R.id.download_state_desc);
        actionImage = (ImageView) this.findViewById(R.id.download_img);
        // One listener serves every icon image; it does not branch on which image is showing,
        // leaving the choice to startDownloadOrFetch.
        actionImage.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                startDownloadOrFetch(v.getContext());
            }
        });
    }

    /**
     * With no launcherInfo there is no fallback size and no download URL, so only the superclass
     * update takes effect.
     */
    @Override
    protected void updateDownloadProgress(int status, int progress, long totalSize, long downloadedSize, long speed, String path, SchemeCheckUtils.AppOrSchemeState state) {
        super.updateDownloadProgress(status, progress, totalSize, downloadedSize, speed, path, state);
        if (launcherInfo == null) {
            return;
        }
        // A reported size of zero or less falls back to the size stored in launcherInfo.
        if(totalSize <= 0) {
            totalSize = launcherInfo.fileSize;
        }
        // Hidden first on every update and shown again only for status 5.
        actionButton.setVisibility(View.GONE);
        if (status == 3) { // 下载中
            stateText.setTextColor(grayColor);
            stateText.setText(speed > 0 ? formatSize(speed)+"/s" : "");
            actionImage.setVisibility(View.VISIBLE);
            actionImage.setImageResource(R.drawable.ic_download_game_pause);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(progressDrawable);
            progressBar.setProgress(progress);
            // Shows the pair only for a non-negative count below the total: 524288 of 2097152
            // bytes gives "512.0K/2.0M", while a count equal to or above the total clears the
            // text.
            if(totalSize > downloadedSize && downloadedSize >=0) {
                descText2.setText(String.format("%s/%s", formatSize(downloadedSize), formatSize(totalSize)));
            } else {
                descText2.setText("");
            }
        } else if (status == 4) { // 暂停
            stateText.setTextColor(grayColor);
            stateText.setText("暂停下载");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(grayProgressDrawable);
            progressBar.setProgress(progress);
            actionImage.setVisibility(View.VISIBLE);
            actionImage.setImageResource(R.drawable.ic_download_game_start);
            if (totalSize > downloadedSize && downloadedSize >= 0) {
                descText2.setText(String.format("%s/%s", formatSize(downloadedSize), formatSize(totalSize)));
            } else {
                descText2.setText("");
            }
        } else if (status == 5) { // 下载完成
            actionImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            descText2.setText("安装后自动删除安装包");
            stateText.setText("");
            stateText.setTextColor(grayColor);
        }else {
            actionImage.setVisibility(View.VISIBLE);
            actionImage.setImageResource(R.drawable.ic_download_game_retry);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(grayProgressDrawable);
            progressBar.setProgress(progress);
            if(totalSize <= 0 && launcherInfo != null) {
                totalSize = launcherInfo.fileSize;
            }
            // With an unknown size or no path the check is skipped and the plain retry message is
            // used; only otherwise is DownloadManagerV2 asked whether totalSize fits for this URL,
            // and a false answer picks the out-of-space message.
            boolean spaceEnough = totalSize <=0 || TextUtils.isEmpty(path) || DownloadManagerV2.getInstance().hasEnoughSpace(launcherInfo.downloadUrl, totalSize);
            String des = spaceEnough ? "下载失败，请重新尝试":"空间不足,下载失败";
            stateText.setTextColor(errorColor);
            stateText.setText(des);
        }
    }

    @Override
    protected void applyReserveState(int state) {
        super.applyReserveState(state);
        actionButton.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.GONE);
    }

    /**
     * Also resets both texts, putting launcherInfo's description in the size line; without
     * launcherInfo only the superclass work runs.
     */
    @Override
    protected void showPlayState() {
        super.showPlayState();
        if (launcherInfo == null) {
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.GONE);
        descText2.setText(launcherInfo.desc);
        stateText.setText("");
        stateText.setTextColor(grayColor);
    }

    /**
     * Integer division picks the largest 1024-based unit with at least one whole unit, then float
     * division gives one decimal: 1536 gives "1.5K", 1023 gives "1023B", and zero or negative
     * input gives "0" with no unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }

        DecimalFormat df = new DecimalFormat("0.0");
        long isGB = size;
        long isMB = size;
        long isKB = size;
        isGB /= (1024L * 1024 * 1024);
        isMB /= (1024 * 1024);
        isKB /= 1024;

        if (isGB >= 1) {
            float value = size / (1024f * 1024 * 1024);
            return df.format(value)+"G";
        } else if (isMB >= 1) {
            float value = size / (1024f * 1024);
            return df.format(value) + "M";
        }
        if (isKB >= 1){
            float value = size / 1024f;
            return df.format(value)+"K";
        } else {
            return size + "B";
        }
    }
}
