package com.tencent.tavcut;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.common.log.Logger2;
import com.tencent.tavcut.render.player.IPlayer;
import com.tencent.tavcut.session.ICutSession;

/**
 * Stand-in for the TavCut video-editing engine (native render and composition code). The engine
 * can't run here: init only notes the licence it was given; its player keeps a play state and
 * renders nothing; a session is a bare handle.
 */
public class TavCut {
    private static final String TAG = "TavCut";

    public static void init(Context context, String licencePath, String appId, String appEntry) {
        Logger2.i(TAG, "init licence=" + licencePath + " appId=" + appId);
    }

    public static IPlayer createPlayer(FrameLayout container) {
        return new StatePlayer();
    }

    public static ICutSession createSession() {
        return new ICutSession() {
        };
    }

    private static class StatePlayer implements IPlayer {
        private boolean playing;

        @Override public void addPlayerListener(PlayerListener listener) { }
        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void seek(long positionUs) { }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setAutoPlay(boolean autoPlay) { }
        @Override public void setLoopPlay(boolean loopPlay) { }
        @Override public void setEnableRenderSizeOptimize(boolean enable) { }
        @Override public void release() { playing = false; }
    }
}
