/*
 * Runs a 16-team league in which every team meets every other once, shown as a set of menu views
 * on one canvas. The constructor sizes the tables, and initialize must run before the first paint
 * because it loads the images, the text table and the team data. On its first call, initialize
 * shuffles teams into slots, builds the whole schedule and simulates round 0 except the player's
 * match. Later calls with restoreRequested set add the player's score to the table. handleSelect
 * moves between views, hands the player's match to an OptionsMenu, or advances a round. updateMenu
 * rebuilds title, subtitle and menuLines, and paint draws them with bitmap fonts.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TournamentCanvas extends Canvas {
    /**
     * Copied from the game in the constructor; paint uses them to centre text, tile the background
     * and place the soft-key icons.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Text set passed to Localisation.
     */
    private int textSet = 8;
    /**
     * Number of valid rows in menuLines for the current view; it bounds cursorIndex and caps
     * visibleLines.
     */
    private int itemCount;
    /**
     * Size of menuLines (16). It must be at least the largest itemCount any view sets: 16
     * standings rows in state 1 and 15 rounds in state 3.
     */
    private int listLength;

    /**
     * Current view: 0 is the four-entry hub, 1 standings, 2 one round's fixtures, 3 the round
     * list, 4 one team's figures, 5 one match.
     */
    public int screenState;
    /**
     * View that back returns to from state 2: 0 when the fixtures were opened from the hub, 3 when
     * opened from the round list.
     */
    private int previousState;
    private int cursorIndex;
    /**
     * Cursor and scroll of the list saved on entering state 4 or 5, so back restores the same list
     * position.
     */
    private int savedCursor;
    private int scrollOffset;
    private int savedScroll;

    /**
     * Field initialisers run in order, so maxRound is 15 and matchesPerRound is 8. setupTeams
     * wraps slot numbers with the literal 15, so the schedule matches these fields only while
     * teamCount is 16.
     */
    private int teamCount = 16;
    private int maxRound = this.teamCount - 1;
    private int matchesPerRound = this.teamCount >> 1;

    /**
     * A team id, not a slot: it is compared against teamOrder[slot] to find the player's matches.
     */
    private int selectedTeam;
    /**
     * Round whose fixtures states 2 and 5 show; it can be any round, including ones not yet
     * played.
     */
    private int displayRound;
    /**
     * Position in rankOrder picked in the standings, so state 4 shows the team ranked there, not
     * slot number selectedTeamIndex.
     */
    private int selectedTeamIndex;
    /**
     * Index of the current round, 0 to maxRound - 1.
     */
    public int round;
    /**
     * Absolute row of matchTable, that is displayRound * matchesPerRound plus the row picked in
     * state 2.
     */
    private int selectedMatch;

    /**
     * Layout values reset by updateMenu for every view; paint uses them to place rows and to work
     * out visibleLines.
     */
    private int lineHeight;
    private int textTop;
    private int bottomMargin;
    private int visibleLines;
    /**
     * Upper bound for the random stadium stored in matchTable column 4.
     */
    private int stadiumCount;

    private Image backgroundImage;
    private Image frameImage;
    private Image menuImage;
    private Image selectImage;
    /**
     * Two font sheets; the index, 0 or 1, also selects the matching entry of the game's font1
     * arrays.
     */
    private Image[] fontImages;

    private Taso3D game = null;
    /**
     * Copied back into the new MenuScreen when this canvas is left.
     */
    public int menuFirstItem;

    private String title;
    private String subtitle;
    private String[] menuLines;

    /**
     * Set just before this canvas gives up the display, so hideNotify leaves the music playing;
     * hideNotify clears it again.
     */
    private boolean leaving;
    public boolean paused;
    /**
     * True once the player's match in the current round has a result; it decides what the first
     * hub entry does and whether current-round scores are shown.
     */
    public boolean roundComplete;
    /**
     * Set by other code before initialize is called again, so that initialize records the player's
     * score from statisticsCanvas.
     */
    public boolean restoreRequested;

    /**
     * teamOrder maps a slot (0 to 15) to a team id; rankOrder maps a table position to a slot.
     * matchTable and teamStats are both indexed by slot.
     */
    private int[] teamOrder;
    private int[] rankOrder;
    // per match: first team slot, second team slot, their goals, random value handed to the match screen
    private int[][] matchTable;
    // per team: played, won, drawn, lost, goals for, goals against, points
    private int[][] teamStats;

    private Random random;
    private GameDataLoader teamData;
    private Localisation textTable;

    /**
     * Sizes the tables only: matchTable gets 15 * 8 = 120 rows, one per match of the season.
     * Images, text and the schedule come later from initialize.
     */
    public TournamentCanvas(Taso3D game) {
        this.game = game;
        this.screenWidth = this.game.ekraneni;
        this.screenHeight = this.game.ekranboyu;
        this.paused = false;
        this.listLength = this.teamCount;
        this.menuLines = new String[this.listLength];
        this.cursorIndex = 0;
        this.scrollOffset = 0;
        this.round = 0;
        this.selectedTeamIndex = 0;
        this.roundComplete = false;
        this.displayRound = 0;
        this.selectedMatch = 0;
        this.teamStats = new int[this.teamCount][7];
        this.rankOrder = new int[this.teamCount];
        this.matchTable = new int[this.maxRound * this.matchesPerRound][5];
        this.random = new Random();
    }

    /**
     * Prepares the canvas each time it is shown. The schedule is drawn only when round is 0, no
     * result exists yet and the game's turnuvaoynaniyor flag is clear, so a return from a match
     * keeps the running season.
     */
    public final void initialize() {
        if (this.game.menuScreen != null) {
            this.game.menuScreen = null;
        }
        this.leaving = false;
        this.paused = false;
        this.screenState = 0;
        // If any image fails to load, a modal alert with no timeout replaces the display, and the
        // method still carries on to the text and team setup.
        try {
            this.fontImages = new Image[2];
            backgroundImage = Image.createImage("/resimler/arkaplan.png");
            frameImage = Image.createImage("/resimler/cerceve.png");
            fontImages[0] = Image.createImage(game.font1resmi[0]);
            fontImages[1] = Image.createImage(game.font1resmi[1]);
            menuImage = Image.createImage("/resimler/menusecim3.png");
            selectImage = Image.createImage("/resimler/secimcerceve.png");
        } catch (Exception _ex) {
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this.game).setCurrent(alert);
        }
        if (this.round == 0 && !this.roundComplete && !this.game.turnuvaoynaniyor) {
            // Takes the same array object, not a copy, so setupTeams shuffles the array that
            // selectCanvas holds.
            this.teamOrder = this.game.selectCanvas.sortedTeams;
        }
        this.textTable = new Localisation(this.textSet, this.game.dilno);
        this.teamData = new GameDataLoader();
        this.stadiumCount = this.teamData.stadiumCount;
        // stadiumCount and teamData must already be set here: setupTeams uses stadiumCount and
        // generateRound uses teamData.
        if (this.round == 0 && !this.roundComplete && !this.game.turnuvaoynaniyor) {
            this.selectedTeam = this.game.selectCanvas.chosenTeam;
            setupTeams();
            generateRound(this.round);
            sortRanking();
            // This flag stops later calls from drawing a new schedule. It is cleared when the final
            // round is finished, or by SelectCanvas when a new tournament is started.
            this.game.turnuvaoynaniyor = true;
        }
        // selectCanvas is released only after teamOrder and selectedTeam have been read from it.
        if (this.game.selectCanvas != null) {
            this.game.selectCanvas = null;
        }
        // This restore path reads the player's score from statisticsCanvas, so it must run before
        // statisticsCanvas is released below.
        if (this.restoreRequested) {
            applyMatchResult(this.round);
            this.roundComplete = true;
            this.screenState = 0;
            this.cursorIndex = 0;
            this.scrollOffset = 0;
            this.restoreRequested = false;
        }
        if (this.game.optionsMenu != null) {
            this.game.optionsMenu = null;
        }
        if (this.game.statisticsCanvas != null) {
            this.game.statisticsCanvas = null;
        }
        updateMenu(this.screenState);
        repaint();
    }

    /**
     * Simulates every match of the given round except the player's and adds the results to
     * teamStats. Outcome weights come from team power: for powers 60 and 40 the mean is 50 and the
     * gaps are +10 and -10. The weights become 60+40=100, 40-40=0 and 50-20=30, and the 0 is
     * raised to 10. A roll below 100 in nextInt(140) is a home win, 100 to 109 an away win, and
     * 110 to 139 a draw.
     */
    private void generateRound(int round) {
        for (int i = 0; i < this.matchesPerRound; i++) {
            int m = round * this.matchesPerRound + i;
            // the player's own match is not simulated here
            if (this.teamOrder[this.matchTable[m][0]] == this.selectedTeam || this.teamOrder[this.matchTable[m][1]] == this.selectedTeam) {
                continue;
            }

            int[] power = new int[3];
            power[0] = this.teamData.getTeamPower(this.teamOrder[this.matchTable[m][0]]);
            power[1] = this.teamData.getTeamPower(this.teamOrder[this.matchTable[m][1]]);
            // power[2], the draw weight, starts at the mean. Each side's gap from the mean is then
            // multiplied by five in total, while the draw weight loses twice the gap, so uneven
            // matches are rarely drawn.
            power[2] = (power[0] + power[1]) >> 1;
            int[] diff = {power[0] - power[2], power[1] - power[2]};
            power[0] += diff[0] << 2;
            power[1] += diff[1] << 2;
            power[2] -= Math.abs(diff[0]) << 1;
            for (int i2 = 0; i2 < power.length; i2++) {
                // The floor of 10 keeps the random bound positive and makes every outcome
                // possible. It also keeps the divisor of the ratio below from being zero.
                if (power[i2] < 10) {
                    power[i2] = 10;
                }
            }
            int e = this.random.nextInt(power[0] + power[1] + power[2]);
            int r = 0;
            if (e < power[0]) {
                r = 0;
            } else if (e < power[0] + power[1]) {
                r = 1;
            } else {
                r = 2;
            }
            if (r != 2) {
                // a is the losing side (0 home, 1 away). Its goals are drawn first: 0 with 50%, 1
                // with 30% and 2 with 20% chance.
                int a = 1 - r;
                int[] d = {50, 80, 100};
                int goalRoll = this.random.nextInt(100);
                for (int i2 = 0; i2 < d.length; i2++) {
                    if (goalRoll < d[i2]) {
                        this.matchTable[m][a + 2] = i2;
                        break;
                    }
                }
                int[][] margins = {{50, 30, 15, 5}, {45, 30, 20, 5}, {40, 30, 20, 10}, {35, 30, 25, 10}, {30, 30, 25, 15}};
                // Winner power over loser power after the floor. For the example above, 100 / 10 =
                // 10, which reaches 6.35 and takes the widest margins. When the weaker side wins
                // the ratio is below 1, so row 0 is used.
                float ratio = (float) power[r] / power[a];
                float[] d2 = {1.09f, 2.27f, 3.54f, 4.9f, 6.35f};
                // A ratio of 6.35 or more keeps the last row.
                int row = margins.length - 1;
                for (int i2 = 0; i2 < d2.length; i2++) {
                    if (ratio < d2[i2]) {
                        row = i2;
                        break;
                    }
                }
                // Each row gives the chances in percent of winning by 1, 2, 3 and 4 goals, taken
                // in turn from a roll of 0 to 99. The winner's tally is the loser's plus the
                // matched column index plus 1, so a decided match never ends level.
                int marginRoll = this.random.nextInt(100);
                // Every margins row adds up to 100, so a roll of 0 to 99 always meets a column. In
                // row 0, a roll of 85 passes 50 (35 left) and 30 (5 left), then falls below 15,
                // giving a three-goal margin.
                for (int i2 = 0; i2 < margins[row].length; i2++) {
                    if (marginRoll < margins[row][i2]) {
                        this.matchTable[m][r + 2] = this.matchTable[m][a + 2] + i2 + 1;
                        break;
                    }
                    marginRoll -= margins[row][i2];
                }
            } else {
                // Both sides get the same tally: 0 with 30%, 1 with 25%, 2 with 20%, 3 with 15%
                // and 4 with 10% chance.
                int[] d = {30, 55, 75, 90, 100};
                int goalRoll = this.random.nextInt(100);
                for (int i2 = 0; i2 < d.length; i2++) {
                    if (goalRoll < d[i2]) {
                        this.matchTable[m][2] = i2;
                        break;
                    }
                }
                this.matchTable[m][3] = this.matchTable[m][2];
            }
            // Updates both slots in one pass: goals for come from the team's own column and goals
            // against from the other column. A win adds 3 points, a draw 1, and a loss only adds
            // to the lost count.
            for (int i2 = 0; i2 < 2; i2++) {
                teamStats[this.matchTable[m][i2]][0]++;
                teamStats[this.matchTable[m][i2]][4] = teamStats[this.matchTable[m][i2]][4] + this.matchTable[m][i2 + 2];
                teamStats[this.matchTable[m][i2]][5] = teamStats[this.matchTable[m][i2]][5] + this.matchTable[m][1 - i2 + 2];
                if (r == 2) {
                    teamStats[this.matchTable[m][i2]][2]++;
                    teamStats[this.matchTable[m][i2]][6]++;
                } else if (r == i2) {
                    teamStats[this.matchTable[m][i2]][1]++;
                    teamStats[this.matchTable[m][i2]][6] = teamStats[this.matchTable[m][i2]][6] + 3;
                } else if (r == 1 - i2) {
                    teamStats[this.matchTable[m][i2]][3]++;
                }
            }
        }
    }

    // insertion sort by points, then goal difference, then goals scored
    private void sortRanking() {
        // For each i, the earlier rows are already in order. The row at i is moved in front of the
        // first row it strictly beats, and the rows between are shifted down. Ties therefore keep
        // their previous order, and rankOrder must already hold every slot once, as setupTeams
        // leaves it.
        for (int i = 1; i < this.teamCount; i++) {
            int p = 0;
            while (p < i) {
                if (teamStats[this.rankOrder[i]][6] > teamStats[this.rankOrder[p]][6] || (teamStats[this.rankOrder[i]][6] == teamStats[this.rankOrder[p]][6] && teamStats[this.rankOrder[i]][4] - teamStats[this.rankOrder[i]][5] > teamStats[this.rankOrder[p]][4] - teamStats[this.rankOrder[p]][5]) || (teamStats[this.rankOrder[i]][6] == teamStats[this.rankOrder[p]][6] && teamStats[this.rankOrder[i]][4] - teamStats[this.rankOrder[i]][5] == teamStats[this.rankOrder[p]][4] - teamStats[this.rankOrder[p]][5] && teamStats[this.rankOrder[i]][4] > teamStats[this.rankOrder[p]][4])) {
                    int k = this.rankOrder[i];
                    for (int q = i; q > p; q--) {
                        this.rankOrder[q] = this.rankOrder[q - 1];
                    }
                    this.rankOrder[p] = k;
                    break;
                }
                p++;
            }
        }
    }

    /**
     * Shuffles teams into slots, fills rankOrder with the slots in order, and writes all 120
     * fixtures with zero scores and a random stadium. It must run after stadiumCount is set and
     * before the first generateRound.
     */
    private void setupTeams() {
        for (int i = 0; i < this.teamCount; i++) {
            // Each slot is swapped with a randomly chosen different slot. teamOrder is the array
            // received from selectCanvas, so the shuffle happens in that same array. rankOrder
            // starts as the identity list of slots.
            int p = i;
            do {
                p = this.random.nextInt(this.teamCount);
            } while (i == p);
            int k = this.teamOrder[i];
            this.teamOrder[i] = this.teamOrder[p];
            this.teamOrder[p] = k;
            this.rankOrder[i] = i;
        }
        // round-robin pairing: slot 0 stays fixed, the other slots rotate each round
        for (int i = 0; i < this.maxRound; i++) {
            for (int p = 0; p < this.matchesPerRound; p++) {
                int m = i * this.matchesPerRound + p;
                int a = 0;
                int b = 0;
                // In round i, match p pairs slot i+p with slot 15-p+i, each brought back into 1 to
                // 15 by subtracting 15, and match 0 uses slot 0 instead of i+0. Round 0 gives
                // 0-15, 1-14 … 7-8; round 1 gives 0-1, 2-15 … 8-9. The largest raw value is 29, so
                // one subtraction is enough.
                a = p == 0 ? 0 : i + p;
                if (a > 15) {
                    a = a - 15;
                }
                this.matchTable[m][0] = a;
                b = (15 - p) + i;
                if (b > 15) {
                    b = b - 15;
                }
                this.matchTable[m][1] = b;
                // Odd rounds swap home and away. In addition, the player's team is always moved
                // into column 0, so the player is the first side of each of their own matches.
                if ((i % 2 == 1 && this.teamOrder[a] != this.selectedTeam) || this.teamOrder[b] == this.selectedTeam) {
                    this.matchTable[m][0] = b;
                    this.matchTable[m][1] = a;
                }
                this.matchTable[m][2] = 0;
                this.matchTable[m][3] = 0;
                // nextInt needs a positive bound, so stadiumCount must be at least 1. The value
                // becomes the match's stadium (OptionsMenu.lastChoice) in handleSelect.
                this.matchTable[m][4] = this.random.nextInt(this.stadiumCount);
                // The player's opening match always gets stadium 0.
                if (i == 0 && (this.teamOrder[a] == this.selectedTeam || this.teamOrder[b] == this.selectedTeam)) {
                    this.matchTable[m][4] = 0;
                }
            }
        }
    }

    /**
     * Rebuilds the text for the given view; paint only draws what is set here. The default
     * subtitle shows round + 1, so round index 0 appears as 1.
     */
    private void updateMenu(int state) {
        this.bottomMargin = 20;
        this.textTop = 80;
        this.lineHeight = 20;
        this.subtitle = this.textTable.getText(0) + " " + (this.round + 1);
        // game.dilturu must be 0 or 1 here, since it indexes this two-entry array.
        String[] f = {"TASO", "TASP"};
        switch (state) {
            case 0:
                this.title = f[this.game.dilturu] + " " + this.textTable.getText(1);
                // The first entry's text has three forms: before the player's result, after it,
                // and after the last round. handleSelect gives them the matching actions: play,
                // next round, leave.
                this.itemCount = 4;
                this.menuLines[0] = this.textTable.getText(2);
                if (this.roundComplete) {
                    this.menuLines[0] = this.textTable.getText(3);
                }
                if (this.round == this.maxRound - 1 && this.roundComplete) {
                    this.menuLines[0] = this.textTable.getText(4);
                }
                this.menuLines[1] = this.textTable.getText(5);
                this.menuLines[2] = this.textTable.getText(6);
                this.menuLines[3] = this.textTable.getText(7);
                this.lineHeight = 30;
                break;
            case 1:
                this.title = f[this.game.dilturu] + " " + this.textTable.getText(8);
                this.itemCount = this.teamCount;
                for (int i = 0; i < this.teamCount; i++) {
                    String t = "";
                    // Pads the long team name to 13 characters so the numbers line up; names of 13
                    // or more characters get no padding. Each row shows rank, name, matches played
                    // and points, with numbers padded to two characters, so rank 3 becomes " 3".
                    for (int i2 = 0; i2 < 13 - this.teamData.getTeamNames(this.teamOrder[this.rankOrder[i]])[0].length(); i2++) {
                        t = t + " ";
                    }
                    String n = "" + (i + 1);
                    if (n.length() < 2) {
                        n = " " + n;
                    }
                    String p = "" + this.teamStats[this.rankOrder[i]][0];
                    if (p.length() < 2) {
                        p = " " + p;
                    }
                    String w = "" + this.teamStats[this.rankOrder[i]][6];
                    if (w.length() < 2) {
                        w = " " + w;
                    }
                    this.menuLines[i] = n + "." + this.teamData.getTeamNames(this.teamOrder[this.rankOrder[i]])[0] + t + " " + p + " " + w;
                }
                break;
            case 2:
                this.title = f[this.game.dilturu] + " " + this.textTable.getText(9);
                // When another round is being viewed, the subtitle shows that round's number
                // instead of the current one.
                if (this.displayRound != this.round) {
                    this.subtitle = this.textTable.getText(0) + " " + (this.displayRound + 1);
                }
                this.itemCount = this.matchesPerRound;
                for (int i = 0; i < this.matchesPerRound; i++) {
                    // A score is shown for any round up to the current one, except the player's
                    // own match in the current round before its result exists. Later rounds and
                    // that match show "- : -". The rows use the second name form.
                    if (this.displayRound <= this.round && (this.displayRound != this.round || this.roundComplete || (this.teamOrder[this.matchTable[this.displayRound * this.matchesPerRound + i][0]] != this.selectedTeam && this.teamOrder[this.matchTable[this.displayRound * this.matchesPerRound + i][1]] != this.selectedTeam))) {
                        this.menuLines[i] = this.teamData.getTeamNames(this.teamOrder[this.matchTable[this.displayRound * this.matchesPerRound + i][0]])[1] + "   " + this.matchTable[this.displayRound * this.matchesPerRound + i][2] + " : " + this.matchTable[this.displayRound * this.matchesPerRound + i][3] + "   " + this.teamData.getTeamNames(this.teamOrder[this.matchTable[this.displayRound * this.matchesPerRound + i][1]])[1];
                    } else {
                        this.menuLines[i] = this.teamData.getTeamNames(this.teamOrder[this.matchTable[this.displayRound * this.matchesPerRound + i][0]])[1] + "   - : -   " + this.teamData.getTeamNames(this.teamOrder[this.matchTable[this.displayRound * this.matchesPerRound + i][1]])[1];
                    }
                }
                break;
            case 3:
                this.title = this.textTable.getText(10);
                this.subtitle = "";
                this.itemCount = this.maxRound;
                // Numbers below 10 get one more space, so that one-digit and two-digit round
                // numbers line up.
                for (int i = 0; i < this.itemCount; i++) {
                    this.menuLines[i] = this.textTable.getText(0) + "  " + (i + 1);
                    if (i < 9) {
                        this.menuLines[i] = this.textTable.getText(0) + "   " + (i + 1);
                    }
                    // The current round's row gets getText(11) instead of a number, except once
                    // the last round is finished.
                    if (i == this.round && (this.round != this.maxRound - 1 || !this.roundComplete)) {
                        this.menuLines[i] = this.textTable.getText(11);
                    }
                }
                break;
            case 4:
                this.title = this.teamData.getTeamNames(this.teamOrder[this.rankOrder[this.selectedTeamIndex]])[0];
                this.itemCount = 7;
                String[] d = new String[]{this.textTable.getText(12), this.textTable.getText(13), this.textTable.getText(14), this.textTable.getText(15), this.textTable.getText(16), this.textTable.getText(17), this.textTable.getText(18)};
                for (int i = 0; i < this.itemCount; i++) {
                    this.menuLines[i] = d[i];
                    String t = "";
                    // Rows 0 to 3 show teamStats columns 0 to 3 (played, won, drawn, lost), row 4
                    // the goal difference, row 5 points and row 6 the table position. Values are
                    // padded to three characters: 5 becomes "  5" and -3 becomes " -3".
                    if (i < 4) {
                        t = t + "" + this.teamStats[this.rankOrder[this.selectedTeamIndex]][i];
                    } else if (i == 4) {
                        t = t + "" + (this.teamStats[this.rankOrder[this.selectedTeamIndex]][4] - this.teamStats[this.rankOrder[this.selectedTeamIndex]][5]);
                    } else if (i == 5) {
                        t = t + "" + this.teamStats[this.rankOrder[this.selectedTeamIndex]][6];
                    } else if (i == 6) {
                        t = t + "" + (this.selectedTeamIndex + 1);
                    }
                    if (t.length() < 2) {
                        t = " " + t;
                    }
                    if (t.length() < 3) {
                        t = " " + t;
                    }
                    this.menuLines[i] = this.menuLines[i] + t;
                }
                break;
            case 5:
                this.title = this.textTable.getText(19);
                this.subtitle = this.textTable.getText(0) + " " + (this.displayRound + 1);
                this.itemCount = 5;
                this.menuLines[0] = this.teamData.getTeamNames(this.teamOrder[this.matchTable[this.selectedMatch][0]])[0];
                this.menuLines[1] = "" + this.matchTable[this.selectedMatch][2];
                this.menuLines[2] = "";
                this.menuLines[3] = this.teamData.getTeamNames(this.teamOrder[this.matchTable[this.selectedMatch][1]])[0];
                this.menuLines[4] = "" + this.matchTable[this.selectedMatch][3];
                // The same visibility rule as state 2. When it does not hold, both score rows are
                // replaced by getText(20).
                if ((this.displayRound != this.round || this.roundComplete || (this.teamOrder[this.matchTable[this.selectedMatch][0]] != this.selectedTeam && this.teamOrder[this.matchTable[this.selectedMatch][1]] != this.selectedTeam)) && this.displayRound <= this.round) {
                    break;
                }
                this.menuLines[1] = this.textTable.getText(20);
                this.menuLines[4] = this.textTable.getText(20);
                break;
        }
    }

    /**
     * Draws the tiled background, a four-part frame, the title and subtitle, the visible list rows
     * with the cursor bar, and the soft-key icons. All anchors are Graphics constants: 20 is
     * TOP|LEFT, 36 BOTTOM|LEFT and 40 BOTTOM|RIGHT.
     */
    public final void paint(Graphics g) {
        // One extra tile in each direction covers the remainder when the screen size is not a
        // multiple of the tile size.
        for (int x = 0; x < this.screenWidth / this.backgroundImage.getWidth() + 1; x++) {
            for (int y = 0; y < this.screenHeight / this.backgroundImage.getHeight() + 1; y++) {
                g.drawImage(this.backgroundImage, this.backgroundImage.getWidth() * x, this.backgroundImage.getHeight() * y, 20);
            }
        }
        frameImage.getWidth();
        // h is the height of the whole frame, two image heights. It also bounds the list area
        // below.
        int h = this.frameImage.getHeight() << 1;
        // The frame is one image drawn four times with Sprite transforms 0 (none), 1 (mirror and
        // rotate 180), 2 (mirror) and 3 (rotate 180). The copies form a 2x2 block at x 15, y 20.
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 0, 15, 20, 20);
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 1, 15, 20 + this.frameImage.getHeight(), 20);
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 2, 15 + this.frameImage.getWidth(), 20, 20);
        g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 3, 15 + this.frameImage.getWidth(), 20 + this.frameImage.getHeight(), 20);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);
        int f = this.game.dilturu;
        // In state 4 the title is a team name, so it always uses font 0.
        if (this.screenState == 4) {
            f = 0;
        }
        int x = (this.screenWidth - (this.title.length() * this.game.font1genisligi[f])) >> 1;
        for (int i = 0; i < this.title.length(); i++) {
            String ch = this.title.substring(i, i + 1).toUpperCase();
            // A glyph's cell on the font sheet comes from its position s in the font's character
            // string. With 10 glyphs per row, s = 23 is column 3 of row 2.
            int s = this.game.font1harfleri[f].indexOf(ch);
            g.drawRegion(this.fontImages[f], (s % this.game.font1satirindakiharfadedi[f]) * this.game.font1genisligi[f], (s / this.game.font1satirindakiharfadedi[f]) * this.game.font1yuksekligi[f], this.game.font1genisligi[f], this.game.font1yuksekligi[f], 0, x + (i * this.game.font1genisligi[f]), 25, 20);
        }
        x = (this.screenWidth - (this.subtitle.length() * this.game.font1genisligi[this.game.dilturu])) >> 1;
        for (int i = 0; i < this.subtitle.length(); i++) {
            String ch = this.subtitle.substring(i, i + 1).toUpperCase();
            int s = this.game.font1harfleri[this.game.dilturu].indexOf(ch);
            g.drawRegion(this.fontImages[this.game.dilturu], (s % this.game.font1satirindakiharfadedi[this.game.dilturu]) * this.game.font1genisligi[this.game.dilturu], (s / this.game.font1satirindakiharfadedi[this.game.dilturu]) * this.game.font1yuksekligi[this.game.dilturu], this.game.font1genisligi[this.game.dilturu], this.game.font1yuksekligi[this.game.dilturu], 0, x + (i * this.game.font1genisligi[this.game.dilturu]), 40, 20);
        }
        // The standings get an extra header line, getText(21), one line above the first row.
        if (this.screenState == 1) {
            String p = this.textTable.getText(21);
            x = (this.screenWidth - (p.length() * this.game.font1genisligi[this.game.dilturu])) >> 1;
            int y = this.textTop - this.lineHeight;
            for (int i = 0; i < p.length(); i++) {
                String ch = p.substring(i, i + 1).toUpperCase();
                int s = this.game.font1harfleri[this.game.dilturu].indexOf(ch);
                g.drawRegion(this.fontImages[this.game.dilturu], (s % this.game.font1satirindakiharfadedi[this.game.dilturu]) * this.game.font1genisligi[this.game.dilturu], (s / this.game.font1satirindakiharfadedi[this.game.dilturu]) * this.game.font1yuksekligi[this.game.dilturu], this.game.font1genisligi[this.game.dilturu], this.game.font1yuksekligi[this.game.dilturu], 0, x + (i * this.game.font1genisligi[this.game.dilturu]), y, 20);
            }
        }
        // Number of rows that fit in the frame. For a frame image 100 high: h = 200, (200 - 80 +
        // 20 - 20) / 20 + 1 = 7 rows. The hub's 30-pixel lines give 5, which is then capped to its
        // 4 items. keyPressed reads this value to decide when to scroll.
        this.visibleLines = ((h - this.textTop) + 20 - this.bottomMargin) / this.lineHeight + 1;
        if (this.itemCount < this.visibleLines) {
            this.visibleLines = this.itemCount;
        }
        // Used only when game.dilturu is not 0. menuFont picks the list font per view for states 0
        // to 4; infoFont picks it per row in state 5, font 0 for the names and font 1 for the
        // other rows.
        int[] menuFont = new int[]{1, 0, 0, 1, 1};
        int[] infoFont = new int[]{0, 1, 1, 0, 1};
        for (int i = 0; i < this.visibleLines; i++) {
            // Rows are centred with the width of font 0 whichever font draws them.
            x = (this.screenWidth - (this.menuLines[i + this.scrollOffset].length() * this.game.font1genisligi[0])) >> 1;
            int y = this.textTop + (this.lineHeight * i);
            // The cursor bar is drawn only in the list views. It is built from a 2-pixel left cap,
            // the one-pixel column at x 2 repeated, and a 2-pixel right cap from x 4. It is the
            // text width plus 12 wide and starts 6 pixels left of and 3 pixels above the text.
            if (this.screenState != 4 && this.screenState != 5 && i + this.scrollOffset == this.cursorIndex) {
                int w = (this.menuLines[i + this.scrollOffset].length() * this.game.font1genisligi[0]) + 12;
                int cx = x - 6;
                int cy = y - 3;
                g.drawRegion(this.selectImage, 0, 0, 2, this.selectImage.getHeight(), 0, cx, cy, 20);
                for (int o = 0; o < w - 3; o++) {
                    g.drawRegion(this.selectImage, 2, 0, 1, this.selectImage.getHeight(), 0, cx + 2 + o, cy, 20);
                }
                g.drawRegion(this.selectImage, 4, 0, 2, this.selectImage.getHeight(), 0, (cx + 2) + (w - 3), cy, 20);
            }
            f = 0;
            if (this.game.dilturu != 0) {
                if (this.screenState < 5) {
                    f = menuFont[this.screenState];
                } else if (this.screenState == 5) {
                    f = infoFont[i];
                }
            }
            for (int i2 = 0; i2 < this.menuLines[i + this.scrollOffset].length(); i2++) {
                String ch = this.menuLines[i + this.scrollOffset].substring(i2, i2 + 1).toUpperCase();
                int s = this.game.font1harfleri[f].indexOf(ch);
                g.drawRegion(this.fontImages[f], (s % this.game.font1satirindakiharfadedi[f]) * this.game.font1genisligi[f], (s / this.game.font1satirindakiharfadedi[f]) * this.game.font1yuksekligi[f], this.game.font1genisligi[f], this.game.font1yuksekligi[f], 0, x + (this.game.font1genisligi[f] * i2), y, 20);
            }
        }
        // After the last round, a box under the hub shows getText(22) and the name of the team
        // ranked first with "!". It is 15 font-0 glyphs wide and built from 2x2 tiles of
        // selectImage: corners, top and bottom edges, filled inside, then side edges.
        if (this.screenState == 0 && this.round == this.maxRound - 1 && this.roundComplete) {
            String[] e = new String[2];
            e[0] = this.textTable.getText(22);
            e[1] = this.teamData.getTeamNames(this.teamOrder[this.rankOrder[0]])[0] + "!";
            int y = this.textTop + 14 + (this.lineHeight * this.itemCount);
            int w = this.game.font1genisligi[0] * 15;
            h = (this.game.font1yuksekligi[0] << 1) + this.lineHeight - 6;
            x = (this.screenWidth - w) >> 1;
            int cy = y - 8;
            g.drawRegion(this.selectImage, 0, 0, 2, 2, 0, x, cy, 20);
            g.drawRegion(this.selectImage, 0, this.selectImage.getHeight() - 2, 2, 2, 0, x, cy + h - 2, 20);
            for (int i = 0; i < (w - 3) / 2; i++) {
                g.drawRegion(this.selectImage, 2, 0, 2, 2, 0, x + 2 + (i << 1), cy, 20);
                g.drawRegion(this.selectImage, 2, this.selectImage.getHeight() - 2, 2, 2, 0, x + 2 + (i << 1), (cy + h) - 2, 20);
                for (int i2 = 0; i2 < (h - 3) / 2; i2++) {
                    g.drawRegion(this.selectImage, 2, 2, 2, 2, 0, x + 2 + (i << 1), (cy + 2) + (i2 << 1), 20);
                }
            }
            for (int i = 0; i < (h - 3) / 2; i++) {
                g.drawRegion(this.selectImage, 0, 2, 2, 2, 0, x, (cy + 2) + (i << 1), 20);
            }
            for (int i = 0; i < (h - 3) / 2; i++) {
                g.drawRegion(this.selectImage, 4, 2, 2, 2, 0, (x + w) - 2, (cy + 2) + (i << 1), 20);
            }
            g.drawRegion(this.selectImage, 4, 0, 2, 2, 0, (x + w) - 2, cy, 20);
            g.drawRegion(this.selectImage, 4, this.selectImage.getHeight() - 2, 2, 2, 0, (x + w) - 2, (cy + h) - 2, 20);
            int[] endFont = new int[]{1, 0};
            for (int i = 0; i < e.length; i++) {
                int j = 0;
                if (this.game.dilturu != 0) {
                    j = endFont[i];
                }
                x = (this.screenWidth - (e[i].length() * this.game.font1genisligi[j])) >> 1;
                for (int i2 = 0; i2 < e[i].length(); i2++) {
                    String ch = e[i].substring(i2, i2 + 1).toUpperCase();
                    int s = this.game.font1harfleri[j].indexOf(ch);
                    g.drawRegion(this.fontImages[j], (s % this.game.font1satirindakiharfadedi[j]) * this.game.font1genisligi[j], (s / this.game.font1satirindakiharfadedi[j]) * this.game.font1yuksekligi[j], this.game.font1genisligi[j], this.game.font1yuksekligi[j], 0, (this.game.font1genisligi[j] * i2) + x, y + (i * (this.lineHeight - 12)), 20);
                }
            }
        }
        g.drawRegion(this.menuImage, 0, 30, 16, 10, 0, this.screenWidth - 2, this.screenHeight - 2, 40);
        if (this.screenState != 4 && this.screenState != 5) {
            g.drawRegion(this.menuImage, 0, 0, 16, 10, 0, 2, this.screenHeight - 2, 36);
            // Each arrow's source row is 40 when the cursor can still move that way and 50 when it
            // is at that end of the list.
            int l = this.cursorIndex > 0 ? 40 : 50;
            int j = this.cursorIndex >= this.itemCount - 1 ? 50 : 40;
            g.drawRegion(this.menuImage, 0, l, 8, 10, 0, (this.screenWidth >> 1) - 2, this.screenHeight - 2, 40);
            g.drawRegion(this.menuImage, 8, j, 8, 10, 0, (this.screenWidth >> 1) + 2, this.screenHeight - 2, 36);
        }
    }

    /**
     * Back (the right soft key or '*') climbs one view level. The left soft key or FIRE runs
     * handleSelect. UP and DOWN move the cursor and scroll. Every path except the hub's back and
     * select ends with a repaint.
     */
    protected final void keyPressed(int k) {
        int gameAction = getGameAction(k);
        // The right soft key and '*' go back.
        if (k == this.game.sagSoftTusu || k == KEY_STAR) {
            // State 2 returns to whichever view opened it; states 1 and 3 always return to the
            // hub.
            if (this.screenState == 1 || this.screenState == 2 || this.screenState == 3) {
                if (this.screenState == 2) {
                    this.screenState = this.previousState;
                } else {
                    this.screenState = 0;
                }
                this.cursorIndex = 0;
                this.scrollOffset = 0;
                updateMenu(this.screenState);
            } else if (this.screenState == 4 || this.screenState == 5) {
                // 4 becomes 1 and 5 becomes 2, the lists these detail views were opened from.
                this.screenState -= 3;
                this.cursorIndex = this.savedCursor;
                this.scrollOffset = this.savedScroll;
                updateMenu(this.screenState);
            } else {
                // Back from the hub releases the images and text and switches to a new MenuScreen.
                // leaving keeps the music running through hideNotify.
                this.textTable = null;
                this.backgroundImage = null;
                this.frameImage = null;
                this.fontImages[0] = null;
                this.fontImages[1] = null;
                this.menuImage = null;
                this.selectImage = null;
                this.leaving = true;
                this.game.menuScreen = new MenuScreen(this.game);
                this.game.menuScreen.firstItem = this.menuFirstItem;
                this.game.menuScreen.highlightOffset = this.menuFirstItem;
                this.game.menuScreen.restarting = true;
                this.game.menuScreen.selectedRow = 0;
                this.game.menuScreen.selectedColumn = 2 - this.menuFirstItem;
                Display.getDisplay(this.game).setCurrent(this.game.menuScreen);
                this.game.menuScreen.setFullScreenMode(true);
                this.game.menuScreen.start();
                return;
            }
        } else if (k == this.game.solSoftTusu || k == KEY_STAR) {
            handleSelect();
            return;
        } else {
            switch (gameAction) {
                case UP:
                    this.cursorIndex--;
                    // Once the cursor goes above the first visible row, the view scrolls up one
                    // row.
                    if (this.cursorIndex < 0) {
                        this.cursorIndex = 0;
                    }
                    if (this.cursorIndex < this.scrollOffset) {
                        this.scrollOffset--;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                            this.cursorIndex = 0;
                        }
                    }
                    break;
                case DOWN:
                    this.cursorIndex++;
                    // Once the cursor goes past the last visible row, the view scrolls down one
                    // row; DOWN at the last item changes nothing.
                    if (this.cursorIndex > this.itemCount - 1) {
                        this.cursorIndex = this.itemCount - 1;
                    }
                    if (this.cursorIndex > (this.scrollOffset + this.visibleLines) - 1) {
                        this.scrollOffset++;
                    }
                    break;
                case FIRE:
                    handleSelect();
                    break;
            }
        }
        repaint();
    }

    /**
     * Carries out the highlighted entry. It leaves for a match, starts the next round, ends the
     * season, or opens another view with cursor and scroll reset.
     */
    private void handleSelect() {
        if (this.screenState == 0) {
            if (this.cursorIndex == 0) {
                if (!this.roundComplete) {
                    this.leaving = true;
                    this.game.optionsMenu = new OptionsMenu(this.game);
                    this.game.optionsMenu.suspended = true;
                    this.game.optionsMenu.inputLocked = true;
                    int i = 0;
                    // Each team plays once per round, so one match of the current round holds the
                    // player's team, and setupTeams put it in column 0. That match's team ids and
                    // stadium are passed to the OptionsMenu.
                    for (int a = 0; a < this.matchesPerRound; a++) {
                        if (this.teamOrder[this.matchTable[(this.round * this.matchesPerRound) + a][0]] == this.selectedTeam || this.teamOrder[this.matchTable[(this.round * this.matchesPerRound) + a][1]] == this.selectedTeam) {
                            i = (this.round * this.matchesPerRound) + a;
                            break;
                        }
                    }
                    this.game.optionsMenu.savedSelections[0] = this.teamOrder[this.matchTable[i][0]];
                    this.game.optionsMenu.savedSelections[1] = this.teamOrder[this.matchTable[i][1]];
                    this.game.optionsMenu.lastChoice = this.matchTable[i][4];
                    this.game.optionsMenu.setFullScreenMode(true);
                    this.game.optionsMenu.initialize();
                    Display.getDisplay(this.game).setCurrent(this.game.optionsMenu);
                    return;
                } else if (this.roundComplete && this.round < this.maxRound - 1) {
                    // Advancing simulates the new round's other matches at once. The player's
                    // match waits until they play it and initialize records the result.
                    this.round++;
                    this.roundComplete = false;
                    generateRound(this.round);
                    sortRanking();
                    this.screenState = 0;
                    this.cursorIndex = 0;
                    this.scrollOffset = 0;
                    updateMenu(this.screenState);
                    repaint();
                    return;
                } else if (this.roundComplete && this.round >= this.maxRound - 1) {
                    this.textTable = null;
                    this.backgroundImage = null;
                    this.frameImage = null;
                    this.fontImages[0] = null;
                    this.fontImages[1] = null;
                    this.menuImage = null;
                    this.selectImage = null;
                    this.leaving = true;
                    // Clearing turnuvaoynaniyor lets the next initialize draw a new season.
                    this.game.turnuvaoynaniyor = false;
                    this.game.menuScreen = new MenuScreen(this.game);
                    this.game.menuScreen.firstItem = this.menuFirstItem;
                    this.game.menuScreen.highlightOffset = this.menuFirstItem;
                    this.game.menuScreen.restarting = true;
                    this.game.menuScreen.cameraSet = true;
                    this.game.menuScreen.selectedRow = 0;
                    this.game.menuScreen.selectedColumn = 2 - this.menuFirstItem;
                    Display.getDisplay(this.game).setCurrent(this.game.menuScreen);
                    this.game.menuScreen.setFullScreenMode(true);
                    this.game.menuScreen.start();
                    this.game.turnuvaoynaniyor = false;
                    return;
                }
            } else if (this.cursorIndex == 1) {
                this.screenState = 1;
                this.cursorIndex = 0;
                this.scrollOffset = 0;
                updateMenu(this.screenState);
                repaint();
                return;
            } else if (this.cursorIndex == 2) {
                this.previousState = this.screenState;
                this.screenState = 2;
                this.displayRound = this.round;
                this.cursorIndex = 0;
                this.scrollOffset = 0;
                updateMenu(this.screenState);
                repaint();
                return;
            } else if (this.cursorIndex == 3) {
                this.screenState = 3;
                this.cursorIndex = 0;
                this.scrollOffset = 0;
                updateMenu(this.screenState);
                repaint();
                return;
            }
        } else if (this.screenState == 1) {
            this.screenState = 4;
            // selectedTeamIndex is a table position, which updateMenu maps through rankOrder.
            this.selectedTeamIndex = this.cursorIndex;
            this.savedCursor = this.cursorIndex;
            this.cursorIndex = 0;
            this.savedScroll = this.scrollOffset;
            this.scrollOffset = 0;
            updateMenu(this.screenState);
            repaint();
            return;
        } else if (this.screenState == 2) {
            // Turns the visible row into an absolute matchTable row: round 3, row 5 gives 3 * 8 +
            // 5 = 29.
            this.selectedMatch = (this.displayRound * this.matchesPerRound) + this.cursorIndex;
            this.screenState = 5;
            this.savedCursor = this.cursorIndex;
            this.cursorIndex = 0;
            this.savedScroll = this.scrollOffset;
            this.scrollOffset = 0;
            updateMenu(this.screenState);
            repaint();
            return;
        } else if (this.screenState == 3) {
            // previousState 3 makes back from the fixtures return to the round list.
            this.previousState = this.screenState;
            this.screenState = 2;
            this.displayRound = this.cursorIndex;
            this.cursorIndex = 0;
            this.scrollOffset = 0;
            updateMenu(this.screenState);
            repaint();
            return;
        }
    }

    /**
     * Records the player's match of the given round from the two score strings in
     * statisticsCanvas. Column 0 is the player's team, so menurakamlar[1][0] is the player's
     * goals. Points and counts are updated as in generateRound, then the table is sorted again.
     */
    private void applyMatchResult(int round) {
        int m = 0;
        for (int i = 0; i < this.matchesPerRound; i++) {
            if (this.teamOrder[this.matchTable[(round * this.matchesPerRound) + i][0]] == this.selectedTeam || this.teamOrder[this.matchTable[(round * this.matchesPerRound) + i][1]] == this.selectedTeam) {
                m = (round * this.matchesPerRound) + i;
                break;
            }
        }
        // r stays 2 (draw) unless one side scored more: 0 means the first side won, 1 the second.
        int r = 2;
        this.matchTable[m][2] = Integer.parseInt(this.game.statisticsCanvas.menurakamlar[1][0]);
        this.matchTable[m][3] = Integer.parseInt(this.game.statisticsCanvas.menurakamlar[1][1]);
        if (this.matchTable[m][2] > this.matchTable[m][3]) {
            r = 0;
        } else if (this.matchTable[m][2] < this.matchTable[m][3]) {
            r = 1;
        }
        for (int i = 0; i < 2; i++) {
            teamStats[this.matchTable[m][i]][0]++;
            teamStats[this.matchTable[m][i]][4] = teamStats[this.matchTable[m][i]][4] + this.matchTable[m][i + 2];
            teamStats[this.matchTable[m][i]][5] = teamStats[this.matchTable[m][i]][5] + this.matchTable[m][1 - i + 2];
            if (r == 2) {
                teamStats[this.matchTable[m][i]][2]++;
                teamStats[this.matchTable[m][i]][6]++;
            } else if (r == i) {
                teamStats[this.matchTable[m][i]][1]++;
                teamStats[this.matchTable[m][i]][6] = teamStats[this.matchTable[m][i]][6] + 3;
            } else if (r == 1 - i) {
                teamStats[this.matchTable[m][i]][3]++;
            }
        }
        sortRanking();
    }

    /**
     * When the canvas is shown and not paused, game.muzikcalar is restarted with loop count -1 if
     * game.muzikdurumu is set. Any exception is ignored.
     */
    protected final void showNotify() {
        if (!this.paused) {
            if (this.game.muzikdurumu) {
                try {
                    this.game.muzikcalar.setLoopCount(-1);
                    this.game.muzikcalar.start();
                    this.game.muzikdurumu = true;
                } catch (Exception _ex) {
                }
            }
            repaint();
        }
    }

    /**
     * Stops the music unless this canvas is leaving on purpose, then clears leaving so the next
     * hide stops it again.
     */
    protected final void hideNotify() {
        if (this.game.muzikdurumu && !this.leaving) {
            try {
                this.game.muzikcalar.stop();
            } catch (Exception _ex) {
            }
        }
        this.leaving = false;
    }
}
