package demo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in the emulator without a window, as a phone starts it, and reaches into the
 * running canvas by name: the emulator loads the game's classes itself.
 */
final class Phone {

    final MIDlet midlet;
    final GameCanvas canvas;
    final Object design;

    Phone() throws Exception {
        Headless.main(new String[]{"--device", "org/microemu/device/large/device.xml", "demo.GameMidlet"});
        await("the MIDlet shows its canvas", () -> MIDletBridge.getCurrentMIDlet() != null && display().getCurrent() != null);
        midlet = MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) display().getCurrent();
        design = get("gameDesign");
    }

    /**
     * A second canvas of the same game, with no thread running it: its frames are stepped by the
     * test.
     */
    Object newCanvas() throws Exception {
        return canvas.getClass().newInstance();
    }

    /**
     * Passes the high-score notice with fire. The emulator reports a key that was down at the
     * game's last read once more at its next read, which would be the first frame of the game:
     * this read takes it.
     */
    Phone passNotice() throws Exception {
        Sprite title = designSprite("getTitelsrite");
        await("the notice", () -> !title.isVisible());
        press(Canvas.FIRE);
        await("the title", () -> title.isVisible());
        release(Canvas.FIRE);
        canvas.getKeyStates();
        return this;
    }

    /**
     * Waits for the game after the start, with the player on the ground.
     */
    Phone inGame() throws Exception {
        await("the game", () -> get("spriteSKAnimator") != null && number("Runde") > 1 && sprite("spriteSchildkroete").getY() == 272);
        return this;
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    void press(int gameAction) {
        display().keyPressed(canvas.getKeyCode(gameAction));
    }

    void release(int gameAction) {
        display().keyReleased(canvas.getKeyCode(gameAction));
    }

    /**
     * Presses and releases a key, each for long enough that the game reads it.
     */
    void tap(int gameAction) throws Exception {
        press(gameAction);
        Thread.sleep(80);
        release(gameAction);
        Thread.sleep(80);
    }

    /**
     * Drops a bomb onto the player.
     */
    void bombPlayer() throws Exception {
        Sprite player = sprite("spriteSchildkroete");
        Sprite bomb = sprite("Rocket1");
        bomb.setPosition(player.getX(), player.getY() - 4);
        bomb.setVisible(true);
    }

    Object get(String name) throws Exception {
        return get(canvas, name);
    }

    int number(String name) throws Exception {
        return ((Integer) get(canvas, name)).intValue();
    }

    void set(String name, Object value) throws Exception {
        set(canvas, name, value);
    }

    Sprite sprite(String name) throws Exception {
        return (Sprite) get(canvas, name);
    }

    Sprite designSprite(String getter) throws Exception {
        return (Sprite) call(design, getter);
    }

    TiledLayer layer(String getter) throws Exception {
        return (TiledLayer) call(design, getter);
    }

    static int visibleInvaders(Object canvas) throws Exception {
        int visible = 0;
        for (Sprite invader : invaders(canvas)) {
            if (invader.isVisible()) {
                visible++;
            }
        }
        return visible;
    }

    static void showFrame(Object canvas, int frame) throws Exception {
        for (Sprite invader : invaders(canvas)) {
            invader.setFrame(frame);
        }
    }

    /**
     * Whether a visible invader stands above the sprite, in its column give or take one step of
     * the formation.
     */
    static boolean invaderAbove(Object canvas, Sprite sprite) throws Exception {
        for (Sprite invader : invaders(canvas)) {
            if (invader.isVisible() && Math.abs(invader.getX() - sprite.getX()) <= 8 && invader.getY() < sprite.getY()) {
                return true;
            }
        }
        return false;
    }

    private static List<Sprite> invaders(Object canvas) throws Exception {
        List<Sprite> invaders = new ArrayList<Sprite>();
        for (Field field : canvas.getClass().getDeclaredFields()) {
            if (field.getName().startsWith("Invader")) {
                field.setAccessible(true);
                invaders.add((Sprite) field.get(canvas));
            }
        }
        return invaders;
    }

    /**
     * The colour of a pixel of the screen as the game last drew it.
     */
    int pixel(int x, int y) throws Exception {
        int[] rgb = new int[1];
        ((Image) field(GameCanvas.class, "offscreenBuffer").get(canvas)).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static int[] cells(TiledLayer layer, int row, int fromColumn, int toColumn) {
        int[] cells = new int[toColumn - fromColumn + 1];
        for (int col = fromColumn; col <= toColumn; col++) {
            cells[col - fromColumn] = layer.getCell(col, row);
        }
        return cells;
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call().booleanValue()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
