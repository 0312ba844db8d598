/*
 * Drives a match one frame at a time with its thread stopped, setting and reading the screen's
 * fields by name through Emulator. The tests cover goals, goal kicks, corners, touch lines, half
 * time, the user's controls and the computer side's play. Each test gets a fresh GameScreen from
 * kickOff on one MIDlet started once for the class. Because frame() is the only thing that
 * advances the match, whatever ball and clear set up takes effect on the next frame() call. The
 * owner checks treat players 0 to 10 as team 0 and 11 to 21 as team 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The match's rules, stepped frame by frame on a match started as the kit screen starts one. */
public class GameRulesTest {

    /**
     * Pitch size in game units: x runs across from 0 to 300, and y runs along the pitch from the
     * top goal line at 0.
     */
    private static final int PITCH_WIDTH = 300;
    private static final int PITCH_LENGTH = 460;

    private static Taso3D midlet;
    private GameScreen game;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Emulator.start();
        Emulator.waitFor(midlet, LanguageCanvas.class);
        midlet.efektdurumu = false;
    }

    @Before
    public void kickOff() throws Exception {
        game = new GameScreen(midlet);
        // choices holds what the kit screen would set before start(); MatchTest checks that a
        // resumed match keeps both entries.
        game.choices[0] = 3;
        game.choices[1] = 40;
        game.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(game);
        game.start();
        // With the game's own thread stopped, only the frame() calls in each test move the match,
        // so every step is under the test's control.
        Emulator.stopThread(game);
        // Zeroed so the kick-off caption does not hold up the first frames; the tests zero it
        // again after a goal.
        Emulator.set(game, "captionFrames", 0);
    }

    private void frame() throws Exception {
        Emulator.call(game, "frame");
    }

    private int integer(String name) throws Exception {
        return (Integer) Emulator.get(game, name);
    }

    private float real(String name) throws Exception {
        return (Float) Emulator.get(game, name);
    }

    private int[] ints(String name) throws Exception {
        return (int[]) Emulator.get(game, name);
    }

    private float[] reals(String name) throws Exception {
        return (float[]) Emulator.get(game, name);
    }

    /** Sends the loose ball to a spot with a speed, last touched by the given player. */
    private void ball(float x, float y, float speedX, float speedY, int lastTouch) throws Exception {
        // owner -1 leaves the ball loose. The test treats lastTouch as the player the rules blame
        // for a ball going out.
        Emulator.set(game, "owner", -1);
        Emulator.set(game, "ballX", x);
        Emulator.set(game, "ballY", y);
        Emulator.set(game, "ballSpeedX", speedX);
        Emulator.set(game, "ballSpeedY", speedY);
        Emulator.set(game, "lastTouch", lastTouch);
        // kicker and kickFrames are set as well, so the state matches a kick just made by
        // lastTouch.
        Emulator.set(game, "kicker", lastTouch);
        Emulator.set(game, "kickFrames", 10);
    }

    /** Moves everyone but the given players far from the ball. */
    private void clear(float x, float y, int... keep) throws Exception {
        float[] playerX = reals("playerX");
        float[] playerY = reals("playerY");
        for (int i = 0; i < 22; i++) {
            // keep must be sorted because binarySearch is used on it. Only players within 60 units
            // of the spot are moved, to the far side at half length. For example, a spot at x 110
            // sends them to x 290, and a spot at x 150 sends them to x 10.
            if (java.util.Arrays.binarySearch(keep, i) < 0 && Math.hypot(playerX[i] - x, playerY[i] - y) < 60) {
                playerX[i] = x < PITCH_WIDTH / 2 ? PITCH_WIDTH - 10 : 10;
                playerY[i] = PITCH_LENGTH / 2;
            }
        }
    }

    @Test
    public void goalCountsOnlyBetweenThePosts() throws Exception {
        // In the first half team 0 attacks the top goal line, y = 0.
        clear(150, 0);
        // A ball 3 units short of the top line, moving up 5 a frame, crosses it at x 150 in one
        // frame, last touched by team 0's player 9. The goal shows caption 1, gives the ball to
        // team 1 and puts it back near half length, 230.
        ball(150, 3, 0, -5, 9);
        frame();
        assertEquals(1, ints("score")[0]);
        assertEquals(1, integer("caption"));
        assertTrue(integer("owner") >= 11);
        assertEquals(PITCH_LENGTH / 2, real("ballY"), 5);

        Emulator.set(game, "captionFrames", 0);
        clear(190, 0);
        // x 190 lies outside the posts, so the same crossing by team 0 scores nothing and gives
        // player 11 a goal kick near y 20.
        ball(190, 3, 0, -5, 9);
        frame();
        assertEquals(1, ints("score")[0]);
        assertEquals("a goal kick for the defending side", 11, integer("owner"));
        assertEquals(20, real("ballY"), 5);

        clear(110, 0);
        // At x 110, also wide, but last touched by defender 15, the crossing gives the attackers a
        // corner from the spot at (2, 2).
        ball(110, 3, 0, -5, 15);
        frame();
        assertEquals(1, ints("score")[0]);
        assertEquals("a corner for the attacking side", 1, ints("corners")[0]);
        assertTrue(integer("owner") < 11);
        assertEquals(2, real("ballX"), 1);
        assertEquals(2, real("ballY"), 1);
    }

    @Test
    public void ballOverATouchLineGoesToTheOtherSide() throws Exception {
        clear(2, 200);
        // Out over the left line off team 0's player 5, the ball goes to team 1 on that line; out
        // over the right line off player 15, it goes to team 0.
        ball(2, 200, -5, 0, 5);
        frame();
        assertTrue(integer("owner") >= 11);
        assertEquals(2, real("ballX"), 5);

        clear(PITCH_WIDTH - 2, 300);
        ball(PITCH_WIDTH - 2, 300, 5, 0, 15);
        frame();
        assertTrue(integer("owner") < 11);
        assertEquals(PITCH_WIDTH - 2, real("ballX"), 5);
    }

    @Test
    public void halfTimeSwapsTheEnds() throws Exception {
        // Team 0's goalkeeper, player 0, starts in the lower half.
        assertTrue(reals("playerY")[0] > PITCH_LENGTH / 2);
        // playFrames one short of 45 * 25 = 1125 means a single frame reaches half time, at minute
        // 45, so a game minute here is 25 frames.
        Emulator.set(game, "playFrames", 45 * 25 - 1);
        frame();
        assertEquals(1, integer("half"));
        assertEquals(45, ((Integer) Emulator.call(game, "minute")).intValue());
        assertEquals(2, integer("caption"));
        assertTrue("team 1 kicks off the second half", integer("owner") >= 11);
        assertTrue("team 0's goalkeeper stands at the top now", reals("playerY")[0] < PITCH_LENGTH / 2);

        Emulator.set(game, "captionFrames", 0);
        clear(150, 0);
        // After the swap, a ball crossing the top line between the posts off team 1's player 15 is
        // a goal for team 1.
        ball(150, 3, 0, -5, 15);
        frame();
        assertEquals("the top goal is team 0's own now", 1, ints("score")[1]);
    }

    @Test
    public void userMovesPassesTacklesAndShoots() throws Exception {
        int kicker = integer("owner");
        assertTrue(kicker < 11);
        float x = reals("playerX")[kicker];
        // The key goes through the game canvas key state that frame() reads. Held for three
        // frames, it must move the player more than 4 units.
        MIDletBridge.getGameCanvasKeyAccess(game).recordKeyPressed(game, Canvas.LEFT);
        frame();
        frame();
        frame();
        MIDletBridge.getGameCanvasKeyAccess(game).recordKeyReleased(game, Canvas.LEFT);
        assertTrue("LEFT held moves the user's player", reals("playerX")[kicker] < x - 4);

        // The much stronger side passes and tackles without error; no opponent stands near.
        ints("powers")[0] = 100;
        ints("powers")[1] = 0;
        float[] playerX = reals("playerX");
        float[] playerY = reals("playerY");
        for (int i = 11; i < 22; i++) {
            playerY[i] = 10;
        }
        // FIRE with the ball passes: after one frame the ball is loose with the kicker as
        // lastTouch, then up to 100 frames wait for someone to take it.
        game.keyPressed(Emulator.key(game, Canvas.FIRE));
        frame();
        assertEquals(-1, integer("owner"));
        assertEquals(kicker, integer("lastTouch"));
        for (int i = 0; i < 100 && integer("owner") < 0; i++) {
            frame();
        }
        int receiver = integer("owner");
        assertTrue("a team-mate has the pass", receiver >= 0 && receiver < 11 && receiver != kicker);

        // A tackle wins the ball from a nearby carrier once his hold is over.
        playerX[20] = playerX[receiver] + 8;
        playerY[20] = playerY[receiver];
        Emulator.set(game, "owner", 20);
        Emulator.set(game, "protectFrames", 1);
        game.keyPressed(Emulator.key(game, Canvas.FIRE));
        frame();
        assertEquals(receiver, integer("owner"));

        clear(150, 60, receiver);
        playerX[receiver] = 150;
        playerY[receiver] = 60;
        // SOFT_LEFT shoots from (150, 60). The ball's path is extended to y 0, reached after ballY
        // / -speedY frames, and it must cross within 45 of the centre, x 150.
        game.keyPressed(Emulator.SOFT_LEFT);
        frame();
        assertEquals(1, ints("shots")[0]);
        assertEquals(-1, integer("owner"));
        assertTrue("the shot heads for the top goal", real("ballSpeedY") < -8);
        float lineX = real("ballX") + real("ballSpeedX") / -real("ballSpeedY") * real("ballY");
        assertEquals(150, lineX, 45);
    }

    @Test
    public void computerScoresAgainstAUserWhoDoesNothing() throws Exception {
        // Up to 2400 frames, 96 game minutes at 25 frames a minute: with no input, team 1 must
        // score, team 0 must not, and the statistics screen must not be showing.
        for (int i = 0; i < 2400 && ints("score")[1] == 0; i++) {
            frame();
        }
        assertTrue(ints("score")[1] > 0);
        assertEquals(0, ints("score")[0]);
        assertFalse(midlet.statisticsCanvas != null && Display.getDisplay(midlet).getCurrent() == midlet.statisticsCanvas);
    }
}
