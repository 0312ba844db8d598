import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator without a window, as the README runs it, and reaches into its screens. */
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

    /** Waits for the main menu's icon grid. */
    static MenuScreen menu(Taso3D midlet) throws Exception {
        MenuScreen menu = waitFor(midlet, MenuScreen.class);
        for (int i = 0; i < 200 && (((Integer) get(menu, "menuState")) != 0 || menu.restarting); i++) {
            Thread.sleep(50);
        }
        return menu;
    }

    /** On the kit and formation screen, picks team 0's formation and starts the match; the test steps its frames. */
    static GameScreen kitScreenToMatch(Taso3D midlet, int formation) throws Exception {
        SelectionCanvas selection = waitFor(midlet, SelectionCanvas.class);
        for (int i = 0; i < 100 && ((Integer) get(selection, "phase")) != 0; i++) {
            Thread.sleep(50);
        }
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
        for (int i = 0; i < 10000 && midlet.pauseCanvas == null; i++) {
            call(game, "frame");
        }
        StatisticsCanvas statistics = waitFor(midlet, StatisticsCanvas.class);
        for (int i = 0; i < 100 && get(statistics, "fontresmi") == null; i++) {
            Thread.sleep(50);
        }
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
}
