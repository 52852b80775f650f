package com.tencent.tavcut.render.player;

/**
 * Stand-in for the TavCut engine's preview player (native render). Nothing renders here: the player only keeps its
 * play state and position; its source never gets ready.
 */
public interface IPlayer {
    enum PlayerStatus { IDLE, PLAYING, PAUSED, FINISHED }

    interface PlayerListener {
        void onStatusChanged(PlayerStatus status, IPlayer iPlayer);

        void onPlayerSourceReady(IPlayer iPlayer);

        void onPositionChanged(long currentDurationUs, long playerDurationUs);
    }

    void addPlayerListener(PlayerListener listener);

    void play();

    void pause();

    void seek(long positionUs);

    boolean isPlaying();

    void setAutoPlay(boolean autoPlay);

    void setLoopPlay(boolean loopPlay);

    void setEnableRenderSizeOptimize(boolean enable);

    void release();
}
