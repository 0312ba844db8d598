/*
 * Gives a SplashCanvas a new Timer and schedules a SplashTask two seconds later; getCanvas lets
 * that task reach the canvas.
 */
import java.util.Timer;

public final class SplashTimer {
    private final SplashCanvas canvas;

    public SplashTimer(SplashCanvas splashCanvas) {
        this.canvas = splashCanvas;
        SplashCanvas.setTimer(splashCanvas, new Timer());

        // Stages 0 to 2 schedule the same task; any other stage gets the Timer without one.
        if (SplashCanvas.getStage(splashCanvas) == 0)
            SplashCanvas.getTimer(splashCanvas).schedule(new SplashTask(this), 2000);

        if (SplashCanvas.getStage(splashCanvas) == 1)
            SplashCanvas.getTimer(splashCanvas).schedule(new SplashTask(this), 2000);

        if (SplashCanvas.getStage(splashCanvas) == 2)
            SplashCanvas.getTimer(splashCanvas).schedule(new SplashTask(this), 2000);
    }

    static SplashCanvas getCanvas(SplashTimer splashTimer) {
        return splashTimer.canvas;
    }
}
