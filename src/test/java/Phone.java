import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs the MIDlet on MicroEmulator's headless device in this JVM and drives it as a player does:
 * keys and commands reach the screens through the emulator's display, frames are repaints of the
 * current screen, all on the emulator's event thread, beside the MIDlet's own game loop.
 */
final class Phone {
    /**
     * The emulator device's key codes for the arrows, fire and left soft key. Star and pound are
     * their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;
    static final int STAR = '*', POUND = '#';

    // One emulator for the JVM, as its device and display are one.
    private static Common emulator;
    private static EmulatorContext context;
    BasketBall midlet;
    private DisplayAccess display;

    // A new MIDlet on a phone whose record store is empty.
    Phone() {
        if (emulator == null) {
            final Headless headless = new Headless();
            // Headless keeps its emulator and context in fields, which are read by reflection.
            emulator = (Common) field(headless, "emulator");
            context = (EmulatorContext) field(headless, "context");
            // The system class loader lets the tests and the MIDlet share classes, so statics such
            // as BasketBall.state are readable. A memory record store keeps nothing between runs.
            emulator.initParams(new ArrayList<Object>(Arrays.asList("--usesystemclassloader", "--rms", "memory", "BasketBall")),
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        ((MemoryRecordStoreManager) emulator.getRecordStoreManager()).deleteStores();
        this.start();
    }

    // Starts the MIDlet again, as a player who left and came back; the record store stays.
    void start() {
        emulator.initMIDlet(true);
        this.midlet = (BasketBall) MIDletBridge.getCurrentMIDlet();
        this.display = MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
        this.frame();
    }

    private DisplayAccess display() {
        return this.display;
    }

    Displayable current() {
        return this.display.getCurrent();
    }

    // Keys reach the screen as the emulator's buttons deliver them, without its 50 ms release delay.
    void press(final int keyCode) {
        this.display.keyPressed(keyCode);
        // Waiting after every key means its handling is done before the next check.
        this.sync();
    }

    void release(final int keyCode) {
        this.display.keyReleased(keyCode);
        this.sync();
    }

    void key(final int keyCode) {
        this.press(keyCode);
        this.release(keyCode);
    }

    // A soft key on a screen with commands runs the command that the device shows over it.
    void command(final String label) {
        for (final Enumeration<?> e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            final Object button = e.nextElement();
            if (button instanceof SoftButton && ((SoftButton) button).getCommand() != null
                    && ((SoftButton) button).getCommand().getLabel().equals(label)) {
                this.display.commandAction(((SoftButton) button).getCommand(), this.current());
                this.sync();
                return;
            }
        }
        throw new IllegalArgumentException("no command " + label);
    }

    // Waits until every event queued so far has run.
    void sync() {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after everything queued before it, so the latch opens once they have
        // run. The 10 s limit turns a hang into a failure.
        this.display.getDisplay().callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("event thread stuck");
            }
        }
        catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    void frame() {
        // The repaint is queued, and sync waits for the paint.
        this.display.repaint();
        this.sync();
    }

    void frames(final int count) {
        for (int i = 0; i < count; ++i) {
            this.frame();
        }
    }

    // Paints frames until the condition holds, failing after max frames.
    void until(final BooleanSupplier condition, final int max) {
        // The condition is checked before each frame. One that already holds paints nothing. With
        // max 5, five frames are painted before failing.
        for (int i = 0; !condition.getAsBoolean(); ++i) {
            if (i == max) {
                throw new AssertionError("condition not reached in " + max + " frames");
            }
            this.frame();
        }
    }

    // Waits, painting nothing itself, for what the MIDlet's own game loop brings about.
    static void await(final BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 5 s.
        final long start = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() - start > 5000) {
                throw new AssertionError("condition not reached in 5 s");
            }
            Thread.sleep(20);
        }
    }

    int pixel(final int x, final int y) {
        // The mask drops alpha, so results compare with 0xRRGGBB values.
        return ((BufferedImage) ((J2SEMutableImage) this.context.getDisplayComponent().getDisplayImage()).getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    // From the start to the main menu, answering the sound prompt with the given key.
    void toMainMenu(final int soundAnswer) {
        // The loading bar runs for up to 100 frames.
        this.until(() -> BasketBall.state == 101, 100);
        this.key(soundAnswer);
        this.key(FIRE);
        this.until(() -> BasketBall.state == 2, 5);
    }

    // From the main menu's first item through player select to the first quarter's lamp.
    void startGame() {
        this.key(FIRE);
        // The first fire picks the main menu's first item. The second confirms player select.
        this.key(FIRE);
        this.until(() -> this.current() == this.midlet.gameScreen && this.midlet.gameScreen.state == 0, 10);
    }

    int game(final String name) {
        return intField(this.midlet.gameScreen, name);
    }

    // Moves the highlight of the main menu (or, in state 100, the pause menu) to the item.
    void select(final int item) {
        // State 100 is the pause menu. Every other state uses the main menu's selection.
        final String selection = (BasketBall.state == 100) ? "pauseMenuSelection" : "mainMenuSelection";
        for (int i = 0; intField(this.midlet.canvas, selection) != item; ++i) {
            if (i == 10) {
                throw new AssertionError("no menu item " + item);
            }
            this.key(DOWN);
        }
    }

    // Puts a recorder in place of the dunk sound's player; the count is how often it was started.
    AtomicInteger recordDunkSound() {
        final AtomicInteger starts = new AtomicInteger();
        // Calls to start are counted. Every other call returns null.
        this.midlet.dunkSound = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class }, (proxy, method, args) -> {
            if (method.getName().equals("start")) {
                starts.incrementAndGet();
            }
            return null;
        });
        return starts;
    }

    // Walks the player into the moving zone.
    void steerIntoZone() {
        for (int i = 0; this.game("onHoop") == 0; ++i) {
            if (i == 200) {
                throw new AssertionError("zone not reached");
            }
            final int dx = this.game("zoneX") - this.game("playerX");
            final int dy = this.game("zoneY") - this.game("playerY");
            // The player is moved across until within 8 pixels of the zone, then up or down.
            final int key = (Math.abs(dx) > 8) ? ((dx > 0) ? RIGHT : LEFT) : ((dy > 0) ? DOWN : UP);
            this.press(key);
            // Each step presses, paints, releases and paints. The loop gives up after 200 steps.
            this.frame();
            this.release(key);
            this.frame();
        }
    }

    /**
     * Holds fire while the power marker sweeps and lets go on the target (hit) or far from it,
     * then waits for the ball to land. Returns whether the shot went in.
     */
    boolean shoot(final boolean hit) {
        final int markerShift = (this.game("defenseMode") == 0) ? 6 : 4;
        this.press(FIRE);
        // With hit false the loop never runs, and fire is let go at once. With hit true it waits
        // at most 12 frames for the marker.
        for (int i = 0; hit && i < 12 && Math.abs(this.game("shotPower") + markerShift - this.game("meterOffset")) > 2; ++i) {
            this.frame();
        }
        this.release(FIRE);
        this.until(() -> this.game("playState") == 0, 60);
        // missed at 0 means the ball went in.
        return this.game("missed") == 0;
    }

