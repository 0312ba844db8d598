/*
 * Shows a static information page: a tiled background, a framed area, a centred title, fifteen
 * text lines and a return label in the bottom-left corner, each drawn glyph by glyph from two
 * bitmap font images described by arrays on the Taso3D midlet. initialize sets needsLoad and asks
 * for a repaint. The next paint loads the images, draws everything and clears the flag, so later
 * repaints reuse the same images. The left softkey or '*' asks the platform to open a fixed web
 * address and ends the midlet. The right softkey or FIRE releases the images and gives the display
 * back to a newly built MenuScreen. showNotify and hideNotify start and stop the midlet's looping
 * music around these screen changes.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class InfoScreen extends Canvas {

    private int screenWidth;
    private int screenHeight;
    private int textSet = 1;
    private int optionCount;
    private Image backgroundImage;
    private Image frameImage;
    private Image cursorImage;
    /**
     * The two bitmap fonts, indexed like the midlet's font1 arrays, so index 0 holds the image
     * named by font1resmi[0] and index 1 the one named by font1resmi[1].
     */
    private Image[] fontImages;
    private Taso3D midlet = null;
    /**
     * Copied into the new MenuScreen's firstItem and highlightOffset when this screen hands the
     * display back.
     */
    public int menuFirstItem;
    /**
     * Set by initialize and by both leave paths. paint loads the images only while it is true and
     * clears it once the whole screen has been drawn.
     */
    private boolean needsLoad;
    /**
     * Raised just before this screen hands the display to MenuScreen, so the hideNotify that
     * follows leaves the music running. hideNotify then clears it.
     */
    private boolean switchingScreen;
    private boolean initialized;
    private Localisation strings;
    
    /**
     * Reads the screen size from the midlet and builds the text source from text set 1 and the
     * midlet's dilno. No images are loaded here; they load on the first paint after initialize.
     */
    public InfoScreen(Taso3D midlet) {
        this.midlet = midlet;
        screenWidth = this.midlet.ekraneni;
        screenHeight = this.midlet.ekranboyu;
        textSet = 1;
        strings = new Localisation(textSet, midlet.dilno);
        initialized = false;
        // Fifteen info lines, read as texts 1 to 15. Text 0 is the title and text 16 is the return
        // label.
        optionCount = 15;
    }

    /**
     * Must run before the screen is first painted, because paint loads its images only while
     * needsLoad is set and every later drawing step uses them.
     */
    public final void initialize() {
        // Drops the midlet's reference to the menu this screen replaced; a fresh MenuScreen is
        // built on the way back.
        if (midlet.menuScreen != null) {
            midlet.menuScreen = null;
        }
        switchingScreen = false;
        needsLoad = true;
        repaint();
    }

    public final void paint(Graphics g) {
        int textXPos;
        int charactersDrawn;
        // Images load only on the first paint after initialize. If any createImage call fails, an
        // alert with no timeout is made the current screen.
        if (needsLoad) {
            fontImages = new Image[2];
            try {
                backgroundImage = Image.createImage("/resimler/arkaplan.png");
                frameImage = Image.createImage("/resimler/cerceve.png");

                fontImages[0] = Image.createImage(midlet.font1resmi[0]);
                fontImages[1] = Image.createImage(midlet.font1resmi[1]);

                cursorImage = Image.createImage("/resimler/menusecim3.png");
            } catch (IOException ioexception) {
                Alert alert1 = null;
                (alert1 = new Alert("Error:", "Can't open image file.(1)", null, null)).setTimeout(Alert.FOREVER);
                Display.getDisplay(midlet).setCurrent(alert1);
            }
        }
        // Tiles the background. With a 176-pixel width and a 40-pixel tile, 176 / 40 + 1 gives 5
        // columns covering 200 pixels, so the extra tile fills the right-hand remainder. Rows work
        // the same way.
        for (int x = 0; x < (screenWidth / backgroundImage.getWidth()) + 1; x++) {
            for (int y = 0; y < (screenHeight / backgroundImage.getHeight()) + 1; y++) {
                g.drawImage(backgroundImage, x * backgroundImage.getWidth(), y * backgroundImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        // Copies a 16 by 10 region, starting 10 pixels down in cursorImage, to the bottom-right
        // corner, 2 pixels above the bottom edge.
        g.drawRegion(cursorImage, 0, 10, 16, 10, 0, screenWidth, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

        int frameWidth = frameImage.getWidth();
        int frameHeight = frameImage.getHeight();
        // Builds the frame from one image as a 2 by 2 grid placed at (15, 20) with anchor 20,
        // which is TOP | LEFT. The plain copy goes top-left, a vertical flip below it, a
        // horizontal mirror to its right and a 180-degree turn bottom-right.
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, 15, 20, 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 15, 20 + frameImage.getHeight(), 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR, 15 + frameImage.getWidth(), 20, 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, 15 + frameImage.getWidth(), 20 + frameImage.getHeight(), 20);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xC0C0C0);

        String titleText        = strings.getText(0);
        String[] infoTexts = new String[optionCount];
        for (int i=0; i<optionCount; i++)
            infoTexts[i] = strings.getText(i+1);

        // Centres the title by its glyph count times the fixed glyph width. A 10-character title
        // with 8-pixel glyphs on a 176-pixel screen starts at (176 - 80) / 2 = 48.
        textXPos = (screenWidth - titleText.length() * midlet.font1genisligi[midlet.dilturu]) / 2;
        charactersDrawn = 0;

        for (int i = 0; i < titleText.length(); i++) {
            // The uppercased character's position in font1harfleri is split into a column and a
            // row of the font sheet using the glyphs-per-row count. With 10 glyphs per row, index
            // 23 gives column 3, row 2. Every character must occur in font1harfleri, since indexOf
            // returns -1 otherwise and that gives a negative source x.
            int charIndex = midlet.font1harfleri[midlet.dilturu].indexOf(titleText.substring(i, i + 1).toUpperCase());
            int harfPos = charIndex % midlet.font1satirindakiharfadedi[midlet.dilturu];
            int satirPos = charIndex / midlet.font1satirindakiharfadedi[midlet.dilturu];
            g.drawRegion(
                    fontImages[midlet.dilturu],
                    harfPos * midlet.font1genisligi[midlet.dilturu],
                    satirPos * midlet.font1yuksekligi[midlet.dilturu],
                    midlet.font1genisligi[midlet.dilturu],
                    midlet.font1yuksekligi[midlet.dilturu], 0,
                    textXPos + charactersDrawn * midlet.font1genisligi[midlet.dilturu],
                    25,
                    Graphics.TOP | Graphics.LEFT);
            charactersDrawn++;
        }

        // Chooses one of the two font images for each info line. It is used only when dilturu is
        // not 0; with dilturu 0, every line uses font 0.
        int[] langinfo = new int[15];
        langinfo[0] = 1;
        langinfo[1] = 0;
        langinfo[2] = 0;
        langinfo[3] = 0;
        langinfo[4] = 1;
        langinfo[5] = 1;
        langinfo[6] = 0;
        langinfo[7] = 0;
        langinfo[8] = 1;
        langinfo[9] = 1;
        langinfo[10] = 0;
        langinfo[11] = 1;
        langinfo[12] = 1;
        langinfo[13] = 1;
        langinfo[14] = 1;

        for (int option = 0; option < optionCount; option++) {
            int currentfont = 0;
            if (midlet.dilturu != 0) {
                currentfont = langinfo[option];
            }
            charactersDrawn = 0;
            textXPos = 25;
            int labelYPos = 45 + option * 15;
            for (int i = 0; i < infoTexts[option].length(); i++) {
                int charIndex = midlet.font1harfleri[currentfont].indexOf(infoTexts[option].substring(i, i + 1).toUpperCase());
                int harfPos = charIndex % midlet.font1satirindakiharfadedi[currentfont];
                int satirPos = charIndex / midlet.font1satirindakiharfadedi[currentfont];
                g.drawRegion(
                        fontImages[currentfont],
                        harfPos * midlet.font1genisligi[currentfont],
                        satirPos * midlet.font1yuksekligi[currentfont],
                        midlet.font1genisligi[currentfont],
                        midlet.font1yuksekligi[currentfont], 0,
                        textXPos + charactersDrawn * midlet.font1genisligi[currentfont],
                        labelYPos,
                        Graphics.TOP | Graphics.LEFT);

                charactersDrawn++;
            }
        }
        // Text 16 is drawn in the dilturu font from x = 2, with its bottom 2 pixels above the
        // screen's bottom edge.
        String returnText = strings.getText(optionCount+1);
        charactersDrawn = 0;
        textXPos = 2;
        for (int i = 0; i < returnText.length(); i++) {
            int charIndex = midlet.font1harfleri[midlet.dilturu].indexOf(returnText.substring(i, i + 1).toUpperCase());
            int harfPos = charIndex % midlet.font1satirindakiharfadedi[midlet.dilturu];
            int satirPos = charIndex / midlet.font1satirindakiharfadedi[midlet.dilturu];
            g.drawRegion(
                    fontImages[midlet.dilturu],
                    harfPos * midlet.font1genisligi[midlet.dilturu],
                    satirPos * midlet.font1yuksekligi[midlet.dilturu],
                    midlet.font1genisligi[midlet.dilturu],
                    midlet.font1yuksekligi[midlet.dilturu], 0,
                    textXPos + charactersDrawn * midlet.font1genisligi[midlet.dilturu],
                    screenHeight - 2,
                    Graphics.BOTTOM | Graphics.LEFT);

            charactersDrawn++;
        }
        // Clearing the flag only after everything is drawn lets later repaints reuse the loaded
        // images until a leave path sets it again.
        if (needsLoad) {
            initialized = false;
            needsLoad = false;
        }
    }

    /**
     * Exceptions from the platform request or shutdown are swallowed. If platformRequest throws,
     * destroyApp and notifyDestroyed are not reached.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if ((keyCode == midlet.solSoftTusu) || (keyCode == '*')) {
            try{
                midlet.platformRequest("http://www.publisher.example");
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            }catch(Exception err){
            }
        }
        else if ((keyCode == midlet.sagSoftTusu) || (keyCode == '*')) {
            // Drops the references to the images and text source before the menu is built.
            strings = null;
            backgroundImage = null;
            frameImage = null;
            fontImages[0] = null;
            fontImages[1] = null;
            // Raised before setCurrent so the hideNotify triggered by the switch keeps the music
            // playing.
            switchingScreen = true;
            midlet.menuScreen = new MenuScreen(midlet);
            midlet.menuScreen.firstItem = menuFirstItem;
            midlet.menuScreen.highlightOffset = menuFirstItem;
            midlet.menuScreen.restarting = true;
            // The rebuilt menu opens with row 1, column 1 highlighted, and restarting is set
            // before start is called.
            midlet.menuScreen.selectedRow = 1;
            midlet.menuScreen.selectedColumn = 1;
            Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
            midlet.menuScreen.setFullScreenMode(true);
            midlet.menuScreen.start();
            needsLoad = true;
        }
        switch (gameAction) {
            // Performs the same hand-over as the right softkey branch.
            case FIRE:
                strings = null;
                backgroundImage = null;
                frameImage = null;
                fontImages[0] = null;
                fontImages[1] = null;

                switchingScreen = true;
                midlet.menuScreen = new MenuScreen(midlet);
                midlet.menuScreen.firstItem = menuFirstItem;
                midlet.menuScreen.highlightOffset = menuFirstItem;
                midlet.menuScreen.restarting = true;
                midlet.menuScreen.selectedRow = 1;
                midlet.menuScreen.selectedColumn = 1;
                Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
                midlet.menuScreen.setFullScreenMode(true);
                midlet.menuScreen.start();
                needsLoad = true;
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the music only if the midlet flags it as on. A loop count of -1 makes the player
     * repeat indefinitely, and player errors are ignored.
     */
    protected final void showNotify() {
        if (midlet.muzikdurumu) {
            try {
                midlet.muzikcalar.setLoopCount(-1);
                midlet.muzikcalar.start();
                midlet.muzikdurumu = true;
            } catch (Exception exception) {
            }
        }
        repaint();
    }

    protected final void hideNotify() {
        // Stops the music only when this screen is hidden by something other than its own switch
        // to the menu, then clears the flag for the next time.
        if (midlet.muzikdurumu && !switchingScreen) {
            try {
                midlet.muzikcalar.stop();
            } catch (Exception exception) {
            }
        }
        switchingScreen = false;
    }
    
}
