/*
 * Drives the game's start through an emulator and checks the splash, the language menu, the stored
 * options record and the language choice. All four tests share one game, started once. The
 * name-ascending order lets each test go on from the screen the previous one left. Test a reaches
 * the language menu, b leaves the selection at 0, c moves to language 1 and confirms it, and d
 * pauses on the question screen that follows. Test c also starts a second game to check that the
 * stored choice is read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start-up (splash, language menu, new options record), the language list and the language choice. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndLanguageTest {

    private static Taso3D game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.start();
    }

    @Test
    public void a_startUpShowsSplashThenLanguageMenuAndCreatesRecord() throws Exception {
        SplashCanvas splash = Emulator.waitFor(game, SplashCanvas.class);
        assertEquals("1000000", Emulator.record());
        // Waiting for stage 1 and then finding the splash still current shows that its message
        // appears before the language menu replaces it.
        Emulator.waitUntil("the splash shows its message", () -> SplashCanvas.getStage(splash) == 1);
        assertSame(splash, Emulator.current(game));
        LanguageCanvas language = Emulator.waitFor(game, LanguageCanvas.class);
        assertEquals("the language menu", 0, Emulator.get(language, "durum"));
        assertTrue(game.dilsorulacak);
    }

    @Test
    public void b_languageListWrapsAroundBothWays() throws Exception {
        LanguageCanvas language = Emulator.waitFor(game, LanguageCanvas.class);
        int last = new Localisation().getLanguages().length - 1;
        // From index 0, LEFT wraps to the last index and RIGHT wraps back to 0, so test c starts
        // again from 0.
        Emulator.act(language, Canvas.LEFT);
        assertEquals(last, chosen(language));
        Emulator.act(language, Canvas.RIGHT);
        assertEquals(0, chosen(language));
    }

    @Test
    public void c_chosenLanguageIsStoredAndNextStartSkipsTheQuestion() throws Exception {
        LanguageCanvas language = Emulator.waitFor(game, LanguageCanvas.class);
        // RIGHT from 0 selects language 1 before FIRE confirms it, which is why the next start
        // reads dilno 1.
        Emulator.act(language, Canvas.RIGHT, Canvas.FIRE);
        assertEquals("1000011", Emulator.record());
        assertEquals("the music question", 1, Emulator.get(language, "durum"));

        Taso3D next = Emulator.nextStart();
        assertFalse(next.dilsorulacak);
        assertEquals(1, next.dilno);
        LanguageCanvas question = Emulator.throughSplash(next);
        assertEquals("the music question", 1, Emulator.get(question, "durum"));
        // The question line is drawn in language 1: as wide as lt00_01's text, not lt00_00's. A
        // second paint, as after an interruption, draws it again.
        String turkish = new Localisation(0, 1).getText(0);
        // If both texts had the same length, the width check below could not tell the languages
        // apart.
        assertNotEquals(new Localisation(0, 0).getText(0).length(), turkish.length());
        Emulator.drawn(question);
        // Each character counts as 8 pixels wide, and the row measured is 320 - 24 + 4 = 300.
        assertEquals(turkish.length() * 8, lightWidth(Emulator.drawn(question), 320 - 3 * 8 + 4));
    }

    @Test
    public void d_resumeAfterAPauseKeepsTheScreenShown() throws Exception {
        LanguageCanvas question = Emulator.waitFor(game, LanguageCanvas.class);
        game.pauseApp();
        game.startApp();
        assertSame(question, Emulator.current(game));
    }

    private static int chosen(LanguageCanvas language) throws Exception {
        return ((int[]) Emulator.get(language, "secilidegerdi"))[0];
    }

    /** Distance from the first to the last light pixel of a row. */
    private static int lightWidth(Image image, int y) {
        int[] row = new int[image.getWidth()];
        image.getRGB(row, 0, row.length, 0, y, row.length, 1);
        // With no light pixel the result is -2 - (-1) + 1 = 0.
        int first = -1, last = -2;
        for (int x = 0; x < row.length; x++) {
            // A pixel is light when its blue, green and red bytes are each above 0xc0; alpha is
            // ignored.
            if ((row[x] & 0xff) > 0xc0 && (row[x] >> 8 & 0xff) > 0xc0 && (row[x] >> 16 & 0xff) > 0xc0) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        return last - first + 1;
    }
}
