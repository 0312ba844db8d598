/*
 * Walks the main menu grid on a shared MIDlet. Tests run in name order, a to d, because c ends the
 * MIDlet through the exit prompt and d starts a new one. Help is checked page by page, scrolling
 * down and up within each page, then paging right and left, stopping at both ends. About and more
 * games must return to the menu with their icon still selected. Each icon labelled 1 to 6 must
 * open its screen, and its back key must come back to a new menu on that icon.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu and the screens it opens: help paging and scrolling, about, more games, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    private static Taso3D game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.startToMenu(); // English, record "1000010", music off
    }

    @Test
    public void a_helpPagesAndScrollingStayWithinThePage() throws Exception {
        TextPageCanvas help = open(4, TextPageCanvas.class);
        // The checks treat lineStart[p] as the first line of page p and linesPerPage[p] as its
        // length. The array length gives the page count, and visibleLines gives how many lines fit
        // on screen.
        int[] first = (int[]) Emulator.get(help, "lineStart");
        int[] lines = (int[]) Emulator.get(help, "linesPerPage");
        int pages = first.length;
        int window = (Integer) Emulator.get(help, "visibleLines");
        for (int page = 0; page < pages; page++) {
            assertEquals(page, Emulator.get(help, "currentPage"));
            assertEquals(first[page], Emulator.get(help, "scrollOffset"));
            // Pressing DOWN as many times as the page has lines must push the window to the page's
            // end without passing it.
            for (int i = 0; i < lines[page]; i++) {
                Emulator.act(help, Canvas.DOWN);
                assertWithinPage(help, first[page], lines[page]);
            }
            int bottom = (Integer) Emulator.get(help, "scrollOffset");
            assertTrue("a page longer than the window scrolls to its last line",
                    lines[page] <= window || bottom + window == first[page] + lines[page]);
            for (int i = 0; i < lines[page]; i++) {
                Emulator.act(help, Canvas.UP);
                assertWithinPage(help, first[page], lines[page]);
            }
            assertEquals(first[page], Emulator.get(help, "scrollOffset"));
            // Paging while scrolled down must still reset the offset to the next page's start,
            // which the next pass checks first.
            Emulator.act(help, Canvas.DOWN, Canvas.RIGHT);
        }
        assertEquals("RIGHT stops at the last page", pages - 1, Emulator.get(help, "currentPage"));
        // LEFT walks back from the last page. The final step, with page -1, checks that LEFT on
        // page 0 stays on page 0 at its first line.
        for (int page = pages - 2; page >= -1; page--) {
            Emulator.act(help, Canvas.DOWN, Canvas.LEFT);
            int shown = Math.max(page, 0);
            assertEquals(shown, Emulator.get(help, "currentPage"));
            assertEquals(first[shown], Emulator.get(help, "scrollOffset"));
        }
        Emulator.press(help, Emulator.SOFT_LEFT);
    }

    @Test
    public void b_aboutAndMoreGamesKeysReturnToTheMenu() throws Exception {
        // About (label 5) closes with SOFT_RIGHT or FIRE, and more games (label 6) with SOFT_RIGHT
        // or '#'.
        Emulator.press(open(5, InfoScreen.class), Emulator.SOFT_RIGHT);
        assertEquals(5, Emulator.selected(Emulator.grid(game)));
        Emulator.act(open(5, InfoScreen.class), Canvas.FIRE);
        assertEquals(5, Emulator.selected(Emulator.grid(game)));
        Emulator.press(open(6, MainMenuCanvas.class), Emulator.SOFT_RIGHT);
        assertEquals(6, Emulator.selected(Emulator.grid(game)));
        Emulator.press(open(6, MainMenuCanvas.class), '#');
        assertEquals(6, Emulator.selected(Emulator.grid(game)));
    }

    @Test
    public void c_menuOpensEachScreenAndItsBackKeyReturnsThenExitPromptEndsTheGame() throws Exception {
        // Each index is a menu label and 0 is unused. Help, label 4, is the only screen closed
        // with SOFT_LEFT.
        Class<?>[] screens = {null, OptionsMenu.class, SelectCanvas.class, OptionsCanvas.class,
            TextPageCanvas.class, InfoScreen.class, MainMenuCanvas.class};
        int[] backKeys = {0, Emulator.SOFT_RIGHT, Emulator.SOFT_RIGHT, Emulator.SOFT_RIGHT,
            Emulator.SOFT_LEFT, Emulator.SOFT_RIGHT, Emulator.SOFT_RIGHT};
        for (int label = 1; label < screens.length; label++) {
            MenuScreen menu = Emulator.grid(game);
            Canvas screen = open(label, screens[label].asSubclass(Canvas.class));
            if (screen instanceof OptionsCanvas) { // its keys need the images of its first paint
                Emulator.waitUntil("options painted", () -> !(Boolean) Emulator.get(screen, "loaded"));
            }
            Emulator.press(screen, backKeys[label]);
            MenuScreen back = Emulator.grid(game);
            // Going back builds a new MenuScreen, so it must not be the grid that opened the
            // screen.
            assertNotSame(menu, back);
            assertEquals("back on the icon of " + screens[label], label, Emulator.selected(back));
        }
        MenuScreen menu = Emulator.grid(game);
        Emulator.press(menu, '#');
        assertEquals("exit prompt", 1, Emulator.get(menu, "menuState"));
        menu.keyPressed(Emulator.SOFT_LEFT); // no repaint wait: the emulator stops serving this MIDlet
        // SOFT_LEFT answers the exit prompt, after which the MIDlet must report itself destroyed.
        assertTrue((Boolean) Emulator.get(game, "destroyed"));
    }

    @Test
    public void d_starOnAboutOpensTheSiteAndEndsTheGameWithoutGoingBackToTheMenu() throws Exception {
        // Test c destroyed the shared MIDlet, so d starts a new one.
        game = Emulator.startToMenu();
        InfoScreen about = open(5, InfoScreen.class);
        // menuScreen is nulled so the assertion below shows that '*' ended the game without
        // building a new menu.
        game.menuScreen = null;
        Emulator.press(about, '*');
        assertTrue((Boolean) Emulator.get(game, "destroyed"));
        assertNull(game.menuScreen);
    }

    private static void assertWithinPage(TextPageCanvas help, int first, int lines) throws Exception {
        int offset = (Integer) Emulator.get(help, "scrollOffset");
        int shown = (Integer) Emulator.get(help, "visibleLines");
        assertTrue("offset " + offset + " above page start " + first, offset >= first);
        // The window [offset, offset + shown) must lie inside the page [first, first + lines).
        assertTrue("last shown line " + (offset + shown - 1) + " past page end", offset + shown <= first + lines);
    }

    /** Opens the menu icon with the given label and waits for the screen it shows. */
    private static <T extends Canvas> T open(int label, Class<T> type) throws Exception {
        MenuScreen menu = Emulator.grid(game);
        Emulator.select(menu, label);
        Emulator.act(menu, Canvas.FIRE);
        T screen = Emulator.waitFor(game, type);
        // The first paint must finish before callers read the screen's fields.
        screen.serviceRepaints();
        return screen;
    }
}
