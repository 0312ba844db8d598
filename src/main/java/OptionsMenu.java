/*
 * Runs a pre-match choice screen. initialize loads the images, fills a table of choice texts from
 * a GameDataLoader's team and stadium names, and sets either default or restored selections. paint
 * draws the framed title, then a scrolling window of rows, each a label above its current value,
 * then arrows and corner icons. keyPressed moves the highlight, cycles values with wrap-around, or
 * leaves. Leaving releases the images and hands the display to a new MenuScreen, to the midlet's
 * tournamentCanvas while inputLocked is set, or through openSelectionCanvas to a new
 * SelectionCanvas carrying the chosen indices. selections and menuLabels are static, so all
 * instances share them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Pre-match menu with four rows: first team, second team, stadium and a fixed fourth entry. Left
 * and right change the value on the selected row, the right softkey or '#' goes back, and FIRE,
 * the left softkey or '*' opens the match setup.
 */
public final class OptionsMenu extends Canvas {

    private Taso3D midlet = null;
    public int menuFirstItem;
    private int screenWidth;
    private int screenHeight;
    private int textSet;
    private int itemCount;
    /**
     * Index of the first row shown. paint draws rows scrollOffset through scrollOffset +
     * visibleItems - 1.
     */
    private int scrollOffset;
    /**
     * Recomputed by each paint from the frame and font heights. keyPressed uses the last painted
     * value to decide when DOWN scrolls.
     */
    private int visibleItems;
    private int columnCount;
    private int lineSpacing;
    private int selectedIndex;
    /**
     * Stadium index copied into selections[2] when initialize runs with inputLocked or resumed
     * set.
     */
    public int lastChoice;
    private int[] optionCounts;
    /**
     * While true, showNotify returns at once, with no music and no repaint. initialize clears it.
     */
    public boolean suspended;
    /**
     * When set, initialize restores the saved choices, paint drops the < > marks, arrow keys do
     * nothing, and the back key goes to tournamentCanvas. Nothing in this class clears it.
     */
    public boolean inputLocked;
    /**
     * A one-shot request to restore the saved choices. initialize clears it after use.
     */
    public boolean resumed;
    private boolean switchingScreen;
    /**
     * The current choice for each row, as an index into the matching row of menuLabels. The LEFT
     * and RIGHT handlers keep it within 0 to optionCounts[row] - 1.
     */
    private static int[] selections;
    public int[] savedSelections = new int[2]; // Team selections restored when the menu is reopened
    private String titleText;
    private String[] menuItems;
    /**
     * Choice texts indexed by row, then column. Row 3 has only column 0 filled.
     */
    private static String[][] menuLabels;
    private Image backgroundImage;
    private Image frameImage;
    private Image cursorImage;
    private Image[] fontImages;
    private Localisation strings;

    /**
     * Uses text set 5. Images and choices are built later by initialize, not here.
     */
    public OptionsMenu(Taso3D midlet) {
        this.midlet = midlet;
        screenWidth = this.midlet.ekraneni;
        screenHeight = this.midlet.ekranboyu;
        textSet = 5;
        inputLocked = false;
        resumed = false;
        lastChoice = 0;
        strings = new Localisation(textSet, midlet.dilno);
    }

