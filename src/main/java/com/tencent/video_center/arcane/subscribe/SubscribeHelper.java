package com.tencent.video_center.arcane.subscribe;

import android.widget.TextView;

import com.tencent.video_center.VideoPlayerView;
import com.tencent.video_center.arcane.album.AlbumListLoader;

/**
 * The subscribe button of an album on the player's action bar: a tap flips the state and tells
 * the listener; the album detail and the page set the state without telling it back.
 */
public class SubscribeHelper {

    public interface OnSubscribeChangedListener {
        void onSubscribeChanged(boolean isSubscribe);
    }

    private final String albumId;
    private final VideoPlayerView playerView;
    private OnSubscribeChangedListener listener;
    private TextView button;
    private boolean subscribed;

    public SubscribeHelper(String albumId, VideoPlayerView playerView) {
        this.albumId = albumId;
        this.playerView = playerView;
    }

    public void setListener(OnSubscribeChangedListener listener) {
        this.listener = listener;
    }

    public void start() {
        button = new TextView(playerView.getContext());
        button.setOnClickListener(v -> {
            setSubscribed(!subscribed);
            if (listener != null) {
                listener.onSubscribeChanged(subscribed);
            }
        });
        playerView.getUiController().getActionContainer().addActionView(button);
        setSubscribed(subscribed);
    }

    public void setAlbumDetail(AlbumListLoader.AlbumDetail detail) {
        if (detail != null && (detail.cid == null || detail.cid.equals(albumId))) {
            setSubscribed(detail.subscribe_status == 1);
        }
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        if (button != null) {
            button.setSelected(subscribed);
        }
    }
}
