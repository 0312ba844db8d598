/*
 * Checks the options screen against the seven-character "Secenekler" record, using
 * Emulator.record, writeRecord and nextStart, which starts a MIDlet that reads the stored record.
 * In this record a digit 1 reads back as a flag off and 0 as on, and the last digit is the
 * language. Tests run in name order. Test a changes options and checks both the saved string and
 * what the next start reads. Test b sets one digit at a time and expects only that flag off. Test
 * c checks that the sixth digit is saved as 1 and that the language wraps from the first to the
 * last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The options screen and the "Secenekler" record: what it stores and what the next start reads. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {

    private static Taso3D game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.startToMenu(); // English, record "1000010", music off
    }

    @Test
    public void a_changedOptionsAreStoredAndReadAtTheNextStart() throws Exception {
        MenuScreen menu = Emulator.grid(game);
        Emulator.select(menu, 3);
        Emulator.act(menu, Canvas.FIRE);
        OptionsCanvas options = Emulator.waitFor(game, OptionsCanvas.class);
        // Waits for the screen's first paint, which its keys depend on.
        Emulator.waitUntil("options painted", () -> !(Boolean) Emulator.get(options, "loaded"));
        // rows: music, effects, vibration, player names, radar, language
        Emulator.act(options, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.LEFT,
                Canvas.DOWN, Canvas.RIGHT);
        // Starting from "1000010", RIGHT and LEFT switch effects and radar off, turning their
        // digits from 0 to 1. RIGHT on the last row moves the language from 0 to 1, so SOFT_LEFT
        // saves "1100111".
        Emulator.press(options, Emulator.SOFT_LEFT);
        assertEquals("1100111", Emulator.record());
        // The menu labels must be rebuilt in the new language, matching entry 3 of Localisation(4,
        // 1).
        assertEquals("menu in the new language", new Localisation(4, 1).getText(3),
                ((String[]) Emulator.get(Emulator.grid(game), "labels"))[3]);

        Taso3D next = Emulator.nextStart();
        // The six flags read the first six digits, so 1, 1, 0, 0, 1, 1 become false, false, true,
        // true, false, false, and the last digit gives dilno 1.
        assertArrayEquals(new boolean[] {false, false, true, true, false, false}, flags(next));
        assertEquals(1, next.dilno);
    }

    @Test
    public void b_startUpReadsDigitZeroAsOnForEachOfTheSixFlags() throws Exception {
        for (int digit = 0; digit < 6; digit++) {
            char[] record = "0000000".toCharArray();
            record[digit] = '1';
            // The last digit alternates between 0 and 1 so the language is read each time. For
            // example, digit 3 gives "0001001": every flag on except player names, with dilno 1.
            record[6] = (char) ('0' + digit % 2);
            Emulator.writeRecord(new String(record));
            Taso3D next = Emulator.nextStart();
            boolean[] expected = {true, true, true, true, true, true};
            expected[digit] = false;
            assertArrayEquals(new String(record), expected, flags(next));
            assertEquals(digit % 2, next.dilno);
        }
    }

    @Test
    public void c_optionsSaveFiveDigitsThenOneThenTheLanguageWhichWrapsAround() throws Exception {
        Emulator.writeRecord("0101000"); // language question still pending
        Taso3D next = Emulator.nextStart();
        OptionsCanvas options = new OptionsCanvas(next);
        // Settings are loaded before the first paint, then FIRE saves without any change.
        options.loadSettings();
        Emulator.drawn(options);
        options.keyPressed(Emulator.key(options, Canvas.FIRE));
        Emulator.stopThread(next.menuScreen);
        // Saving writes the sixth digit as 1 even though it was stored as 0.
        assertEquals("0101010", Emulator.record());

        // Index of the last language, which LEFT on language 0 must wrap to.
        int last = new Localisation().getLanguages().length - 1;
        options = new OptionsCanvas(next);
        options.loadSettings();
        Emulator.drawn(options);
        // Five DOWNs move from the first row to the language row.
        for (int row = 0; row < 5; row++) {
            options.keyPressed(Emulator.key(options, Canvas.DOWN));
        }
        options.keyPressed(Emulator.key(options, Canvas.LEFT)); // from the first language
        options.keyPressed(Emulator.key(options, Canvas.FIRE));
        // Each save leaves a menu screen on next, whose thread is stopped here as after the first
        // save.
        Emulator.stopThread(next.menuScreen);
        assertEquals("010101" + last, Emulator.record());
    }

    /** music, effects, vibration, player names, radar, language question: true means on / asked. */
    private static boolean[] flags(Taso3D game) {
        // Same order as the first six digits of the record.
        return new boolean[] {game.muzikdurumu, game.efektdurumu, game.titresimdurumu, game.isimdurumu,
            game.radardurumu, game.dilsorulacak};
    }
}
