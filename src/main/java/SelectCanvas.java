/*
 * Runs the team-picking screens that lead from the main menu into a tournament, drawing every
 * heading and row as regions cut from bitmap font images. loadResources must run before the first
 * paint, because paint reads the images, title and labels that it and setStage fill in. Key
 * presses move selected and scroll, toggle picked flags, and call setStage to rebuild title,
 * labels and itemCount for each step, while paint redraws from those fields. Leaving for another
 * screen drops the images and sets leaving so hideNotify keeps the music playing; the confirm
 * paths fill sortedTeams before the new TournamentCanvas is initialised.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Team selection screen; one menu used in several stages:
//   stage 0  menu of seven rows, or eight while a tournament is running, in
//            which case the first row resumes it; the chosen row sets group.
//   stage 1  team list of the chosen group (group 0 = all teams, otherwise
//            the sixteen teams of that league). In a league the pick starts
//            a TournamentCanvas with the whole league; with group 0 it leads
//            to stage 2.
//   stage 2  the remaining teams, of which up to maxPicks are ticked; once
//            maxPicks are ticked, confirming starts the TournamentCanvas.
// The chosen team is kept in chosenTeam and the sorted field in
// sortedTeams[]. The right soft key (or '*') goes back one stage, or from
// stage 0 to a new MenuScreen.
public final class SelectCanvas extends Canvas {

    /** SelectCanvas's reference to the game */
    private Taso3D game = null;

    // Layout, dimensions and state for the picker screens.
    private int screenWidth, screenHeight, textSet, itemCount, teamCount, stage, selected, group;
    /**
     * scroll is the list index shown in the first visible row; visibleRows is recomputed by each
     * paint and read by the DOWN key to decide when to scroll; savedIndex is the list position of
     * the team chosen in stage 1.
     */
    private int scroll, maxPicks, pickCount, rowHeight, listTop, bottomMargin, visibleRows, savedIndex;
    /**
     * Team ids in list order for stages 1 and 2; it is not shifted when the chosen label is
     * removed, so picked indices are mapped back through savedIndex.
     */
    private int[] teamIds;
    /** Value handed on to the screen that comes next. */
    public int menuFirstItem;
    /**
     * Heading drawn centred near the top; each stage sets it from text set 9.
     */
    private String title;
    /**
     * Row texts; only the first itemCount entries are drawn.
     */
    private String[] labels;
    /**
     * leaving tells hideNotify that the screen is being swapped on purpose, so the music keeps
     * playing.
     */
    private boolean leaving, loaded;
    /**
     * One flag per team other than the chosen one. Index j stands for teamIds[j] below savedIndex
     * and for teamIds[j + 1] from savedIndex on.
     */
    private boolean[] picked;

    /** Chosen team id */
    public int chosenTeam;
    /** Team ids of the tournament, ascending */
    public int[] sortedTeams;

    /**
     * Text set 9 in the game's language, supplying the titles and the menu rows.
     */
    private Localisation menuText;
    private Image backgroundImage, frameImage, menuImage, selectFrameImage;
    /**
     * Two font images, indexed like the game's font tables; paint picks one by dilturu for the
     * title and by stage for the rows.
     */
    private Image[] fontImages;
    /**Creates a new instance of SelectCanvas*/
    public SelectCanvas(Taso3D game) {
        this.game = game;
        // Screen size is copied from the game once, so it must already be set when this
        // constructor runs.
        this.screenWidth = this.game.ekraneni;
        this.screenHeight = this.game.ekranboyu;
        this.textSet = 9;
        this.menuText = new Localisation(this.textSet, this.game.dilno);
        this.loaded = false;
        this.stage = 0;
        this.rowHeight = 30;
        // loadResources replaces this with the count from GameDataLoader.
        this.teamCount = 36;
        this.maxPicks = 15;
        this.group = 0;
        // The chosen team plus maxPicks opponents: 1 + 15 = 16 slots, filled and sorted when a
        // tournament starts.
        this.sortedTeams = new int[this.maxPicks + 1];
    }

    /** loading resources */
    public final void loadResources() {
        // Releases the game's menu screen reference, since this canvas takes its place.
        if (game.menuScreen != null) game.menuScreen = null;
        this.leaving = false;
        this.loaded = false;
        this.fontImages = new Image[2];
        // A failed load shows an alert that stays until dismissed, but the method carries on to
        // set up the stage.
        try {
            this.backgroundImage = Image.createImage("/resimler/arkaplan.png");
            this.frameImage = Image.createImage("/resimler/cerceve.png");
            this.fontImages[0] = Image.createImage(this.game.font1resmi[0]);
            this.fontImages[1] = Image.createImage(this.game.font1resmi[1]);
            this.menuImage = Image.createImage("/resimler/menusecim3.png");
            this.selectFrameImage = Image.createImage("/resimler/secimcerceve.png");
        } catch (IOException e) {
            Alert a = new Alert("Error:", "Can't open image file.(1)", null, null);
            a.setTimeout(Alert.FOREVER);
            Display.getDisplay(game).setCurrent(a);
        }
        // labels is sized to the team count because stage 1 with group 0 shows every team; the
        // stage 0 menu uses eight of these slots.
        this.teamCount = (new GameDataLoader()).teamCount;
        this.labels = new String[this.teamCount];
        // Rebuilds whatever stage is current, which is 0 for a new canvas.
        setStage(this.stage);
        repaint();
    }

    /** Configures the screen for the given stage (see class doc): populates
     *  title/labels and, for stage 1, computes the visible team list for the
     *  chosen league group. */
    private void setStage(int stage) {
        // Each stage starts with the first row highlighted and the list unscrolled.
        selected = 0;
        bottomMargin = 20;
        scroll = 0;
        listTop = 60;
        switch (stage) {
            case 0:
                // With a tournament running, texts 1 to 8 fill rows 0 to 7, the first being the
                // resume row; otherwise texts 2 to 8 fill rows 0 to 6, so each group label keeps
                // the same text in both layouts.
                if (game.turnuvaoynaniyor) {
                    title = menuText.getText(0);
                    itemCount = 8;
                    labels[0] = menuText.getText(1);
                    labels[1] = menuText.getText(2);
                    labels[2] = menuText.getText(3);
                    labels[3] = menuText.getText(4);
                    labels[4] = menuText.getText(5);
                    labels[5] = menuText.getText(6);
                    labels[6] = menuText.getText(7);
                    labels[7] = menuText.getText(8);
                    listTop = 60;
                    break;
                } else {
                    title = menuText.getText(0);
                    itemCount = 7;
                    labels[0] = menuText.getText(2);
                    labels[1] = menuText.getText(3);
                    labels[2] = menuText.getText(4);
                    labels[3] = menuText.getText(5);
                    labels[4] = menuText.getText(6);
                    labels[5] = menuText.getText(7);
                    labels[6] = menuText.getText(8);
                    listTop = 60;
                    break;
                }
            case 1:
                title = menuText.getText(9);
                GameDataLoader loader = new GameDataLoader();
                // Group 0 lists every team in id order; a league lists the teams returned by
                // getLeagueTeams, which replaces the array allocated just below.
                if (group == 0) {
                    this.itemCount = teamCount;
                } else {
                    this.itemCount = 16;
                }
                teamIds = new int[itemCount];
                if (group == 0) {
                    for (int i = 0; i < teamIds.length; i++) {
                        teamIds[i] = i;
                    }
                } else {
                    teamIds = loader.getLeagueTeams(group - 1);
                }
                // Each label is the first entry of that team's names.
                for (int i = 0; i < teamIds.length; i++) {
                    labels[i] = loader.getTeamNames(teamIds[i])[0];
                }
                // One flag fewer than rows, as the chosen team is left out of stage 2.
                picked = new boolean[teamIds.length - 1];
                for (int i = 0; i < picked.length; i++) {
                    picked[i] = false;
                }
                break;
            case 2:
                title = menuText.getText(10);
                // Removes the chosen label by shifting later ones up; teamIds is left unshifted.
                // With savedIndex 2, label 3 moves to 2 and so on.
                for (int i = savedIndex; i < itemCount - 1; i++) {
                    labels[i] = labels[i + 1];
                }
                // From group 0 this gives teamCount - 1 rows, the same as picked.length, so label
                // and flag indices line up.
                itemCount = itemCount - 1;
                // Only the counter is reset here; picked was cleared when stage 1 was built, and
                // stage 2 is reached only through stage 1.
                pickCount = 0;
        }
    }

    /**painting*/
    public final void paint(Graphics g) {
        int i, j, frameWidth, frameHeight, titleLength, titleOffset, titleY, count, found, letterColumn, letterRow, optionLength, itemOffset, itemY, fontIndex, boxX, boxY, letterIndex, upArrowRow, downArrowRow;
        // Tile the background across the whole screen.
        for (i = 0; i < screenWidth / this.backgroundImage.getWidth() + 1; i++) {
            for (j = 0; j < screenHeight / this.backgroundImage.getHeight() + 1; j++) {
                g.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(), j * this.backgroundImage.getHeight(), g.TOP | g.LEFT);
            }
        }
        // Four mirrored copies of the frame around the content area.
        frameWidth = this.frameImage.getWidth();
        frameHeight = this.frameImage.getHeight();
        // Transforms 0 to 3 are none, mirror-rotate-180, mirror and rotate-180, placing the
        // unflipped image top left, a vertical flip below it, a horizontal flip to its right and a
        // half turn bottom right, so the frame spans twice the image's width and height.
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 0, 0 + 15, 20, g.TOP | g.LEFT);
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 1, 0 + 15, 20 + this.frameImage.getHeight(), g.TOP | g.LEFT);
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 2, 0 + 15 + this.frameImage.getWidth(), 20, g.TOP | g.LEFT);
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 3, 0 + 15 + this.frameImage.getWidth(), 20 + this.frameImage.getHeight(), g.TOP | g.LEFT);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);
        titleLength = title.length();
        // Centres the title by its character count. Example: width 176 and ten 8-pixel glyphs give
        // (176 - 80) >> 1 = 48.
        titleOffset = (screenWidth - titleLength * game.font1genisligi[game.dilturu]) >> 1;
        for (i = 0; i < titleLength; i++) {
            // Each character is looked up upper-cased in the language's glyph string; its index
            // picks a cell in the font image. With 10 glyphs per row, index 23 is column 3, row 2.
            found = game.font1harfleri[game.dilturu].indexOf(title.substring(i, i + 1).toUpperCase());
            letterColumn = found % game.font1satirindakiharfadedi[game.dilturu];
            letterRow = found / game.font1satirindakiharfadedi[game.dilturu];
            // The cell is copied to y 25, each character one glyph width to the right of the last.
            g.drawRegion(this.fontImages[game.dilturu], letterColumn * game.font1genisligi[game.dilturu], letterRow * game.font1yuksekligi[game.dilturu], game.font1genisligi[game.dilturu], game.font1yuksekligi[game.dilturu], 0, titleOffset + i * game.font1genisligi[game.dilturu], 25, Graphics.TOP | Graphics.LEFT);
        }
        // On the multi-pick screen, show how many teams have been ticked so far.
        if (stage == 2) {
            // The counter text, such as "3 / 15", is centred the same way and drawn at y 40, under
            // the title.
            titleLength = (this.pickCount + " / " + this.maxPicks).length();
            titleOffset = (screenWidth - titleLength * game.font1genisligi[game.dilturu]) >> 1;
            titleLength = (this.pickCount + " / " + this.maxPicks).length();
            titleY = 0;
            for (i = 0; i < titleLength; i++) {
                found = game.font1harfleri[game.dilturu].indexOf((this.pickCount + " / " + this.maxPicks).substring(i, i + 1).toUpperCase());
                letterColumn = found % game.font1satirindakiharfadedi[game.dilturu];
                letterRow = found / game.font1satirindakiharfadedi[game.dilturu];
                g.drawRegion(this.fontImages[game.dilturu], letterColumn * game.font1genisligi[game.dilturu], letterRow * game.font1yuksekligi[game.dilturu], game.font1genisligi[game.dilturu], game.font1yuksekligi[game.dilturu], 0, titleOffset + i * game.font1genisligi[game.dilturu], 40, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Counts rows that fit in the doubled frame height below listTop, plus one. With a
        // 100-pixel frame image: (200 - 60 + 20 - 20) / 30 + 1 = 5 rows; a shorter list caps it at
        // itemCount.
        visibleRows = ((frameHeight << 1) - this.listTop + 20 - this.bottomMargin) / this.rowHeight + 1;
        if (this.itemCount < visibleRows) {
            visibleRows = this.itemCount;
        }
        // The menu (stage 0) uses font 1 and team lists use font 0, but only when the language
        // type (dilturu) is non-zero; type 0 always uses font 0.
        fontIndex = new int[]{1, 0, 0}[stage];
        count = 0;
        if (game.dilturu != 0) {
            count = fontIndex;
        }
        fontIndex = count;
        // Visible rows of the (possibly scrolled) list.
        for (i = 0; i < visibleRows; i++) {
            // Each row is centred by its character count times the glyph width and placed
            // rowHeight pixels below the one before.
            optionLength = this.labels[i + this.scroll].length();
            itemOffset = (screenWidth - optionLength * game.font1genisligi[fontIndex]) >> 1;
            itemY = this.listTop + this.rowHeight * i;
            // Tick box for already-picked teams.
            if (stage == 2 && this.picked[i + scroll]) {
                // Box width is the text width plus 12; it starts 6 pixels left of the text and 3
                // above it.
                j = this.labels[i + this.scroll].length() * game.font1genisligi[fontIndex] + 12;
                boxX = itemOffset - 6;
                boxY = itemY - 3;
                // The tick box uses source columns 6, 8 and 10 of selectFrameImage: a 2-pixel left
                // cap, a 1-pixel middle repeated j - 3 times, then a 2-pixel right cap.
                g.drawRegion(this.selectFrameImage, 6, 0, 2, this.selectFrameImage.getHeight(), 0, boxX, boxY, g.TOP | g.LEFT);
                for (found = 0; found < j - 3; found++) {
                    g.drawRegion(this.selectFrameImage, 8, 0, 1, this.selectFrameImage.getHeight(), 0, boxX + 2 + found, boxY, g.TOP | g.LEFT);
                }
                g.drawRegion(this.selectFrameImage, 10, 0, 2, this.selectFrameImage.getHeight(), 0, boxX + 2 + j - 3, boxY, g.TOP | g.LEFT);
            }
            // Selection bracket around the highlighted row.
            if (i + this.scroll == this.selected) {
                j = this.labels[i + this.scroll].length() * game.font1genisligi[fontIndex] + 12;
                boxX = itemOffset - 6;
                boxY = itemY - 3;
                // The highlight uses source columns 0, 2 and 4 in the same layout and is drawn
                // after the tick box, so it lies on top.
                g.drawRegion(this.selectFrameImage, 0, 0, 2, this.selectFrameImage.getHeight(), 0, boxX, boxY, g.TOP | g.LEFT);
                for (found = 0; found < j - 3; found++) {
                    g.drawRegion(this.selectFrameImage, 2, 0, 1, this.selectFrameImage.getHeight(), 0, boxX + 2 + found, boxY, g.TOP | g.LEFT);
                }
                g.drawRegion(this.selectFrameImage, 4, 0, 2, this.selectFrameImage.getHeight(), 0, boxX + 2 + j - 3, boxY, g.TOP | g.LEFT);
            }
            // Label glyphs are drawn last, over both boxes, using the font chosen above.
            for (letterIndex = 0; letterIndex < this.labels[i + this.scroll].length(); letterIndex++) {
                found = game.font1harfleri[fontIndex].indexOf(labels[i + this.scroll].substring(letterIndex, letterIndex + 1).toUpperCase());
                letterColumn = found % game.font1satirindakiharfadedi[fontIndex];
                letterRow = found / game.font1satirindakiharfadedi[fontIndex];
                g.drawRegion(this.fontImages[fontIndex], letterColumn * game.font1genisligi[fontIndex], letterRow * game.font1yuksekligi[fontIndex], game.font1genisligi[fontIndex], game.font1yuksekligi[fontIndex], 0, itemOffset + letterIndex * game.font1genisligi[fontIndex], itemY, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Bottom button bar; "next" only where it applies (multi-pick waits for all picks).
        if (stage < 2 || stage == 2 && pickCount == maxPicks) {
            g.drawRegion(this.menuImage, 0, 0, 16, 10, 0, 0 + 2, screenHeight - 2, g.BOTTOM | g.LEFT);
        }
        // The right button (rows 30-39) is always shown, since going back works from every stage.
        g.drawRegion(this.menuImage, 0, 30, 16, 10, 0, screenWidth - 2, screenHeight - 2, g.BOTTOM | g.RIGHT);
        // Scroll arrows highlight (row 40) only when the selection can move further.
        upArrowRow = 50;
        if (selected > 0) {
            upArrowRow = 40;
        }
        downArrowRow = 50;
        if (selected < itemCount - 1) {
            downArrowRow = 40;
        }
        // The two 8-pixel arrow halves meet at the screen centre, 2 pixels either side of it.
        g.drawRegion(this.menuImage, 0, upArrowRow, 8, 10, 0, (screenWidth >> 1) - 2, screenHeight - 2, g.BOTTOM | g.RIGHT);
        g.drawRegion(this.menuImage, 8, downArrowRow, 8, 10, 0, (screenWidth >> 1) + 2, screenHeight - 2, g.BOTTOM | g.LEFT);
    }

    /**key pressed*/
    protected final void keyPressed(int key) {
        // Game action for UP, DOWN and FIRE; i is later reused as the write position in
        // sortedTeams.
        int i = getGameAction(key);
        if (key == this.game.sagSoftTusu || key == '*') {
            if (stage <= 0) {
                // Drops the images and text so they can be collected, and marks leaving so
                // hideNotify keeps the music going.
                this.menuText = null;
                this.backgroundImage = null;
                this.frameImage = null;
                this.fontImages[0] = null;
                this.fontImages[1] = null;
                this.menuImage = null;
                this.selectFrameImage = null;
                this.leaving = true;

                // A new MenuScreen is built each time, starting on row 0, with menuFirstItem
                // handed back to it.
                this.game.menuScreen = new MenuScreen(game);
                this.game.menuScreen.firstItem = this.menuFirstItem;
                this.game.menuScreen.highlightOffset = this.menuFirstItem;
                this.game.menuScreen.restarting = true;
                this.game.menuScreen.selectedRow = 0;
                // menuFirstItem 0 gives column 2 and 1 gives column 1.
                this.game.menuScreen.selectedColumn = 2 - this.menuFirstItem;
                Display.getDisplay(game).setCurrent(this.game.menuScreen);
                this.game.menuScreen.setFullScreenMode(true);
                this.game.menuScreen.start();
                return;
            } else {
                // Going back rebuilds the previous stage from scratch: returning to stage 1
                // reloads the full label list and clears every picked flag.
                stage--;
                setStage(stage);
            }
        } else if (key == this.game.solSoftTusu || key == '*') {
            // The left soft key confirms the highlighted row; FIRE does the same except in stage
            // 2, where it toggles ticks.
            if (stage == 0) {
                // The resume row exists only in the eight-row menu. The existing tournamentCanvas is
                // shown again rather than a new one.
                if (itemCount == 8 && selected == 0) {
                    this.menuText = null;
                    this.backgroundImage = null;
                    this.frameImage = null;
                    this.fontImages[0] = null;
                    this.fontImages[1] = null;
                    this.menuImage = null;
                    this.selectFrameImage = null;
                    this.leaving = true;
                    // Resuming leaves game.turnuvaoynaniyor and the canvas's round state as they
                    // were.
                    Display.getDisplay(game).setCurrent(this.game.tournamentCanvas);
                    this.game.tournamentCanvas.setFullScreenMode(true);
                    this.game.tournamentCanvas.initialize();
                    this.game.tournamentCanvas.menuFirstItem = this.menuFirstItem;
                    return;
                }
                stage++;
                // Row to group: with eight rows the resume row is 0, so row 1 gives group 0 and
                // row 3 gives group 2; with seven rows, row 0 gives group 0.
                group = selected - (itemCount - 7);
                setStage(stage);
            } else if (stage == 1 && group == 0) {
                // Keeps the list position as well as the id, because stage 2 removes this row and
                // the indices after it shift by one.
                savedIndex = selected;
                chosenTeam = teamIds[selected];
                stage++;
                setStage(stage);
            } else if (stage == 1 && group > 0 || stage == 2 && pickCount == maxPicks) {
                if (stage == 1) {
                    savedIndex = selected;
                    chosenTeam = teamIds[selected];
                    // In a league the chosen team leaves 15 others, the number of flags walked
                    // below.
                    itemCount--;
                }
                this.menuText = null;
                this.backgroundImage = null;
                this.frameImage = null;
                this.fontImages[0] = null;
                this.fontImages[1] = null;
                this.menuImage = null;
                this.selectFrameImage = null;
                this.leaving = true;

                // Any previous tournament canvas is replaced by a fresh one at round 0, and the
                // game's running flag is cleared.
                if (game.tournamentCanvas != null) game.tournamentCanvas = null;
                game.tournamentCanvas = new TournamentCanvas(game);
                game.tournamentCanvas.round = 0;
                game.tournamentCanvas.roundComplete = false;
                game.turnuvaoynaniyor = false;
                game.tournamentCanvas.menuFirstItem = this.menuFirstItem;
                
                if (stage == 1) {
                    // A league pick takes every other team of the league, so all 15 flags are set.
                    for (int j = 0; j < picked.length; j++) {
                        picked[j] = true;
                    }
                }

                // Slot 0 holds the chosen team; the loop below fills slots from 1 on with the
                // ticked teams, at most 15 of them.
                sortedTeams[0] = chosenTeam;

                i = 1;
                // Maps tick flags back to team ids around the removed chosen team. With savedIndex
                // 4, picked[4] yields teamIds[5].
                for (int j = 0; j < itemCount; j++) {
                    int l = j;
                    if (picked[j]) {
                        if (j >= savedIndex) {
                            l = j + 1;
                        }
                        // Below savedIndex the flag index is the id index as it is, so picked[3]
                        // with savedIndex 4 yields teamIds[3].
                        sortedTeams[i] = teamIds[l];
                        i++;
                    }
                }
                // Sorts all sixteen ids in ascending order, so the chosen team no longer sits at
                // index 0; chosenTeam alone records it.
                for (int j = 0; j < sortedTeams.length - 1; j++) {
                    for (int k = j + 1; k < sortedTeams.length; k++) {
                        if (sortedTeams[k] < sortedTeams[j]) {
                            int l = sortedTeams[j];
                            sortedTeams[j] = sortedTeams[k];
                            sortedTeams[k] = l;
                        }
                    }
                }
                // The canvas is shown and initialised only after sortedTeams is complete.
                Display.getDisplay(game).setCurrent(game.tournamentCanvas);
                game.tournamentCanvas.setFullScreenMode(true);
                game.tournamentCanvas.initialize();
                return;
            } else {
                return;
            }
        } else {
            switch (i) {
                case UP:
                    // UP moves the highlight one row and scrolls back when it passes the top
                    // visible row; both stay at 0 or above.
                    selected--;
                    if (selected < 0) {
                        selected = 0;
                    }
                    if (selected < scroll) {
                        scroll--;
                        if (scroll < 0) {
                            scroll = 0;
                            selected = 0;
                        }
                    }
                    break;
                case DOWN:
                    // DOWN stops at the last item and scrolls by one once the highlight passes the
                    // last visible row, using visibleRows from the previous paint. With 5 visible
                    // rows and scroll 0, moving to row 5 sets scroll to 1.
                    selected++;
                    if (selected > itemCount - 1) {
                        selected = itemCount - 1;
                    }
                    if (selected > scroll + visibleRows - 1) {
                        scroll++;
                    }
                    break;
                case FIRE:
                    // FIRE repeats the left soft key's actions for stages 0 and 1.
                    if (stage == 0) {
                        if (itemCount == 8 && selected == 0) {
                            this.menuText = null;
                            this.backgroundImage = null;
                            this.frameImage = null;
                            this.fontImages[0] = null;
                            this.fontImages[1] = null;
                            this.menuImage = null;
                            this.selectFrameImage = null;
                            this.leaving = true;
                            Display.getDisplay(game).setCurrent(this.game.tournamentCanvas);
                            this.game.tournamentCanvas.setFullScreenMode(true);
                            this.game.tournamentCanvas.initialize();
                            this.game.tournamentCanvas.menuFirstItem = this.menuFirstItem;
                            break;
                        }
                        stage++;
                        group = selected - (itemCount - 7);
                        setStage(stage);
                    } else if (stage == 1 && group == 0) {
                        savedIndex = selected;
                        chosenTeam = teamIds[selected];
                        stage++;
                        setStage(stage);
                    } else if (stage == 1 && group > 0) {
                        // Same league start as the left soft key: every flag is set, the ids are
                        // gathered into sortedTeams and then sorted.
                        savedIndex = selected;
                        chosenTeam = teamIds[selected];
                        itemCount--;
                        this.menuText = null;
                        this.backgroundImage = null;
                        this.frameImage = null;
                        this.fontImages[0] = null;
                        this.fontImages[1] = null;
                        this.menuImage = null;
                        this.selectFrameImage = null;
                        this.leaving = true;

                        if (game.tournamentCanvas != null) game.tournamentCanvas = null;
                        game.tournamentCanvas = new TournamentCanvas(game);
                        game.tournamentCanvas.round = 0;
                        game.tournamentCanvas.roundComplete = false;
                        game.turnuvaoynaniyor = false;
                        game.tournamentCanvas.menuFirstItem = this.menuFirstItem;

                        for (int j = 0; j < picked.length; j++) {
                            picked[j] = true;
                        }
                        
                        sortedTeams[0] = chosenTeam;

                        i = 1;
                        for (int j = 0; j < itemCount; j++) {
                            int l = j;
                            if (picked[j]) {
                                if (j >= savedIndex) {
                                    l = j + 1;
                                }
                                sortedTeams[i] = teamIds[l];
                                i++;
                            }
                        }
                        for (int j = 0; j < sortedTeams.length - 1; j++) {
                            for (int k = j + 1; k < sortedTeams.length; k++) {
                                if (sortedTeams[k] < sortedTeams[j]) {
                                    int l = sortedTeams[j];
                                    sortedTeams[j] = sortedTeams[k];
                                    sortedTeams[k] = l;
                                }
                            }
                        }
                        Display.getDisplay(game).setCurrent(game.tournamentCanvas);
                        game.tournamentCanvas.setFullScreenMode(true);
                        game.tournamentCanvas.initialize();
                        break;
                    } else if (stage == 2) {
                        if (picked[selected]) {
                            picked[selected] = false;
                            pickCount--;
                        } else if (pickCount < maxPicks) {
                            picked[selected] = true;
                            pickCount++;
                        }
                    }
                    break;
            }
        }
        // Redraws after navigation, ticking or a stage change; paths that return after leaving
        // skip this.
        repaint();
    }

    /**key repeated*/
    protected final void keyRepeated(int key) {
        // Holding a key repeats its press, so lists keep scrolling.
        keyPressed(key);
    }

    /** called if the phone must pause */
    protected final void hideNotify() {
        // Music is stopped only when something else hides the screen; a switch made by this canvas
        // sets leaving, so playback carries on into the next screen. Failures to stop are ignored.
        if (this.game.muzikdurumu) {
            if (!this.leaving) {
                try {
                    this.game.muzikcalar.stop();
                } catch (Exception r) {
                }
            }
        }
        // The flag covers a single hide only.
        this.leaving = false;
    }

    /** called if the phone can continue */
    protected final void showNotify() {
        if (this.game.muzikdurumu) {
            try {
                // A loop count of -1 repeats the track without end; errors while restarting are
                // ignored.
                this.game.muzikcalar.setLoopCount(-1);
                this.game.muzikcalar.start();
                this.game.muzikdurumu = true;
            } catch (Exception x) {
            }
        }
        repaint();
    }
}