    // Scores from the zone. The game loop paints too: a shot that one of its frames spoiled, by
    // moving the marker or the zone, is taken again.
    void scoreFromZone() {
        do {
            this.steerIntoZone();
        } while (!this.shoot(true) || this.game("pointsEarned") == 0);
    }

    // Two baskets in a row from the zone, then the dunk; returns the points the dunk added.
    int dunk() {
        while (true) {
            // defenseMode stays 0 until two baskets in a row.
            while (this.game("defenseMode") == 0) {
                this.scoreFromZone();
            }
            this.steerIntoZone();
            final int before = this.midlet.gameScreen.score;
            this.press(FIRE);
            // playState is read between press and release. 15 right after the press means a dunk
            // began. Otherwise it was an ordinary shot and the loop tries again.
            final boolean dunking = this.game("playState") == 15;
            this.release(FIRE);
            this.until(() -> this.game("playState") == 0, 200);
            if (dunking) {
                return this.midlet.gameScreen.score - before;
            }
        }
    }

    // Runs the clock down through every quarter to the game-over lamp.
    void playOut() {
        while (this.game("phase") != 4) {
            // At phase 0 each quarter's lamp waits for fire.
            if (this.game("phase") == 0) {
                this.key(FIRE);
            }
            this.frame();
        }
    }

    // From the first quarter's lamp, scoring from the zone the given times, to the submit prompt.
    void playGame(final int baskets) {
        this.key(FIRE);
        for (int i = 0; i < baskets; ++i) {
            this.scoreFromZone();
        }
        this.playOut();
        // Fire passes the game-over lamp, a frame shows the score card, and fire again leads to
        // the submit prompt.
        this.key(FIRE);
        this.frame();
        this.key(FIRE);
        this.until(() -> BasketBall.state == 13, 5);
    }

    static Object field(final Object owner, final String name) {
        try {
            // Superclasses are searched too, and private fields are opened with setAccessible.
            for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
                for (final Field field : type.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return field.get(owner);
                    }
                }
            }
        }
        catch (IllegalAccessException ex) {
            throw new AssertionError(ex);
        }
        throw new AssertionError("no field " + name);
    }

    static int intField(final Object owner, final String name) {
        // A field that does not hold an int fails here with ClassCastException.
        return (Integer) field(owner, name);
    }
}
