import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// First screens shown on start-up: stage 0 shows the logo, stage 1 the
// message image. Each of these paints starts a SplashTimer, which schedules
// a SplashTask after 2 s.
public final class SplashCanvas extends Canvas {
    private int width, height;
    private Timer timer;
    private int stage;
    private Taso3D game;
    private Image logoImage, messageImage;

    public SplashCanvas(Taso3D game) {
        this.game = game;
    }

    /** Rewinds to stage 0 and repaints. */
    public final void restart() {
        stage = 0;
        repaint();
    }

    public final void paint(Graphics g) {
        width = getWidth();
        height = getHeight();
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (stage == 0) {
            try {
                // Both images load here because stage 1 draws the message image kept from this
                // step. It is kept for any later paint of stage 1 and goes with this canvas when
                // the language screen drops it.
                logoImage = Image.createImage("/resimler/logo.png");
                messageImage = Image.createImage("/resimler/mes.png");
            } catch (IOException e) {
                Alert a = new Alert("Error:", "Can't open image file.(1)", null, null);
                a.setTimeout(Alert.FOREVER);
                Display.getDisplay(game).setCurrent(a);
                return;
            }
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);
            g.setColor(0);
            int x, y;
            x = (width - logoImage.getWidth()) / 2;
            // The logo sits 10 px above centre, and the position is clamped to 0 when the image is
            // larger than the screen.
            y = (height - logoImage.getHeight()) / 2 - 10;
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            g.drawImage(logoImage, x, y, Graphics.TOP | Graphics.LEFT);
            logoImage = null;
            // Every paint in stages 0 and 1 creates another timer and task.
            new SplashTimer(this);
            // The screens' constructors read the screen size from these fields, so this paint must
            // happen before the first of them, the LanguageCanvas, is constructed.
            game.ekraneni = width;
            game.ekranboyu = height;
        }
        if (stage == 1) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            int x, y;
            x = (width - messageImage.getWidth()) / 2;
            y = (height - messageImage.getHeight()) / 2;
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            g.drawImage(messageImage, x, y, Graphics.TOP | Graphics.LEFT);
            game.ekraneni = width;
            game.ekranboyu = height;
            new SplashTimer(this);
        }
    }

    static Timer setTimer(SplashCanvas splashCanvas, Timer timer) {
        splashCanvas.timer = timer;
        return timer;
    }

    static int getStage(SplashCanvas splashCanvas) {
        return splashCanvas.stage;
    }

    static Timer getTimer(SplashCanvas splashCanvas) {
        return splashCanvas.timer;
    }

    static int nextStage(SplashCanvas splashCanvas) {
        // Returns the old stage, then advances it: stage 1 returns 1 and becomes 2, for which
        // paint draws nothing.
        return splashCanvas.stage++;
    }

    static Taso3D getGame(SplashCanvas splashCanvas) {
        return splashCanvas.game;
    }
}
