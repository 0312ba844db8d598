import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator without a window, as the README runs it, presses keys on its
 * screens and reaches into them; also the options record and the next start.
 */
final class Emulator {

    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    private Emulator() {
    }

    /** Starts Taso3D in the headless emulator with a new memory record store. */
    static Taso3D start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory",
                "--appclassloader", "system", "Taso3D"});
        return (Taso3D) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the game and goes past the language screen (English) and the music question (no music). */
    static Taso3D startToMenu() throws Exception {
        Taso3D midlet = start();
        LanguageCanvas language = waitFor(midlet, LanguageCanvas.class);
        act(language, Canvas.FIRE);
        press(language, SOFT_RIGHT);
        return midlet;
    }

    static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to ten seconds for the midlet to show a screen of the given class. */
    static <T> T waitFor(MIDlet midlet, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current(midlet)); i++) {
            Thread.sleep(50);
        }
        if (!type.isInstance(current(midlet))) {
            throw new AssertionError("expected " + type.getName() + " but showing " + current(midlet));
        }
        return type.cast(current(midlet));
    }

    /** On the kit and formation screen, picks team 0's formation and starts the match; the test steps its frames. */
    static GameScreen kitScreenToMatch(Taso3D midlet, int formation) throws Exception {
        SelectionCanvas selection = waitFor(midlet, SelectionCanvas.class);
        waitUntil("the kit screen has loaded", () -> (Integer) get(selection, "phase") == 0);
        selection.keyPressed(key(selection, Canvas.DOWN));
        while (((int[]) get(selection, "optionIndex"))[1] != formation) {
            selection.keyPressed(key(selection, Canvas.RIGHT));
        }
        selection.keyPressed(key(selection, Canvas.FIRE));
        GameScreen game = waitFor(midlet, GameScreen.class);
        stopThread(game);
        midlet.efektdurumu = false;
        return game;
    }

    /** Steps the match until its statistics screen has taken over and been drawn. */
    static StatisticsCanvas playToEnd(Taso3D midlet, GameScreen game) throws Exception {
        for (int i = 0; i < 10000 && midlet.statisticsCanvas == null; i++) {
            call(game, "frame");
        }
        StatisticsCanvas statistics = waitFor(midlet, StatisticsCanvas.class);
        waitUntil("the statistics are drawn", () -> get(statistics, "fontresmi") != null);
        return statistics;
    }

    static int key(Canvas canvas, int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        try {
            return method.invoke(target);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /** Stops a screen's render thread, so that a test steps its frames itself. */
    static void stopThread(Object screen) throws Exception {
        set(screen, "running", Boolean.FALSE);
        ((Thread) get(screen, "thread")).join(5000);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Presses raw key codes (soft keys, '#', '*') and lets the screen repaint after each, as the phone's event loop does. */
    static void press(Canvas screen, int... keyCodes) throws Exception {
        Method keyPressed = screen.getClass().getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        for (int code : keyCodes) {
            keyPressed.invoke(screen, code);
            screen.serviceRepaints();
        }
    }

    /** Presses the keys of game actions such as Canvas.LEFT and Canvas.FIRE. */
    static void act(Canvas screen, int... gameActions) throws Exception {
        for (int action : gameActions) {
            press(screen, key(screen, action));
        }
    }

    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out waiting until " + what);
        }
    }

    /** Waits for the menu's icon grid: loading bar done and the first grid frames drawn. */
    static MenuScreen grid(Taso3D game) throws Exception {
        MenuScreen menu = waitFor(game, MenuScreen.class);
        waitUntil("the icon grid shows", () -> (Integer) get(menu, "menuState") == 0
                && (Integer) get(menu, "introFrames") > 1);
        return menu;
    }

    /** The label index of the highlighted icon: highlightOffset + row * 4 + column. */
    static int selected(MenuScreen menu) {
        return menu.highlightOffset + menu.selectedRow * 4 + menu.selectedColumn;
    }

    /** Moves the highlight to the icon with the given label (1 to 7) and checks it got there. */
    static void select(MenuScreen menu, int label) throws Exception {
        act(menu, Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.LEFT);
        if (label >= 4) {
            act(menu, Canvas.DOWN);
        }
        for (int i = selected(menu); i < label; i++) {
            act(menu, Canvas.RIGHT);
        }
        if (selected(menu) != label) {
            throw new AssertionError("menu highlights " + selected(menu) + " instead of " + label);
        }
    }

    static String record() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Secenekler", false);
        try {
            return new String(store.getRecord(1));
        } finally {
            store.closeRecordStore();
        }
    }

    static void writeRecord(String digits) throws Exception {
        RecordStore store = RecordStore.openRecordStore("Secenekler", false);
        store.setRecord(1, digits.getBytes(), 0, digits.length());
        store.closeRecordStore();
    }

    /** The next start of the game in the same emulator: it reads the same options record. */
    static Taso3D nextStart() {
        Taso3D next = new Taso3D();
        next.startApp();
        return next;
    }

    /**
     * Takes a next start past its splash. The emulator paints only the MIDlet it launched, so the
     * test paints each splash stage once, as the phone would, until the language screen shows.
     */
    static LanguageCanvas throughSplash(Taso3D next) throws Exception {
        SplashCanvas splash = waitFor(next, SplashCanvas.class);
        drawn(splash);
        waitUntil("the splash reaches stage 1", () -> SplashCanvas.getStage(splash) == 1);
        drawn(splash);
        return waitFor(next, LanguageCanvas.class);
    }

    /** Paints a canvas into a screen-sized image. */
    static Image drawn(Canvas screen) throws Exception {
        Image image = Image.createImage(240, 320);
        Method paint = screen.getClass().getMethod("paint", javax.microedition.lcdui.Graphics.class);
        paint.invoke(screen, image.getGraphics());
        return image;
    }
}
