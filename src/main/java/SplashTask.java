/*
 * Timer task that moves the splash canvas to its next stage on each run and cancels that canvas's
 * timer. At stage 1 it redraws the splash at once. At any other stage it builds a full-screen
 * LanguageCanvas on the midlet, initializes it and makes it current.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

final class SplashTask extends TimerTask {

    SplashTask(SplashTimer handler) {
        this.handler = handler;
    }

    public final void run() {
         SplashCanvas.nextStage(SplashTimer.getCanvas(handler));
            // The canvas's timer is cancelled on every run, even when stage 1 is only redrawn.
            SplashCanvas.getTimer(SplashTimer.getCanvas(handler)).cancel();//Zamanlayıcıyı iptal et

         if(SplashCanvas.getStage(SplashTimer.getCanvas(handler))==1)
         {
            SplashTimer.getCanvas(handler).repaint();
            SplashTimer.getCanvas(handler).serviceRepaints();//Bekleyen boyamayı gerçekleştir
         }
         else
         {
            //Yönlendirme ekranını hazırla
            SplashCanvas.getGame(SplashTimer.getCanvas(handler)).languageCanvas = new LanguageCanvas(SplashCanvas.getGame(SplashTimer.getCanvas(handler)));
            SplashCanvas.getGame(SplashTimer.getCanvas(handler)).languageCanvas.setFullScreenMode(true);
            // initialize runs before setCurrent, so key codes, images and choices are ready before
            // the canvas is first shown.
            SplashCanvas.getGame(SplashTimer.getCanvas(handler)).languageCanvas.initialize();
            Display.getDisplay(SplashCanvas.getGame(SplashTimer.getCanvas(handler))).setCurrent(SplashCanvas.getGame(SplashTimer.getCanvas(handler)).languageCanvas);//Yönlendirme ekranını aç
         }
    }

    private final SplashTimer handler;
}
