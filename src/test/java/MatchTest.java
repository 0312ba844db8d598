/*
 * Plays whole matches through the menus on one MIDlet started at the main menu. kickOff goes from
 * the menu through the options menu and kit screen, and Emulator.playToEnd then runs the match to
 * its statistics canvas. The first test checks the shown score and that the record list comes in
 * groups of five. The second quits a match from the pause menu and resumes it from the menu with
 * the same teams, minute and score. It then checks that the shot count agrees with the records,
 * both at first and after a reload.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** A quick match from the main menu to its statistics, and a match paused, quit and resumed from the menu. */
public class MatchTest {

    private static Taso3D midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Emulator.startToMenu();
    }

    /** Quick match from the menu: the options menu's teams and stadium, then the kit and formation screen. */
    private static GameScreen kickOff(int formation) throws Exception {
        MenuScreen menu = Emulator.grid(midlet);
        menu.keyPressed(Emulator.key(menu, Canvas.FIRE));
        OptionsMenu options = Emulator.waitFor(midlet, OptionsMenu.class);
        // After RIGHT then FIRE in the options menu, the first test finds choices[1] set to 1.
        options.keyPressed(Emulator.key(options, Canvas.RIGHT));
        options.keyPressed(Emulator.key(options, Canvas.FIRE));
        // formation is the index picked on the kit screen, which the first test reads back as
        // game.formation.
        return Emulator.kitScreenToMatch(midlet, formation);
    }

    @Test
    public void quickMatchEndsInItsStatistics() throws Exception {
        GameScreen game = kickOff(2);
        assertEquals(1, game.choices[1]);
        assertEquals(2, game.formation);
        StatisticsCanvas statistics = Emulator.playToEnd(midlet, game);

        int[] score = (int[]) Emulator.get(game, "score");
        assertEquals(90, ((Integer) Emulator.call(game, "minute")).intValue());
        // Row 1 of menurakamlar holds the score text per side, and row 2 the shot counts, as the
        // second test checks.
        assertEquals("" + score[0], statistics.menurakamlar[1][0]);
        assertEquals("" + score[1], statistics.menurakamlar[1][1]);
        assertFalse(statistics.menudemi);
        // diziver holds records of five entries each. The second test counts a record as side 1's
        // shot when its entries 1 and 3 are both 1.
        assertEquals(0, statistics.diziver.size() % 5);
        assertFalse(midlet.oyunoynaniyor);

        statistics.keyPressed(Emulator.key(statistics, Canvas.FIRE));
        assertSame(midlet.menuScreen, Emulator.grid(midlet));
    }

    @Test
    public void quitMatchResumesFromTheMenuWithItsScoreAndMinute() throws Exception {
        GameScreen game = kickOff(0);
        // Up to 3000 frames until side 1 scores, so the quit match carries a nonzero score to
        // resume.
        for (int i = 0; i < 3000 && ((int[]) Emulator.get(game, "score"))[1] == 0; i++) {
            Emulator.call(game, "frame");
        }
        // Cloned so that later frames of the live screen cannot change the saved values.
        int[] score = ((int[]) Emulator.get(game, "score")).clone();
        int[] shots = ((int[]) Emulator.get(game, "shots")).clone();
        int minute = (Integer) Emulator.call(game, "minute");
        assertTrue(score[1] > 0);

        // '#' opens the pause menu, and DOWN then FIRE quits. durdurmakaydi must become "1" and
        // the menu must return with its first icon selected.
        game.keyPressed('#');
        game.keyPressed(Emulator.key(game, Canvas.DOWN));
        game.keyPressed(Emulator.key(game, Canvas.FIRE));
        assertEquals("1", midlet.durdurmakaydi);
        MenuScreen menu = Emulator.grid(midlet);
        assertEquals(0, menu.firstItem);
        // The selected index is highlightOffset + row * 4 + column, a four-column grid; 0 is the
        // first icon.
        assertEquals(0, menu.highlightOffset + menu.selectedRow * 4 + menu.selectedColumn);

        menu.keyPressed(Emulator.key(menu, Canvas.FIRE));
        GameScreen resumed = Emulator.waitFor(midlet, GameScreen.class);
        Emulator.stopThread(resumed);
        // Resuming sets durdurmakaydi back to "0".
        assertEquals("0", midlet.durdurmakaydi);
        assertEquals(game.choices[0], resumed.choices[0]);
        assertEquals(game.choices[1], resumed.choices[1]);
        assertEquals(minute, ((Integer) Emulator.call(resumed, "minute")).intValue());
        assertEquals(score[0], ((int[]) Emulator.get(resumed, "score"))[0]);
        assertEquals(score[1], ((int[]) Emulator.get(resumed, "score"))[1]);

        StatisticsCanvas statistics = Emulator.playToEnd(midlet, resumed);
        assertTrue(((int[]) Emulator.get(resumed, "score"))[1] >= score[1]);
        int shotsOfSide1 = 0;
        for (int k = 0; k < statistics.diziver.size(); k += 5) {
            if (statistics.diziver.elementAt(k + 1).equals(new Integer(1)) && statistics.diziver.elementAt(k + 3).equals(new Integer(1))) {
                shotsOfSide1++;
            }
        }
        // Shots only add up after resuming, so the full count is at least the saved one and must
        // equal the live shots[1].
        assertTrue(shotsOfSide1 >= shots[1]);
        assertEquals(shotsOfSide1, ((int[]) Emulator.get(resumed, "shots"))[1]);
        assertEquals("" + shotsOfSide1, statistics.menurakamlar[2][1]);
        // resetScreen and a repaint rebuild the statistics, and the shot count must not double.
        statistics.resetScreen();
        statistics.serviceRepaints();
        assertEquals("a reload counts the records once", "" + shotsOfSide1, statistics.menurakamlar[2][1]);
        statistics.keyPressed(Emulator.key(statistics, Canvas.FIRE));
        assertNotNull(Emulator.grid(midlet));
    }
}
