/*
 * Checks the menu canvas from the loading bar to the main menu, the paged Instructions and About
 * screens, and Exit, by reading the emulator's screen pixels and the canvas's fields. The game
 * loop alone paints the loading bar; after a key, Phone's frames do the painting.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    private static final int WHITE = 0xFFFFFF;

    @Test
    public void startsWithLoadingBarSoundPromptTitleAndMenu() throws Exception {
        final Phone phone = new Phone();
        assertEquals(0, BasketBall.state);
        // The game loop paints the loading bar, growing, on its own until the sound prompt.
        final int barLeft = phone.midlet.screenWidth / 2 - 60;
        final int barTop = phone.midlet.screenHeight - 12;
        Phone.await(() -> phone.pixel(barLeft + 1, barTop + 4) == 0xFF0000);
        assertNotEquals(0xFF0000, phone.pixel(barLeft + 115, barTop + 4));
        // State 101 is the sound prompt; STAR answers it (state 1), and fire then reaches the main
        // menu, state 2.
        Phone.await(() -> BasketBall.state == 101);
        phone.key(Phone.STAR);
        assertEquals(1, BasketBall.state);
        phone.key(Phone.FIRE);
        phone.frame();
        assertEquals(2, BasketBall.state);
        phone.frame();
        // The selected item is drawn in the highlight colour, the others in the plain one.
        assertTrue(rowHas(phone, 45, 0xFFCC00));
        assertFalse(rowHas(phone, 60, 0xFFCC00));
        assertTrue(rowHas(phone, 60, WHITE));
    }

    @Test
    public void instructionsAndAboutPageUpAndDown() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.STAR);
        phone.select(1);
        phone.key(Phone.FIRE);
        assertEquals(21, BasketBall.state);
        phone.frame();
        // Nineteen lines at seven a page: three pages, down arrow on the first, both in the middle.
        assertEquals(1, Phone.intField(phone.midlet.canvas, "currentPage"));
        assertArrows(phone, true, false);
        phone.key(Phone.DOWN);
        phone.frame();
        assertArrows(phone, true, true);
        phone.key(Phone.DOWN);
        // From page 2 one DOWN reaches page 3; the second leaves it there, the last page.
        phone.key(Phone.DOWN);
        phone.frame();
        assertEquals(3, Phone.intField(phone.midlet.canvas, "currentPage"));
        assertArrows(phone, false, true);
        phone.key(Phone.UP);
        phone.frame();
        assertEquals(2, Phone.intField(phone.midlet.canvas, "currentPage"));
        phone.key(Phone.FIRE);
        assertEquals(2, BasketBall.state);

        phone.select(5);
        phone.key(Phone.FIRE);
        assertEquals(25, BasketBall.state);
        phone.frame();
        assertEquals(1, Phone.intField(phone.midlet.canvas, "currentPage"));
        // About stops on page 2 after two DOWN presses and shows no down arrow there, so it has
        // two pages.
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN);
        phone.frame();
        assertEquals(2, Phone.intField(phone.midlet.canvas, "currentPage"));
        assertArrows(phone, false, true);
        phone.key(Phone.SOFT_LEFT);
        assertEquals(2, BasketBall.state);
    }

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.STAR);
        phone.select(6);
        phone.key(Phone.FIRE);
        Phone.await(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        // After Exit, running is false, so the game loop's while ends.
        assertFalse((Boolean) Phone.field(phone.midlet, "running"));
    }

    private static boolean rowHas(final Phone phone, final int top, final int color) {
        for (int y = top; y < top + 12; ++y) {
            for (int x = 0; x < phone.midlet.screenWidth; ++x) {
                if (phone.pixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    // The down arrow sits left of the bottom centre, the up arrow right of it.
    private static void assertArrows(final Phone phone, final boolean down, final boolean up) {
        // Arrows sit 3 pixels above the bottom edge, 6 pixels to either side of the centre.
        final int y = phone.midlet.screenHeight - 3;
        assertEquals(down, phone.pixel(phone.midlet.screenWidth / 2 - 6, y) == WHITE);
        assertEquals(up, phone.pixel(phone.midlet.screenWidth / 2 + 6, y) == WHITE);
    }
}
