/*
 * Routes a chosen episode to the player. Both entry points ignore a null episode or one that is
 * already playing. Otherwise they wait 200 ms on the main executor, load the episode into the
 * player slice and update the framework slice's fragment arguments. Only a user selection also
 * notifies the JS bridge.
 */
package com.tencent.video_center.arcane.slices;

import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;

/**
 * 处理视频切换
 */
public class AlbumSwitchSlice extends BaseSlice {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 选择一集进行播放
     * @param album 选择的视频信息
     */
    public void selectAlbum(final VideoAlbumInfo album) {
        if (album == null) {
            return;
        }

        // The episode is compared by vid against the player's current episode, so selecting the
        // playing episode again schedules nothing.
        if (getSlice(PlayerSlice.class).isCurrentAlbum(album)) {
            return;
        }

        // The check runs now but the load runs 200 ms later. loadAlbum repeats the current-episode
        // check, so two quick selections of the same episode load it only once.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                getSlice(PlayerSlice.class).loadAlbum(album);
                getSlice(ArcaneJsBridgeSlice.class).notifyVideoSelected(album);
                getSlice(ArcaneFrameworkSlice.class).updateFragmentArguments(album);
            }
        }, 200);


    }

    /**
     * 视频列表刷新后，选择视频进行播放
     * @param album 要播放的视频信息
     */
    public void refreshAlbum(final VideoAlbumInfo album) {
        if (album == null) {
            return;
        }
        if (getSlice(PlayerSlice.class).isCurrentAlbum(album)) {
            return;
        }
        // This is the same delayed path as selectAlbum, but the JS bridge is not told about the
        // episode.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                getSlice(PlayerSlice.class).loadAlbum(album);
                getSlice(ArcaneFrameworkSlice.class).updateFragmentArguments(album);
            }
        }, 200);
    }
}