    public final void initialize() {
        if (midlet.menuScreen != null) {
            midlet.menuScreen = null;
        }
        switchingScreen = false;
        suspended = false;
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
        // The loader's counts size the table. Columns equal teamCount, so the stadium names fit
        // only while stadiumCount is at most teamCount.
        GameDataLoader gamedataloader = new GameDataLoader();
        itemCount = 4;
        columnCount = gamedataloader.teamCount;
        titleText = strings.getText(0);
        menuItems = new String[itemCount];
        menuItems[0] = strings.getText(1);
        menuItems[1] = strings.getText(2);
        menuItems[2] = strings.getText(3);
        menuItems[3] = strings.getText(4);

        menuLabels = new String[itemCount][columnCount];
        for (int i = 0; i < gamedataloader.teamCount; i++) {
            menuLabels[0][i] = gamedataloader.getTeamNames(i)[0];
        }
        // The second team row repeats the first, so both rows choose from the same names.
        for (int i = 0; i < menuLabels[1].length; i++) {
            menuLabels[1][i] = menuLabels[0][i];
        }
        for (int i = 0; i < gamedataloader.stadiumCount; i++) {
            menuLabels[2][i] = gamedataloader.getStadiumName(i);
        }
        menuLabels[3][0] = strings.getText(5);

        // The number of values each row cycles through. The fixed fourth row has one value, so
        // LEFT and RIGHT leave it at 0.
        optionCounts = new int[itemCount];
        optionCounts[0] = gamedataloader.teamCount;
        optionCounts[1] = gamedataloader.teamCount;
        optionCounts[2] = gamedataloader.stadiumCount;
        optionCounts[3] = 1;
        lineSpacing = 3;
        selectedIndex = 0;
        // The defaults put the second team on index 1, so the two team rows start on different
        // entries.
        selections = new int[itemCount];
        selections[0] = 0;
        selections[1] = 1;
        selections[2] = 0;
        selections[3] = 0;
        // Restored choices come from the public savedSelections and lastChoice fields, and texts 6
        // to 8 replace the first three labels. resumed is cleared, so the next initialize falls
        // back to the defaults unless it is set again.
        if (inputLocked || resumed) {
            // Restore previous selections
            selections[0] = savedSelections[0]; // First team selection
            selections[1] = savedSelections[1]; // Second team selection
            selections[2] = lastChoice;         // Stadium selection
            
            menuItems[0] = strings.getText(6);
            menuItems[1] = strings.getText(7);
            menuItems[2] = strings.getText(8);
            resumed = false;
        }
        // serviceRepaints blocks until the pending paint has finished, so the screen is drawn
        // before initialize returns.
        repaint();
        serviceRepaints();
    }

    public final void paint(Graphics g) {
        int framewidth = frameImage.getWidth();
        // The frame is two images tall, stacked in the 2 by 2 grid drawn further down.
        int frameheight = frameImage.getHeight() * 2;
        // The first row starts two line heights below y = 25, which leaves room for the title.
        int textYPos = 25 + 2 * (midlet.font1yuksekligi[midlet.dilturu] + lineSpacing);
        int textXPos = 0;
        // Each row takes three line heights (label, value, gap). With a 60-pixel frame image,
        // 10-pixel glyphs and spacing 3, textYPos is 51 and (120 - 31 - 5) / 39 = 2 rows fit. The
        // result is capped at itemCount.
        visibleItems = (frameheight - (textYPos - 20) - 5) / (3 * (midlet.font1yuksekligi[midlet.dilturu] + lineSpacing));
        if (visibleItems > itemCount) {
            visibleItems = itemCount;
        }
        int charactersDrawn = 0;
        
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xC0C0C0);

