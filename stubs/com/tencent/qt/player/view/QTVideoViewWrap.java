package com.tencent.qt.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the QT player SDK's video view (ijkplayer underneath, native, not here): a plain
 * frame that keeps the path it is given and whether it plays; start reports the stream prepared
 * to the prepared listener. No frame is decoded.
 */
public class QTVideoViewWrap extends FrameLayout {
    private IMediaPlayer.OnPreparedListener preparedListener;
    private String videoPath;
    private boolean playing;

    public QTVideoViewWrap(Context context) {
        super(context);
    }

    public QTVideoViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stream type the SDK asks the live-info service for. */
    public static int preferStreamType() {
        return 0;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void start() {
        playing = true;
        if (preparedListener != null) {
            preparedListener.onPrepared(null);
        }
    }

    public void resume() {
        playing = videoPath != null;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearTargetState) {
        playing = false;
    }

    public void setMute(boolean mute) {
    }
}
