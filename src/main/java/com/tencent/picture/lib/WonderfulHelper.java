/*
 * Helpers for the picker's highlight-video list: two converters turn server highlight records of
 * two kinds (L_GAME and A_GAME) into VideoPartItemData rows, and a small animation pair drives the
 * spinning check badge on a list item. Both converters append to the caller's list in input order
 * and mark a row selected when SelectedManager's current result already holds a media of the same
 * type whose real path matches the row's local file. L_GAME rows are keyed by a path under the SDK
 * highlight directory built from localPath, while A_GAME rows use a path returned by the app
 * service, so localPath and localFileName must stay in step with how downloads are named.
 */
package com.tencent.picture.lib;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.icreate.AiCreate;
import com.tencent.icreate.base.helper.SDKDirManager;
import com.tencent.icreate.utils.IcVideoUtils;
import com.tencent.picture.lib.adapter.holder.VideoPartItemData;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.WonderfulAGameData;
import com.tencent.picture.lib.entity.WonderfulListData;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.qtl_aicreate.R;
import com.tencent.videocut.utils.DensityUtils;
import com.tencent.videocut.utils.MD5Utils;
import com.tencent.videocut.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WonderfulHelper {
    //设置动画
    public static Animation setAnimation(TextView tv) {
        tv.setBackgroundResource(R.drawable.aic_ic_downing);
        // The pivot is half of 16dp in pixels, so it sits at the centre of a 16dp square badge; a
        // 500 ms turn repeats without end until cancelled.
        float centerX = DensityUtils.INSTANCE.dp2px(16f) / 2f;
        //设置旋转中心,动画效果是原地旋转,旋转中心为自己
        Animation anim = tv.getAnimation();
        // The animation is reused when the view already holds one, so repeated calls restart it
        // rather than stacking new animations.
        if(anim == null) {
            anim = new RotateAnimation(0, 360, centerX, centerX);
            anim.setDuration(500);
            anim.setRepeatMode(Animation.RESTART);
            anim.setRepeatCount(Animation.INFINITE);
            tv.startAnimation(anim);
        } else {
            anim.start();
        }
        return anim;
    }

    public static void closeLoading(RecyclerView.ViewHolder holder, Drawable drawable) {
        TextView tv = holder.itemView.findViewById(R.id.tv_check);
        // Going through setAnimation gets the view's animation, or creates one if absent, so
        // cancel always has a non-null target; the background is set after it so the given
        // drawable replaces the loading one.
        Animation anim = setAnimation(tv);
        anim.cancel();
        tv.setBackground(drawable);
    }

    /**
     * 荣耀时刻与视频的关系
     */
    public static void lGame2VideoPart(ArrayList<VideoPartItemData> listCheckPoint, List<WonderfulListData.VideoListWonderful> dataL, int pickerScenes) {
        for (WonderfulListData.VideoListWonderful wonderful : dataL) {
            VideoPartItemData data = new VideoPartItemData();
            data.videoCloudVideoId = wonderful.getVideo_info().getFile_id();
            data.videoCover = wonderful.getVideo_info().getCover_url();
            data.videoCoverTime = 0L;// TODO: 不确定时间
            data.userAvatar = wonderful.getGame_info().getHero_avatar();
            data.videoGameTag = wonderful.getVideo_info().getTag().get(0);
            data.battleMode = wonderful.getGame_info().getBattle_mode();
            data.isSelect = false;
            data.selectSum = 0;
            data.pickerScenes = pickerScenes;
            // 设置文件时间
            data.videoDuration = wonderful.getVideo_info().getDuration();
            data.mediaType = SelectMediaType.L_GAME;
            // Status must be set after mediaType because localPath depends on it.
            data.wonderfulStatus = initVideoStatus(data);
            //查询缓存中是否选中
            for(LocalMedia localMedia : SelectedManager.getSelectedResult()) {
                if(localMedia.mediaType == SelectMediaType.L_GAME && localPath(data).equals(localMedia.getRealPath())) {
                    data.isSelect = true;
                    break;
                }
            }
            listCheckPoint.add(data);
        }
    }

    /**
     * 视频状态查询
     */
    private static WonderfulDown initVideoStatus(VideoPartItemData data) {
        // Yields CLOUD when checkFilePath reports true for the computed local path, and LOCAL
        // otherwise.
        return IcVideoUtils.INSTANCE.checkFilePath(localPath(data)) ? WonderfulDown.CLOUD : WonderfulDown.LOCAL;
    }

    public static String localPath(VideoPartItemData data) {
        return SDKDirManager.INSTANCE.getWonderfulDir() + File.separator + localFileName(data);
    }

    public static String localFileName(VideoPartItemData data) {
        // Default name is the video id followed by the name guessed from the cloud URL.
        String filename = data.videoCloudVideoId + URLUtil.guessFileName(data.videoCloudPath, null, null);
        //荣耀时刻本地文件名
        if(data.mediaType == SelectMediaType.A_GAME) {
            // Dropping the query string keeps the name stable when only URL parameters change: for
            // "x/v.mp4?t=1" the hash is taken over "x/v.mp4". If splitting leaves no parts, for
            // example when the path is just "?", the whole path is hashed instead.
            String[] result = data.videoCloudPath.split("\\?");
            filename = MD5Utils.INSTANCE.stringToMD5(result.length > 0 ? result[0] : data.videoCloudPath) + ".mp4";
        }
        return filename;
    }

    /**
     * A荣耀时刻视频
     */
    public static void aGame2VideoPart(ArrayList<VideoPartItemData> listCheckPoint, List<WonderfulAGameData.VideoListBean>  dataL, int pickerScenes) {
        for (WonderfulAGameData.VideoListBean data1 : dataL) {
            for (WonderfulAGameData.VideoListBean.DataBeanX data2 : data1.getData()) {
                // 去除未下载的赛事关联视频
                String path = AiCreate.INSTANCE.getAppService().getExistVideoPath(data2.getVideo_info().getVid());
                if (path == null || path.isEmpty()) {
                    continue;
                }
                VideoPartItemData data = new VideoPartItemData();
                data.videoCloudPath = data2.getVideo_info().getUrl();
                data.videoCloudVid = data2.getVideo_info().getVid();
                data.videoCloudVideoId = data2.getVideo_info().getVideo_id();
                data.videoCover = data2.getVideo_info().getCover_url();
                data.videoCoverTime = 0L;// TODO: 不确定时间
                data.userAvatar = data2.getGame_info().getHero_avatar();
                WonderfulAGameData.VideoListBean.DataBeanX.GameInfoBean.StatsBean stats = data2.getGame_info().getStats();
                // Tag reads kills/deaths/assists then the result, for example 5/2/8 胜 when won.
                data.videoGameTag = stats.getKills() + "/" + stats.getDeaths() + "/" + stats.getAssists() + " " + (stats.isHas_won() ? "胜" : "负");
                data.battleMode = data2.getGame_info().getBattle_mode();
                data.isSelect = false;
                data.selectSum = 0;
                data.pickerScenes = pickerScenes;
                // 视频时长(秒)
                data.videoDuration = (int)TimeUtils.INSTANCE.msToS(IcVideoUtils.INSTANCE.getVideoDuration(path));
                data.mediaType = SelectMediaType.A_GAME;
                data.wonderfulStatus = WonderfulDown.LOCAL;
                data.videoRealPath = path;
                //查询缓存中是否选中
                for(LocalMedia localMedia : SelectedManager.getSelectedResult()) {
                    if(localMedia.mediaType == SelectMediaType.A_GAME && path.equals(localMedia.getRealPath())) {
                        data.isSelect = true;
                        break;
                    }
                }
                listCheckPoint.add(data);
            }
        }
    }

    /**
     * Returns true only for the two highlight media types; a null media gives false.
     */
    public static boolean isWonderfulVideo(LocalMedia localMedia){
        boolean result = false;
        if(localMedia == null){
            return false;
        }
        if(localMedia.mediaType == SelectMediaType.A_GAME || localMedia.mediaType ==SelectMediaType.L_GAME){
            result = true;
        }
        return result;
    }
}