        for (int x = 0; x < (screenWidth / backgroundImage.getWidth()) + 1; x++) {
            for (int y = 0; y < (screenHeight / backgroundImage.getHeight()) + 1; y++) {
                g.drawImage(backgroundImage, x * backgroundImage.getWidth(), y * backgroundImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, 15, 20, 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 15, 20 + frameImage.getHeight(), 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR, 15 + frameImage.getWidth(), 20, 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, 15 + frameImage.getWidth(), 20 + frameImage.getHeight(), 20);

        if (textYPos - 25 >= lineSpacing + midlet.font1yuksekligi[midlet.dilturu]) {
            charactersDrawn = 0;
            textXPos = (screenWidth - titleText.length() * midlet.font1genisligi[midlet.dilturu]) / 2;
            for (int i = 0; i < titleText.length(); i++) {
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
        }
        
        // Chooses one of the two font images for each row's value text, used only when dilturu is
        // not 0. Labels always use the dilturu font.
        int[] langmenu = new int[4];
        langmenu[0] = 0;
        langmenu[1] = 0;
        langmenu[2] = 0;
        langmenu[3] = 1;

        for (int row = 0; row < visibleItems; row++) {
            // Menu labels
            int currentfont = 0;
            if (midlet.dilturu != 0) {
                currentfont = langmenu[row];
            }
            charactersDrawn = 0;
            // The label is centred using the dilturu glyph width, and each glyph is found with the
            // same column and row lookup in the font sheet as the title.
            textXPos = (screenWidth - menuItems[row + scrollOffset].length() * midlet.font1genisligi[midlet.dilturu]) / 2;
            int labelYPos = textYPos + row * 3 * (lineSpacing + midlet.font1yuksekligi[midlet.dilturu]);
            for (int i = 0; i < menuItems[row + scrollOffset].length(); i++) {
                int charIndex = midlet.font1harfleri[midlet.dilturu].indexOf(menuItems[row + scrollOffset].substring(i, i + 1).toUpperCase());
                int harfPos = charIndex % midlet.font1satirindakiharfadedi[midlet.dilturu];
                int satirPos = charIndex / midlet.font1satirindakiharfadedi[midlet.dilturu];
                g.drawRegion(
                        fontImages[midlet.dilturu],
                        harfPos * midlet.font1genisligi[midlet.dilturu],
                        satirPos * midlet.font1yuksekligi[midlet.dilturu],
                        midlet.font1genisligi[midlet.dilturu],
                        midlet.font1yuksekligi[midlet.dilturu], 0,
                        textXPos + charactersDrawn * midlet.font1genisligi[midlet.dilturu],
                        labelYPos,
                        Graphics.TOP | Graphics.LEFT);

                charactersDrawn++;
            }

            // Selected column
            String currentValue = menuLabels[row + scrollOffset][selections[row + scrollOffset]];
            if (row + scrollOffset == selectedIndex && !inputLocked) {
                currentValue = "< " + (currentValue) + " >";
            }
            charactersDrawn = 0;
            textXPos = (screenWidth - currentValue.length() * midlet.font1genisligi[currentfont]) / 2;
            // The value sits one line height plus spacing below its label. With 10-pixel glyphs
            // and spacing 3, row 0's value is at 51 + 13 = 64, and row 1's label is at 51 + 39 =
            // 90.
            int itemYPos = textYPos + midlet.font1yuksekligi[currentfont] + lineSpacing + row * 3 * (lineSpacing + midlet.font1yuksekligi[currentfont]);
            for (int i = 0; i < currentValue.length(); i++) {
                int charIndex = midlet.font1harfleri[currentfont].indexOf(currentValue.substring(i, i + 1).toUpperCase());
                int harfPos = charIndex % midlet.font1satirindakiharfadedi[currentfont];
                int satirPos = charIndex / midlet.font1satirindakiharfadedi[currentfont];
                g.drawRegion(fontImages[currentfont],
                        harfPos * midlet.font1genisligi[currentfont],
                        satirPos * midlet.font1yuksekligi[currentfont],
                        midlet.font1genisligi[currentfont],
                        midlet.font1yuksekligi[currentfont], 0,
                        textXPos + charactersDrawn * midlet.font1genisligi[currentfont],
                        itemYPos,
                        Graphics.TOP | Graphics.LEFT);
                charactersDrawn++;
            }
        }

        // Two 8 by 10 halves meet at the screen's centre line at the bottom. The left half takes
        // its source from y 39 instead of 50 once selectedIndex is above 0. The right half does so
        // only while selectedIndex is below itemCount - 3, which is 1.
        int graphicsLeft = (screenWidth >> 1);
        int sprite1Y = 50;
        int sprite2Y = 50;

        if (selectedIndex > 0) {
            sprite1Y = 39;
        }
        if (selectedIndex < itemCount - 3) {
            sprite2Y = 39;
        }

        g.drawRegion(cursorImage, 0, sprite1Y, 8, 10, 0, graphicsLeft - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawRegion(cursorImage, 8, sprite2Y, 8, 10, 0, graphicsLeft + 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);

        // Corner icons: the region at y 0 of cursorImage goes bottom-left and the region at y 30
        // goes bottom-right, both 2 pixels above the bottom edge.
        g.drawRegion(cursorImage, 0, 0, 16, 10, 0, 1, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        g.drawRegion(cursorImage, 0, 30, 16, 10, 0, screenWidth, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // The back key releases the images, then returns to a new MenuScreen or, while
        // inputLocked, to the midlet's tournamentCanvas, which is initialised after being shown.
        // The return stops the game-action switch from also running.
        if (keyCode == midlet.sagSoftTusu || keyCode == '#') {
            strings = null;
            backgroundImage = null;
            frameImage = null;
            fontImages[0] = null;
            fontImages[1] = null;
            cursorImage = null;

            // Raised before setCurrent so the hideNotify caused by the switch keeps the music
            // playing.
            switchingScreen = true;
            if (!inputLocked) {
                midlet.menuScreen = new MenuScreen(midlet);
                midlet.menuScreen.firstItem = menuFirstItem;
                midlet.menuScreen.highlightOffset = menuFirstItem;
                midlet.menuScreen.restarting = true;
                midlet.menuScreen.selectedRow = 0;
                // For menuFirstItem 0 or 1, this gives column 1 or 0.
                midlet.menuScreen.selectedColumn = 1 - menuFirstItem;
                Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
                midlet.menuScreen.setFullScreenMode(true);
                midlet.menuScreen.start();
            } else {
                Display.getDisplay(midlet).setCurrent(midlet.tournamentCanvas);
                midlet.tournamentCanvas.setFullScreenMode(true);
                midlet.tournamentCanvas.initialize();
            }
            return;
        }
        // Returns after opening the match setup so the game-action switch below does not run for
        // this key as well.
        if (keyCode == midlet.solSoftTusu || keyCode == '*') {
            openSelectionCanvas();
            return;
        }
        switch (gameAction) {
            case FIRE:
                openSelectionCanvas();
                break;
            case UP:
                // Navigation and value changes are ignored while inputLocked. FIRE still opens
                // the match setup.
                if (!inputLocked) {
                    // Clamped at 0. When the highlight moves above the window, the window scrolls
                    // up by one.
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    if (selectedIndex < scrollOffset) {
                        scrollOffset--;
                    }
                    repaint();
                }
                break;
            case DOWN:
                if (!inputLocked) {
                    // Capped at 2, so only the two team rows and the stadium row can be selected.
                    // With visibleItems 2 and scrollOffset 0, moving to 2 gives 2 >= 0 + 2, so
                    // scrollOffset becomes 1 and rows 1 and 2 are shown.
                    selectedIndex++;
                    if (selectedIndex > 2) {
                        selectedIndex = 2;
                    }
                    if (selectedIndex >= scrollOffset + visibleItems) {
                        scrollOffset++;
                    }
                    repaint();
                }
                break;
            case LEFT:
                if (!inputLocked) {
                    // Wraps below 0 to the last value. With 8 teams, LEFT from 0 gives 7.
                    selections[selectedIndex]--;
                    if (selections[selectedIndex] < 0) {
                        selections[selectedIndex] = optionCounts[selectedIndex] - 1;
                    }
                    repaint();
                }
                break;
            case RIGHT:
                if (!inputLocked) {
                    // Wraps past the last value back to 0. With 8 teams, RIGHT from 7 gives 0.
                    selections[selectedIndex]++;
                    if (selections[selectedIndex] > optionCounts[selectedIndex] - 1) {
                        selections[selectedIndex] = 0;
                    }
                    repaint();
                }
                break;
        }
    }

    /**
     * Hands the chosen teams, the stadium index and the locked state (as tournamentMatch) to a
     * new SelectionCanvas, then shows it.
     */
    private void openSelectionCanvas() {
        // Drops this screen's image and text references before the SelectionCanvas is built.
        strings = null;
        backgroundImage = null;
        frameImage = null;
        fontImages[0] = null;
        fontImages[1] = null;
        cursorImage = null;
            midlet.selectionCanvas = new SelectionCanvas(midlet);
            midlet.selectionCanvas.busy = true;
            // Raised before setCurrent so the resulting hideNotify leaves the music playing. busy
            // is set before the canvas is shown, and refresh runs only after it is the current
            // screen.
            switchingScreen = true;
            midlet.selectionCanvas.tournamentMatch = inputLocked;
            midlet.selectionCanvas.choices[0] = selections[0];
            midlet.selectionCanvas.choices[1] = selections[1];
            midlet.selectionCanvas.stadium = selections[2];
            midlet.selectionCanvas.menuFirstItem = menuFirstItem;
            midlet.selectionCanvas.setFullScreenMode(true);
            Display.getDisplay(midlet).setCurrent(midlet.selectionCanvas);
            midlet.selectionCanvas.refresh();
    }

    /**
     * Returns at once while suspended, so neither music nor repaint happens. Otherwise the music
     * loops indefinitely, and player errors are ignored.
     */
    protected final void showNotify() {
        if (suspended) {
            return;
        }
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
        // Stops the music only when hidden by something other than this screen's own hand-over,
        // then clears the flag.
        if (midlet.muzikdurumu && !switchingScreen) {
            try {
                midlet.muzikcalar.stop();
            } catch (Exception exception) {
            }
        }
        switchingScreen = false;
    }

}
