/*
 * Drives tournaments from the main menu through an emulator, sharing one game that is started at
 * the menu. picker moves the menu highlight to slot 2 and opens the team picker. playRound takes
 * one round from the tournament screen through the options menu and kit screen into a match. It
 * forces the score and clock so the match ends at once, then returns through the statistics screen
 * to the tournament screen. The league test checks the standings row after a win, the step to the
 * next round and the champion line after the last round. The other test checks that an all-teams
 * tournament waits for fifteen picks and then holds all sixteen teams.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tournaments from the team picker: a league played through a round into the standings and on to its champion, and all teams with fifteen picks. */
public class TournamentTest {

    private static Taso3D midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Emulator.startToMenu();
    }

    /** The tournament icon opens the team picker. */
    private static SelectCanvas picker() throws Exception {
        MenuScreen menu = Emulator.grid(midlet);
        // Presses RIGHT while the slot is below 2 and LEFT while it is above, so from slot 0 two
        // RIGHT presses stop it.
        while (menu.highlightOffset + menu.selectedColumn != 2) {
            menu.keyPressed(Emulator.key(menu, menu.highlightOffset + menu.selectedColumn < 2 ? Canvas.RIGHT : Canvas.LEFT));
        }
        menu.keyPressed(Emulator.key(menu, Canvas.FIRE));
        return Emulator.waitFor(midlet, SelectCanvas.class);
    }

    /** Plays the user's match of the current round, ending it at full time with the given score. */
    private static TournamentCanvas playRound(TournamentCanvas tournament, int goals, int against) throws Exception {
        tournament.keyPressed(Emulator.key(tournament, Canvas.FIRE));
        OptionsMenu options = Emulator.waitFor(midlet, OptionsMenu.class);
        assertTrue(options.inputLocked);
        options.keyPressed(Emulator.key(options, Canvas.FIRE));
        GameScreen game = Emulator.kitScreenToMatch(midlet, 1);
        assertTrue(game.tournamentMatch);
        Emulator.set(game, "captionFrames", 0);
        Emulator.set(game, "score", new int[] {goals, against});
        Emulator.set(game, "half", 1);
        // With half at 1 and playFrames one short of 45 * 25 = 1125, play reaches its end straight
        // away, and the forced score is the final one.
        Emulator.set(game, "playFrames", 45 * 25 - 1);
        StatisticsCanvas statistics = Emulator.playToEnd(midlet, game);
        assertTrue(statistics.menudemi);
        statistics.keyPressed(Emulator.key(statistics, Canvas.FIRE));
        return Emulator.waitFor(midlet, TournamentCanvas.class);
    }

    @Test
    public void leagueRoundScoresLandInTheStandingsUpToTheChampion() throws Exception {
        SelectCanvas picker = picker();
        picker.keyPressed(Emulator.key(picker, Canvas.DOWN));
        picker.keyPressed(Emulator.key(picker, Canvas.FIRE));
        picker.keyPressed(Emulator.key(picker, Canvas.FIRE));
        TournamentCanvas tournament = Emulator.waitFor(midlet, TournamentCanvas.class);
        int team = (Integer) Emulator.get(tournament, "selectedTeam");
        // Cloned before sorting, because Arrays.sort works in place and would reorder the canvas's
        // own array.
        int[] teamOrder = ((int[]) Emulator.get(tournament, "teamOrder")).clone();
        Arrays.sort(teamOrder);
        assertArrayEquals(new GameDataLoader().getLeagueTeams(0), teamOrder);

        tournament = playRound(tournament, 2, 1);
        int slot = 0;
        // teamStats rows follow the slots of teamOrder, so the user's team is looked up by slot
        // first.
        while (((int[]) Emulator.get(tournament, "teamOrder"))[slot] != team) {
            slot++;
        }
        int[] stats = ((int[][]) Emulator.get(tournament, "teamStats"))[slot];
        // The 2 and 1 in this row match the goals for and against of the 2-1 win that playRound
        // forced.
        assertArrayEquals(new int[] {1, 1, 0, 0, 2, 1, 3}, stats);
        assertTrue(tournament.roundComplete);

        tournament.keyPressed(Emulator.key(tournament, Canvas.FIRE));
        assertEquals(1, tournament.round);
        assertFalse(tournament.roundComplete);

        // Setting round to 14 makes the next round played the last one, after which the first menu
        // line is the champion text.
        tournament.round = 14;
        tournament = playRound(tournament, 0, 0);
        assertTrue(tournament.roundComplete);
        assertEquals(new Localisation(8, 0).getText(4), ((String[]) Emulator.get(tournament, "menuLines"))[0]);
        tournament.keyPressed(Emulator.key(tournament, Canvas.FIRE));
        Emulator.grid(midlet);
        assertFalse(midlet.turnuvaoynaniyor);
    }

    @Test
    public void allTeamsTournamentTakesTheTeamAndFifteenPicks() throws Exception {
        SelectCanvas picker = picker();
        picker.keyPressed(Emulator.key(picker, Canvas.FIRE));
        for (int i = 0; i < 3; i++) {
            picker.keyPressed(Emulator.key(picker, Canvas.DOWN));
        }
        picker.keyPressed(Emulator.key(picker, Canvas.FIRE));
        // From the first team, three DOWN presses and FIRE choose team 3.
        assertEquals(3, picker.chosenTeam);
        picker.keyPressed(Emulator.SOFT_LEFT);
        // With no picks made, SOFT_LEFT leaves the picker on screen.
        assertTrue("nothing starts before fifteen picks", Emulator.current(midlet) == picker);
        // Each pass picks the highlighted team and moves down. The fifteen picks together with
        // team 3 make the sixteen teams 0 to 15 checked below.
        for (int i = 0; i < 15; i++) {
            picker.keyPressed(Emulator.key(picker, Canvas.FIRE));
            picker.keyPressed(Emulator.key(picker, Canvas.DOWN));
        }
        picker.keyPressed(Emulator.SOFT_LEFT);
        TournamentCanvas tournament = Emulator.waitFor(midlet, TournamentCanvas.class);
        int[] teamOrder = ((int[]) Emulator.get(tournament, "teamOrder")).clone();
        Arrays.sort(teamOrder);
        int[] expected = new int[16];
        for (int i = 0; i < 16; i++) {
            expected[i] = i;
        }
        assertArrayEquals(expected, teamOrder);
        assertEquals(3, ((Integer) Emulator.get(tournament, "selectedTeam")).intValue());
    }
}
