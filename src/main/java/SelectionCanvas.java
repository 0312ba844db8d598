/*
 * Shows a pre-match screen for two chosen teams, in two phases. While loading, each paint draws
 * one frame of a progress bar and requests the next paint; at the end it builds recoloured kit
 * images and the formation and kit option texts. Once loaded, paint draws two menu rows (kit
 * combination and formation), the two team panels and the bottom arrows. keyPressed moves between
 * rows and cycles option values, or releases images and hands the selections to an OptionsMenu
 * (back) or a GameScreen (start). showNotify and hideNotify start and stop muzikcalar, and leaving
 * lets a switch back to the options menu keep it playing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionCanvas extends Canvas
{
    private Taso3D midlet;
    /**
     * Not read here; copied unchanged into the new OptionsMenu when the back key is pressed.
     */
    public int menuFirstItem;
    /**
     * Passed through unchanged: to the GameScreen on start, and as lastChoice to the OptionsMenu
     * on back.
     */
    public int stadium;
    private int screenWidth;
    private int screenHeight;
    /**
     * Text set handed to Localisation; entries 0 to 7 of it give the title, the row labels, the
     * four kit options and the loading text.
     */
    private int textSet;
    /**
     * -1 while loading, so paint runs its loading branch; 0 once the assets and menu data exist.
     */
    private int phase;
    /**
     * Set to 2 at load: row 0 picks the kit combination, row 1 the formation.
     */
    private int rowCount;
    /**
     * Index of the first row drawn; keyPressed shifts it so selectedRow stays among the
     * visibleRows shown.
     */
    private int scrollOffset;
    /**
     * Recomputed on every menu paint, so key handling uses the value from the last paint.
     */
    private int visibleRows;
    /**
     * Width of optionTexts, equal to the number of formation records.
     */
    private int levelCount;
    private int lineGap;
    private int selectedRow;
    /**
     * Width in pixels of the loading bar; grows by 50 on each loading paint.
     */
    private int loadProgress;
    /**
     * How many values each row cycles through: 4 kit combinations, then one per formation record.
     */
    private int[] optionCounts;
    /**
     * Kit index (0 or 1) for each team; the second index into formImages, and handed to
     * GameScreen.
     */
    private int[] checkedFlags;
    /**
     * Team power for each team; half of it is the drawn width of the power bar.
     */
    private int[] widths;
    /**
     * Formation table; entries 1 to 3 of a record are joined with dashes for display, e.g. {x, 4,
     * 4, 2} gives "4-4-2".
     */
    private int[][] records;
    /**
     * While true, showNotify neither restarts music nor repaints; loading sets it to false.
     */
    public boolean busy;
    public boolean tournamentMatch;
    /**
     * Set just before switching to the OptionsMenu, so that the following hideNotify leaves the
     * music playing.
     */
    private boolean leaving;
    /**
     * Current value of each row. It is static, so it is shared by every instance and rebuilt on
     * each load.
     */
    private static int[] optionIndex;
    /**
     * Ids of the two teams; used to look up colours, power, names and formations, and passed to
     * the next screen.
     */
    public int[] choices;
    private String title;
    private String[] labels;
    /**
     * Team names, drawn on the first panel line.
     */
    private String[] leftTexts;
    /**
     * Formation label for each team, drawn on the last panel line.
     */
    private String[] rightTexts;
    private static String[][] optionTexts;
    private Image background;
    private Image frame;
    private Image menuArrows;
    private Image formTemplate;
    private Image shadow;
    private Image powerBar;
    /**
     * Bitmap font sheets indexed by dilturu; index 0 also draws team names.
     */
    private Image[] fontImages;
    /**
     * Recoloured kit image for each [team][kit].
     */
    private Image[][] formImages;
    private Localisation textTable;
    
    /**
     * Only reads the screen size and language from the midlet and sets the loading state; image
     * loading and GameDataLoader lookups wait for the loading paints.
     */
    public SelectionCanvas(final Taso3D midlet) {
        this.checkedFlags = new int[2];
        this.widths = new int[2];
        this.choices = new int[2];
        this.leftTexts = new String[2];
        this.rightTexts = new String[2];
        this.midlet = midlet;
        this.screenWidth = this.midlet.ekraneni;
        this.screenHeight = this.midlet.ekranboyu;
        this.textSet = 3;
        this.textTable = new Localisation(this.textSet, this.midlet.dilno);
        this.tournamentMatch = false;
        this.stadium = 0;
        this.phase = -1;
        this.loadProgress = 0;
    }
    
    /**
     * Drops the midlet's menuScreen and optionsMenu references, clears leaving, and forces a
     * paint; serviceRepaints blocks until that paint has run.
     */
    public final void refresh() {
        if (this.midlet.menuScreen != null) {
            this.midlet.menuScreen = null;
        }
        if (this.midlet.optionsMenu != null) {
            this.midlet.optionsMenu = null;
        }
        this.leaving = false;
        this.repaint();
        this.serviceRepaints();
    }
    
    public final void paint(final Graphics graphics) {
        if (this.phase == -1) {
            // Fonts load only on the first loading paint, because the loading text below needs
            // them; any failure is ignored.
            if (this.loadProgress == 0) {
                try {
                    (this.fontImages = new Image[2])[0] = Image.createImage(this.midlet.font1resmi[0]);
                    this.fontImages[1] = Image.createImage(this.midlet.font1resmi[1]);
                }
                catch (Exception ex) {}
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            // The bar's 200 px full width is centred: a 240 px wide screen gives x = 20. It sits
            // 60 px above the bottom.
            final int n = this.getWidth() - 200 >> 1;
            final int n2 = this.getHeight() - 60;
            final String text = this.textTable.getText(7);
            // Glyphs have a fixed width, so text width is length × glyph width; the loading text
            // sits 30 px above the bar.
            final int n3 = this.getWidth() - text.length() * this.midlet.font1genisligi[this.midlet.dilturu] >> 1;
            final int n4 = n2 - 30;
            for (int i = 0; i < text.length(); ++i) {
                // Each character is looked up by its upper-case form in font1harfleri; the index
                // splits into column (index mod glyphs per row) and row (index div glyphs per row)
                // of the sheet. With 10 glyphs per row, index 23 is column 3, row 2. Anchor 20 is
                // TOP|LEFT.
                final int index = this.midlet.font1harfleri[this.midlet.dilturu].indexOf(text.substring(i, i + 1).toUpperCase());
                final int n5 = index % this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                final int n6 = index / this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                graphics.drawRegion(this.fontImages[this.midlet.dilturu], n5 * this.midlet.font1genisligi[this.midlet.dilturu], n6 * this.midlet.font1yuksekligi[this.midlet.dilturu], this.midlet.font1genisligi[this.midlet.dilturu], this.midlet.font1yuksekligi[this.midlet.dilturu], 0, n3 + i * this.midlet.font1genisligi[this.midlet.dilturu], n4, 20);
            }
            // A three-pixel-high bar: one bright line over two darker ones.
            graphics.setColor(128, 0, 0);
            graphics.drawLine(n, n2, n + this.loadProgress, n2);
            graphics.setColor(64, 0, 0);
            graphics.drawLine(n, n2 + 1, n + this.loadProgress, n2 + 1);
            graphics.drawLine(n, n2 + 2, n + this.loadProgress, n2 + 2);
            // Each loading frame widens the bar by 50 px. The assets load on the fifth paint, when
            // progress goes from 200 to 250, so the bar never draws wider than the 200 px.
            this.loadProgress += 50;
            // Runs once, when progress passes 200, so all the bar frames are shown before this
            // heavier work starts.
            if (this.loadProgress > 200) {
                this.busy = false;
                final GameDataLoader gameDataLoader = new GameDataLoader();
                this.formImages = new Image[2][2];
                try {
                    this.background = Image.createImage("/resimler/arkaplan.png");
                    this.frame = Image.createImage("/resimler/cerceve.png");
                    this.menuArrows = Image.createImage("/resimler/menusecim3.png");
                    this.formTemplate = Image.createImage("/resimler/formasablon.png");
                    this.shadow = Image.createImage("/resimler/formagolgesi.png");
                    this.powerBar = Image.createImage("/resimler/guccubugu.png");
                    // Team colours become opaque ARGB ints per [team][kit][colour], with each r,
                    // g, b masked to 8 bits; (255, 0, 0) gives 0xFFFF0000.
                    final int[][][] array = new int[2][2][3];
                    for (int j = 0; j < 2; ++j) {
                        for (int k = 0; k < 2; ++k) {
                            final int[][] teamColours = gameDataLoader.getTeamColours(this.choices[j], k);
                            for (int l = 0; l < 3; ++l) {
                                array[j][k][l] = ((0xFF000000 | teamColours[l][0] << 16 & 0xFF0000) | (teamColours[l][1] << 8 & 0xFF00) | (teamColours[l][2] & 0xFF));
                            }
                        }
                    }
                    // pixel positions in the kit template whose colours are replaced by the team colours
                    final int[] array2 = { 76, 586, 246 };
                    // These starting values are overwritten by the sampled template pixels before
                    // any comparison.
                    final int[] array3 = { 65280, 16711680, 255 };
                    for (int n7 = 0; n7 < 2; ++n7) {
                        for (int n8 = 0; n8 < 2; ++n8) {
                            // Each team and kit gets a fresh copy of the template pixels, so
                            // recolouring one kit leaves the others untouched.
                            final int[] array4 = new int[this.formTemplate.getWidth() * this.formTemplate.getHeight()];
                            this.formTemplate.getRGB(array4, 0, this.formTemplate.getWidth(), 0, 0, this.formTemplate.getWidth(), this.formTemplate.getHeight());
                            for (int n9 = 0; n9 < array2.length; ++n9) {
                                // Samples the key colours from the template itself.
                                array3[n9] = array4[array2[n9]];
                            }
                            // A pixel equal to key colour n takes team colour n; the first
                            // matching key wins, and a replaced pixel is not compared again.
                            for (int n10 = 0; n10 < array4.length; ++n10) {
                                for (int n11 = 0; n11 < array3.length; ++n11) {
                                    if (array4[n10] == array3[n11]) {
                                        array4[n10] = array[n7][n8][n11];
                                        break;
                                    }
                                }
                                this.formImages[n7][n8] = Image.createRGBImage(array4, this.formTemplate.getWidth(), this.formTemplate.getHeight(), true);
                            }
                        }
                    }
                    // The template is not needed once all four kits are built.
                    this.formTemplate = null;
                }
                catch (IOException ex2) {}
                this.records = gameDataLoader.getFormationStructures();
                this.widths[0] = gameDataLoader.getTeamPower(this.choices[0]);
                this.widths[1] = gameDataLoader.getTeamPower(this.choices[1]);
                this.rowCount = 2;
                for (int n12 = 0; n12 < 2; ++n12) {
                    this.leftTexts[n12] = gameDataLoader.getTeamNames(this.choices[n12])[0];
                    // Team n starts in kit n, which matches option 0 of row 0 (optionIndex[0] = 0).
                    this.checkedFlags[n12] = n12;
                    // Each team's label comes from its own stored formation.
                    this.rightTexts[n12] = new StringBuffer().append("").append(this.records[gameDataLoader.getTeamFormation(this.choices[n12])][1]).append("-").append(this.records[gameDataLoader.getTeamFormation(this.choices[n12])][2]).append("-").append(this.records[gameDataLoader.getTeamFormation(this.choices[n12])][3]).toString();
                }
                this.optionCounts = new int[this.rowCount];
                this.optionCounts[0] = 4;
                this.optionCounts[1] = this.records.length;
                this.levelCount = this.records.length;
                this.title = this.textTable.getText(0);
                this.labels = new String[this.rowCount];
                this.labels[0] = this.textTable.getText(1);
                this.labels[1] = this.textTable.getText(2);
                // Both rows have width levelCount, and row 0 writes indices 0 to 3, so at least
                // four formation records are needed.
                SelectionCanvas.optionTexts = new String[this.rowCount][this.levelCount];
                SelectionCanvas.optionTexts[0][0] = this.textTable.getText(3);
                SelectionCanvas.optionTexts[0][1] = this.textTable.getText(4);
                SelectionCanvas.optionTexts[0][2] = this.textTable.getText(5);
                SelectionCanvas.optionTexts[0][3] = this.textTable.getText(6);
                for (int n13 = 0; n13 < this.records.length; ++n13) {
                    SelectionCanvas.optionTexts[1][n13] = new StringBuffer().append("").append(this.records[n13][1]).append("-").append(this.records[n13][2]).append("-").append(this.records[n13][3]).toString();
                }
                this.selectedRow = 0;
                SelectionCanvas.optionIndex = new int[this.rowCount];
                SelectionCanvas.optionIndex[0] = 0;
                // The formation row starts at team 0's formation.
                SelectionCanvas.optionIndex[1] = gameDataLoader.getTeamFormation(this.choices[0]);
                this.lineGap = 3;
                this.phase = 0;
            }
            // Requesting the next paint keeps the loading chain going; once phase is 0, it gives
            // the first menu frame.
            this.repaint();
            this.serviceRepaints();
            return;
        }
        // The frame is drawn as four copies of one quadrant image, so it measures twice the image
        // size; its top-left corner is at (15, 20).
        final int n14 = this.frame.getWidth() << 1;
        final int n15 = this.frame.getHeight() << 1;
        // The first row starts two text lines below the title at y = 25; a text line is glyph
        // height plus lineGap. With 10 px glyphs, a line is 13 px and the first row is at 51.
        final int n19 = 25 + 2 * (this.midlet.font1yuksekligi[this.midlet.dilturu] + this.lineGap);
        // Each row takes three lines (label, value, gap). With an 80 px frame image and 13 px
        // lines this gives (160 - 31 - 5) / 39 = 3 rows, capped below to rowCount 2.
        final int n21 = (n15 - (n19 - 20) - 5) / (3 * (this.midlet.font1yuksekligi[this.midlet.dilturu] + this.lineGap));
        this.visibleRows = ((n21 > this.rowCount) ? this.rowCount : n21);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(192, 192, 192);
        // The +1 tiles cover any remainder that doesn't divide evenly.
        for (int n22 = 0; n22 < this.screenWidth / this.background.getWidth() + 1; ++n22) {
            for (int n23 = 0; n23 < this.screenHeight / this.background.getHeight() + 1; ++n23) {
                graphics.drawImage(this.background, n22 * this.background.getWidth(), n23 * this.background.getHeight(), 20);
            }
        }
        // Transforms 0 to 3 are none, TRANS_MIRROR_ROT180 (vertical flip), TRANS_MIRROR and
        // TRANS_ROT180, so each quadrant mirrors the top-left one.
        graphics.drawRegion(this.frame, 0, 0, this.frame.getWidth(), this.frame.getHeight(), 0, 15, 20, 20);
        graphics.drawRegion(this.frame, 0, 0, this.frame.getWidth(), this.frame.getHeight(), 1, 15, 20 + this.frame.getHeight(), 20);
        graphics.drawRegion(this.frame, 0, 0, this.frame.getWidth(), this.frame.getHeight(), 2, 15 + this.frame.getWidth(), 20, 20);
        graphics.drawRegion(this.frame, 0, 0, this.frame.getWidth(), this.frame.getHeight(), 3, 15 + this.frame.getWidth(), 20 + this.frame.getHeight(), 20);
        if (n19 - 25 >= this.midlet.font1yuksekligi[this.midlet.dilturu] + this.lineGap) {
            final int n24 = (this.screenWidth - this.title.length() * this.midlet.font1genisligi[this.midlet.dilturu]) / 2;
            for (int n25 = 0; n25 < this.title.length(); ++n25) {
                final int index2 = this.midlet.font1harfleri[this.midlet.dilturu].indexOf(this.title.substring(n25, n25 + 1).toUpperCase());
                final int n26 = index2 % this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                final int n27 = index2 / this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                graphics.drawRegion(this.fontImages[this.midlet.dilturu], n26 * this.midlet.font1genisligi[this.midlet.dilturu], n27 * this.midlet.font1yuksekligi[this.midlet.dilturu], this.midlet.font1genisligi[this.midlet.dilturu], this.midlet.font1yuksekligi[this.midlet.dilturu], 0, n24 + n25 * this.midlet.font1genisligi[this.midlet.dilturu], 25, 20);
            }
        }
        for (int n28 = 0; n28 < this.visibleRows; ++n28) {
            // On-screen row n28 shows row n28 + scrollOffset; each label is centred on its own
            // length.
            final int n29 = (this.screenWidth - this.labels[n28 + this.scrollOffset].length() * this.midlet.font1genisligi[this.midlet.dilturu]) / 2;
            final int n30 = n19 + n28 * 3 * (this.midlet.font1yuksekligi[this.midlet.dilturu] + this.lineGap);
            for (int n31 = 0; n31 < this.labels[n28 + this.scrollOffset].length(); ++n31) {
                final int index3 = this.midlet.font1harfleri[this.midlet.dilturu].indexOf(this.labels[n28 + this.scrollOffset].substring(n31, n31 + 1).toUpperCase());
                final int n32 = index3 % this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                final int n33 = index3 / this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                graphics.drawRegion(this.fontImages[this.midlet.dilturu], n32 * this.midlet.font1genisligi[this.midlet.dilturu], n33 * this.midlet.font1yuksekligi[this.midlet.dilturu], this.midlet.font1genisligi[this.midlet.dilturu], this.midlet.font1yuksekligi[this.midlet.dilturu], 0, n29 + n31 * this.midlet.font1genisligi[this.midlet.dilturu], n30, 20);
            }
            // Shows the row's current value; the selected row is wrapped in "< >", and centring
            // uses the wrapped length.
            String s = SelectionCanvas.optionTexts[n28 + this.scrollOffset][SelectionCanvas.optionIndex[n28 + this.scrollOffset]];
            if (n28 + this.scrollOffset == this.selectedRow) {
                s = new StringBuffer().append("< ").append(s).append(" >").toString();
            }
            final int n34 = (this.screenWidth - s.length() * this.midlet.font1genisligi[this.midlet.dilturu]) / 2;
            // The value sits one text line below its label, and rows are spaced three lines apart.
            final int n35 = n19 + this.midlet.font1yuksekligi[this.midlet.dilturu] + this.lineGap + n28 * 3 * (this.midlet.font1yuksekligi[this.midlet.dilturu] + this.lineGap);
            for (int n36 = 0; n36 < s.length(); ++n36) {
                final int index4 = this.midlet.font1harfleri[this.midlet.dilturu].indexOf(s.substring(n36, n36 + 1).toUpperCase());
                final int n37 = index4 % this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                final int n38 = index4 / this.midlet.font1satirindakiharfadedi[this.midlet.dilturu];
                graphics.drawRegion(this.fontImages[this.midlet.dilturu], n37 * this.midlet.font1genisligi[this.midlet.dilturu], n38 * this.midlet.font1yuksekligi[this.midlet.dilturu], this.midlet.font1genisligi[this.midlet.dilturu], this.midlet.font1yuksekligi[this.midlet.dilturu], 0, n34 + n36 * this.midlet.font1genisligi[this.midlet.dilturu], n35, 20);
            }
        }
        // Team panel with five lines per team: name, power bar, kit, spacer, formation label.
        // array6 marks text lines (0) and graphic lines (1).
        final String[][] array5 = new String[5][2];
        final int[] array6 = { 0, 1, 1, 0, 0 };
        for (int n39 = 0; n39 < 2; ++n39) {
            array5[0][n39] = this.leftTexts[n39];
            array5[1][n39] = "";
            array5[2][n39] = "";
            array5[3][0] = "";
            array5[3][1] = "";
            array5[4][n39] = this.rightTexts[n39];
        }
        // When dilturu is not 0, team names use font 0 and the other text lines use font 1; when
        // it is 0, everything uses font 0.
        final int[] array7 = { 0, 1, 1, 1, 1 };
        for (int n40 = 0; n40 < array5.length; ++n40) {
            int n41 = 0;
            if (this.midlet.dilturu != 0) {
                n41 = array7[n40];
            }
            int n42 = 135 + n40 * 15;
            if (n40 > 1) {
                n42 += 5;
            }
            if (n40 > 2) {
                n42 += this.formImages[0][0].getHeight() - 5;
            }
            for (int n43 = 0; n43 < 2; ++n43) {
                int n44 = 5;
                if (n40 >= 2) {
                    n44 += 17;
                }
                if (n40 == 3) {
                    n44 += 8;
                }
                else if (n40 == 4) {
                    n44 -= 8;
                }
                // Left team positions are measured from the frame's left edge at x = 15.
                int n45 = n44 + 15;
                if (array6[n40] == 0) {
                    if (n43 == 1) {
                        // Right team text is right-aligned to the frame's right edge (n14 + 15)
                        // minus the same inset.
                        n45 = n14 + 15 - n44 - array5[n40][n43].length() * this.midlet.font1genisligi[n41];
                    }
                    for (int n46 = 0; n46 < array5[n40][n43].length(); ++n46) {
                        final int index5 = this.midlet.font1harfleri[n41].indexOf(array5[n40][n43].substring(n46, n46 + 1).toUpperCase());
                        final int n47 = index5 % this.midlet.font1satirindakiharfadedi[n41];
                        final int n48 = index5 / this.midlet.font1satirindakiharfadedi[n41];
                        graphics.drawRegion(this.fontImages[n41], n47 * this.midlet.font1genisligi[n41], n48 * this.midlet.font1yuksekligi[n41], this.midlet.font1genisligi[n41], this.midlet.font1yuksekligi[n41], 0, n45 + n46 * this.midlet.font1genisligi[n41], n42, 20);
                    }
                }
                else if (array6[n40] == 1) {
                    int n49 = 20;
                    int n50 = 0;
                    if (n43 == 1) {
                        // Right team graphics use anchor 24 (TOP|RIGHT) at the mirrored inset, and
                        // its power bar is drawn with TRANS_MIRROR, so it extends leftwards.
                        n45 = n14 + 15 - n44;
                        n49 = 24;
                        n50 = 2;
                    }
                    if (n40 == 1) {
                        // Only the first power/2 columns of the bar image are shown; drawRegion
                        // requires that width to fit within the image.
                        graphics.drawRegion(this.powerBar, 0, 0, this.widths[n43] / 2, this.powerBar.getHeight(), n50, n45, n42, n49);
                    }
                    else if (n40 == 2) {
                        // The shadow is drawn over the kit at the same spot.
                        graphics.drawImage(this.formImages[n43][this.checkedFlags[n43]], n45, n42, n49);
                        graphics.drawImage(this.shadow, n45, n42, n49);
                    }
                }
            }
        }
        final int n51 = this.screenWidth >> 1;
        int n52 = 50;
        int n53 = 50;
        // Each arrow's source row in menuArrows is 39 while the selection can still move that way,
        // and 50 at the first or last row.
        if (this.selectedRow > 0) {
            n52 = 39;
        }
        if (this.selectedRow < this.rowCount - 1) {
            n53 = 39;
        }
        // Anchor 40 is BOTTOM|RIGHT and 36 is BOTTOM|LEFT: the up arrow ends 2 px left of centre
        // and the down arrow starts 2 px right of it.
        graphics.drawRegion(this.menuArrows, 0, n52, 8, 10, 0, n51 - 2, this.screenHeight - 2, 40);
        graphics.drawRegion(this.menuArrows, 8, n53, 8, 10, 0, n51 + 2, this.screenHeight - 2, 36);
        // Two 16×10 icons in the bottom-left and bottom-right corners, 2 px above the bottom.
        graphics.drawRegion(this.menuArrows, 0, 0, 16, 10, 0, 1, this.screenHeight - 2, 36);
        graphics.drawRegion(this.menuArrows, 0, 30, 16, 10, 0, this.screenWidth, this.screenHeight - 2, 40);
    }
    
    /**
     * The soft keys leave the screen; directional game actions change selectedRow or optionIndex
     * and request a repaint.
     */
    protected final void keyPressed(final int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        // '#' and '*' are accepted as alternatives to the soft keys.
        if (keyCode == this.midlet.sagSoftTusu || keyCode == KEY_POUND) {
            // Drops image and text references before the next screen takes over.
            this.textTable = null;
            this.background = null;
            this.frame = null;
            this.fontImages[0] = null;
            this.fontImages[1] = null;
            this.menuArrows = null;
            this.powerBar = null;
            this.formImages[0][0] = null;
            this.formImages[0][1] = null;
            this.formImages[1][0] = null;
            this.formImages[1][1] = null;
            this.shadow = null;
            // Makes the coming hideNotify skip stopping the music.
            this.leaving = true;
            if (this.midlet.optionsMenu != null) {
                this.midlet.optionsMenu = null;
            }
            (this.midlet.optionsMenu = new OptionsMenu(this.midlet)).menuFirstItem = this.menuFirstItem;
            this.midlet.optionsMenu.inputLocked = this.tournamentMatch;
            this.midlet.optionsMenu.resumed = true;
            this.midlet.optionsMenu.suspended = true;
            this.midlet.optionsMenu.savedSelections[0] = this.choices[0];
            this.midlet.optionsMenu.savedSelections[1] = this.choices[1];
            this.midlet.optionsMenu.lastChoice = this.stadium;
            // The menu is made current before its full-screen mode is set and it is initialised.
            Display.getDisplay(this.midlet).setCurrent(this.midlet.optionsMenu);
            this.midlet.optionsMenu.setFullScreenMode(true);
            this.midlet.optionsMenu.initialize();
        }
        else if (keyCode == this.midlet.solSoftTusu || keyCode == KEY_STAR) {
            this.goToGameScreen();
        }
        else if (gameAction == UP) {
            // Clamps at row 0 and scrolls up when the selection goes above the first visible row.
            --this.selectedRow;
            if (this.selectedRow < 0) {
                this.selectedRow = 0;
            }
            if (this.selectedRow < this.scrollOffset) {
                --this.scrollOffset;
            }
            this.repaint();
        }
        else if (gameAction == DOWN) {
            // Clamps at the last row and scrolls down when the selection passes the last visible
            // row.
            ++this.selectedRow;
            if (this.selectedRow > this.rowCount - 1) {
                this.selectedRow = this.rowCount - 1;
            }
            if (this.selectedRow >= this.scrollOffset + this.visibleRows) {
                ++this.scrollOffset;
            }
            this.repaint();
        }
        else if (gameAction == FIRE) {
            this.goToGameScreen();
        }
        else if (gameAction == LEFT) {
            // Wraps around: with 4 options, 0 goes to 3.
            --SelectionCanvas.optionIndex[this.selectedRow];
            if (SelectionCanvas.optionIndex[this.selectedRow] < 0) {
                // Option values wrap around: below 0 goes to the last option, and past the last
                // goes back to 0.
                SelectionCanvas.optionIndex[this.selectedRow] = this.optionCounts[this.selectedRow] - 1;
            }
            // Kit combinations: 0 gives kits (0, 1), 1 gives (1, 1), 2 gives (1, 0), 3 gives (0,
            // 0). The RIGHT branch repeats this table, so both must change together.
            if (this.selectedRow == 0) {
                switch (SelectionCanvas.optionIndex[this.selectedRow]) {
                    case 0: {
                        this.checkedFlags[0] = 0;
                        this.checkedFlags[1] = 1;
                        break;
                    }
                    case 1: {
                        this.checkedFlags[0] = 1;
                        this.checkedFlags[1] = 1;
                        break;
                    }
                    case 2: {
                        this.checkedFlags[0] = 1;
                        this.checkedFlags[1] = 0;
                        break;
                    }
                    case 3: {
                        this.checkedFlags[0] = 0;
                        this.checkedFlags[1] = 0;
                        break;
                    }
                }
            }
            else if (this.selectedRow == 1) {
                // Only team 0's formation label follows this row.
                this.rightTexts[0] = new StringBuffer().append("").append(this.records[SelectionCanvas.optionIndex[this.selectedRow]][1]).append("-").append(this.records[SelectionCanvas.optionIndex[this.selectedRow]][2]).append("-").append(this.records[SelectionCanvas.optionIndex[this.selectedRow]][3]).toString();
            }
            this.repaint();
        }
        else if (gameAction == RIGHT) {
            // Wraps around: with 4 options, 3 goes to 0.
            ++SelectionCanvas.optionIndex[this.selectedRow];
            if (SelectionCanvas.optionIndex[this.selectedRow] > this.optionCounts[this.selectedRow] - 1) {
                SelectionCanvas.optionIndex[this.selectedRow] = 0;
            }
            if (this.selectedRow == 0) {
                switch (SelectionCanvas.optionIndex[this.selectedRow]) {
                    case 0: {
                        this.checkedFlags[0] = 0;
                        this.checkedFlags[1] = 1;
                        break;
                    }
                    case 1: {
                        this.checkedFlags[0] = 1;
                        this.checkedFlags[1] = 1;
                        break;
                    }
                    case 2: {
                        this.checkedFlags[0] = 1;
                        this.checkedFlags[1] = 0;
                        break;
                    }
                    case 3: {
                        this.checkedFlags[0] = 0;
                        this.checkedFlags[1] = 0;
                        break;
                    }
                }
            }
            else if (this.selectedRow == 1) {
                this.rightTexts[0] = new StringBuffer().append("").append(this.records[SelectionCanvas.optionIndex[this.selectedRow]][1]).append("-").append(this.records[SelectionCanvas.optionIndex[this.selectedRow]][2]).append("-").append(this.records[SelectionCanvas.optionIndex[this.selectedRow]][3]).toString();
            }
            this.repaint();
        }
    }
    
    @Override
    protected final void keyRepeated(final int n) {
        this.keyPressed(n);
    }
    
    /**
     * Releases the images, stops the music if muzikdurumu is set, and builds a GameScreen from the
     * choices. Its formation is the formation row's value, not the team's stored one. Full-screen
     * mode is set before the screen is made current, and start runs after that.
     */
    private void goToGameScreen() {
        this.textTable = null;
        this.background = null;
        this.frame = null;
        this.fontImages[0] = null;
        this.fontImages[1] = null;
        this.menuArrows = null;
        this.powerBar = null;
        this.formImages[0][0] = null;
        this.formImages[0][1] = null;
        this.formImages[1][0] = null;
        this.formImages[1][1] = null;
        this.shadow = null;
        // leaving stays false here, so the following hideNotify also calls stop; any exceptions
        // are ignored.
        if (this.midlet.muzikdurumu) {
            try {
                this.midlet.muzikcalar.stop();
            }
            catch (Exception ex) {}
        }
        this.midlet.gameScreen = new GameScreen(this.midlet);
        this.midlet.gameScreen.tournamentMatch = this.tournamentMatch;
        this.midlet.gameScreen.choices[0] = this.choices[0];
        this.midlet.gameScreen.choices[1] = this.choices[1];
        this.midlet.gameScreen.checkedFlags[0] = (short)this.checkedFlags[0];
        this.midlet.gameScreen.checkedFlags[1] = (short)this.checkedFlags[1];
        this.midlet.gameScreen.stadium = this.stadium;
        this.midlet.gameScreen.formation = SelectionCanvas.optionIndex[1];
        this.midlet.gameScreen.setFullScreenMode(true);
        Display.getDisplay(this.midlet).setCurrent(this.midlet.gameScreen);
        this.midlet.gameScreen.start();
    }
    
    @Override
    protected final void showNotify() {
        if (!this.busy) {
            if (this.midlet.muzikdurumu) {
                try {
                    this.midlet.muzikcalar.setLoopCount(-1);
                    this.midlet.muzikcalar.start();
                    this.midlet.muzikdurumu = true;
                }
                catch (Exception ex) {}
            }
            this.repaint();
        }
    }
    
    @Override
    protected final void hideNotify() {
        // leaving is reset afterwards, so only the one hide that follows the back key is skipped.
        if (this.midlet.muzikdurumu && !this.leaving) {
            try {
                this.midlet.muzikcalar.stop();
            }
            catch (Exception ex) {}
        }
        this.leaving = false;
    }
}
