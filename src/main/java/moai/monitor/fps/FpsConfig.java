package moai.monitor.fps;

/**
 * Settings of an FPS measurement: the screen's refresh rate (the frame interval follows from it)
 * and the shares of janky frames from which a run counts as medium or bad.
 */
public class FpsConfig {
    public float mediumThreshold;
    public float badThreshold;
    private final float refreshRate;

    public FpsConfig(float refreshRate, float mediumThreshold, float badThreshold) {
        this.refreshRate = refreshRate;
        this.mediumThreshold = mediumThreshold;
        this.badThreshold = badThreshold;
    }

    public float getRefreshRate() {
        return refreshRate;
    }

    public float getFrameIntervalMs() {
        return 1000f / refreshRate;
    }
}
