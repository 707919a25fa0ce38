/*
 * Plays the game end to end through Phone, which feeds keys and paints frames on the emulator's
 * event thread, and reads the game screen's fields by reflection. Each test builds a new Phone, so
 * the record store starts empty, and answers the sound prompt before it drives player select,
 * shots, dunks, the quarter lamps, pause and the in-game menu. The frame counts given to until are
 * upper bounds, not exact times, because the MIDlet's own loop repaints beside the test's frames.
 */
import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {
    /**
     * Expected 20 pixels above the player's position once the second player is chosen, which sets
     * teamPrefix to 1.
     */
    private static final int TEAM_1_COLOR = 0x8040C0;

    @Test
    public void playerSelectStartsANewGameWithThatTeam() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.STAR);
        // Fire on the main menu's first item leads to player select, state 20.
        phone.key(Phone.FIRE);
        assertEquals(20, BasketBall.state);
        // 6 and 4 move the selection as right and left do; both wrap between the two players.
        phone.key('6');
        phone.key('6');
        phone.key('4');
        // With the selection starting at 0, the first 6 moves it to 1, the second wraps it to 0,
        // and 4 wraps it back to 1.
        assertEquals(1, Phone.intField(phone.midlet.canvas, "playerSelection"));
        phone.key('5');
        // Waits up to 5 frames for the game screen to become current and reach state 0, the first
        // quarter's lamp.
        phone.until(() -> phone.current() == phone.midlet.gameScreen && phone.midlet.gameScreen.state == 0, 5);
        final GameScreen game = phone.midlet.gameScreen;
        assertEquals(1, game.teamPrefix);
        assertEquals(1, game.quarter);
        assertEquals(60, phone.game("shotClock"));
        assertEquals(0, game.score);
        assertFalse(game.paused);
        // One frame paints the player so that its colour can be sampled.
        phone.frame();
        assertEquals(TEAM_1_COLOR, phone.pixel(phone.game("playerX"), phone.game("playerY") - 20));
    }

    @Test
    public void playMoveShootDunkAndRunTheClockToTheSubmitPrompt() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.STAR);
        // The recorder goes in before the game starts, so each start() call on the dunk player is
        // counted.
        final AtomicInteger dunkSound = phone.recordDunkSound();
        phone.startGame();
        final GameScreen game = phone.midlet.gameScreen;
        // The quarter lamp waits for fire; the clock stands until then.
        phone.frames(20);
        assertEquals(60, phone.game("shotClock"));
        phone.key(Phone.FIRE);
        // After fire on the lamp, the first tick of the clock must show within 11 frames.
        phone.until(() -> phone.game("shotClock") == 59, 11);

        final int x = phone.game("playerX");
        // The step happens during a painted frame while the key is held, so press, frame and
        // release come in that order.
        phone.press(Phone.RIGHT);
        phone.frame();
        phone.release(Phone.RIGHT);
        assertTrue(phone.game("playerX") > x);

        phone.steerIntoZone();
        // shoot(false) lets go of fire at once, far from the marker's target, so the shot misses
        // and the score stays 0.
        assertFalse(phone.shoot(false));
        assertEquals(0, game.score);

        // Inside the arc a basket is worth 2, outside it 3.
        phone.scoreFromZone();
        final int shotX = phone.game("playerX");
        final int shotY = phone.game("playerY");
        // The arc as the test models it: above y 91 it spans x 14 to 162, and in the band from 91
        // to 96 it narrows to 27 to 149. A shot from (100, 93) is inside and worth 2; one from
        // (20, 93) is outside and worth 3.
        final boolean inside = (shotY < 91 && shotX >= 14 && shotX <= 162) || (shotY >= 91 && shotY <= 96 && shotX >= 27 && shotX <= 149);
        assertEquals(inside ? 2 : 3, game.score);
        // Fire held until the marker runs out is a miss, whatever the shot before it did.
        if (phone.game("playerX") == phone.midlet.screenWidth * 2 / 3) {
            phone.press(Phone.LEFT);
            phone.frame();
            phone.release(Phone.LEFT);
        }
        // Fire stays down until subState leaves 0, which is when the marker has run out, and is
        // released only then.
        phone.press(Phone.FIRE);
        phone.until(() -> phone.game("subState") != 0, 30);
        phone.release(Phone.FIRE);
        // playState 0 means the shot is over, as Phone.shoot also waits for.
        phone.until(() -> phone.game("playState") == 0, 60);
        assertEquals(inside ? 2 : 3, game.score);

        // Two baskets in a row from the zone line up the dunk, which is worth 2 and sounds.
        assertEquals(2, phone.dunk());
        assertTrue(dunkSound.get() > 0);
        // After the dunk defenseMode is 0 again, so another dunk needs two more zone baskets
        // first.
        assertEquals(0, phone.game("defenseMode"));

        // Quarters 2 to 4 each open on a lamp (phase 0) with the clock back at 60. Fire starts
        // play, and up to 800 frames let the clock run out with no input.
        for (int quarter = 2; quarter <= 4; ++quarter) {
            final int next = quarter;
            phone.until(() -> game.quarter == next, 800);
            assertEquals(60, phone.game("shotClock"));
            assertEquals(0, phone.game("phase"));
            phone.key(Phone.FIRE);
        }
        // Phase 4 is the game-over lamp; fire on it and one frame bring game.state 2 with the
        // score card frames built.
        phone.until(() -> phone.game("phase") == 4, 800);
        phone.key(Phone.FIRE);
        phone.frame();
        assertEquals(2, game.state);
        assertNotNull(game.scoreCardFrames);
        // Fire on the score card returns to the menu canvas at the submit prompt, state 13, where
        // the first main menu item now reads Play Again.
        phone.key(Phone.FIRE);
        phone.until(() -> phone.current() == phone.midlet.canvas, 3);
        phone.frame();
        assertEquals(13, BasketBall.state);
        assertEquals("Play Again", ((String[]) Phone.field(phone.midlet.canvas, "mainMenuItems"))[0]);
    }

    @Test
    public void soundPromptAndSoundItemDecideWhetherTheDunkSounds() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.POUND);
        final AtomicInteger dunkSound = phone.recordDunkSound();
        final String[] items = (String[]) Phone.field(phone.midlet.canvas, "mainMenuItems");
        // POUND on the sound prompt leaves this item reading Sound Off, and the dunk below starts
        // no sound.
        assertEquals("Sound Off", items[2]);
        phone.startGame();
        phone.key(Phone.FIRE);
        phone.dunk();
        assertEquals(0, dunkSound.get());

        // SOFT_LEFT in play opens the pause menu, whose item 2 leads to the main menu, state 2.
        phone.key(Phone.SOFT_LEFT);
        phone.frame();
        phone.select(2);
        phone.key(Phone.FIRE);
        assertEquals(2, BasketBall.state);
        phone.select(2);
        phone.key(Phone.FIRE);
        // The same array now reads Sound On, so items refers to the canvas's live menu array, not
        // a copy.
        assertEquals("Sound On", items[2]);
        phone.select(0);
        phone.key(Phone.FIRE);
        phone.until(() -> phone.current() == phone.midlet.gameScreen, 3);
        phone.dunk();
        assertTrue(dunkSound.get() > 0);
    }

    @Test
    public void pauseAndTheInGameMenu() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.STAR);
        phone.startGame();
        final GameScreen game = phone.midlet.gameScreen;
        phone.key(Phone.FIRE);
        phone.scoreFromZone();
        final int score = game.score;

        // POUND toggles pause: while paused, 30 frames leave the clock unchanged; after the second
        // POUND, 30 frames run it down.
        phone.key(Phone.POUND);
        assertTrue(game.paused);
        final int clock = phone.game("shotClock");
        phone.frames(30);
        assertEquals(clock, phone.game("shotClock"));
        // PAUSED, white on a black band across the middle
        final int bandTop = phone.midlet.screenHeight / 2 - 15;
        // The band starts 15 pixels above the middle of the screen; its second row must be black,
        // and row bandTop + 14 must hold at least one white pixel of text.
        assertEquals(0, phone.pixel(1, bandTop + 1));
        boolean text = false;
        for (int x = 0; x < phone.midlet.screenWidth; ++x) {
            text |= phone.pixel(x, bandTop + 14) == 0xFFFFFF;
        }
        assertTrue(text);
        phone.key(Phone.POUND);
        phone.frames(30);
        assertTrue(phone.game("shotClock") < clock);

        // Continue: the menu dropped the game images, the game reloads them and goes on.
        phone.key(Phone.SOFT_LEFT);
        phone.frame();
        // The pause menu is state 100, and while it shows, bgImage is null.
        assertEquals(100, BasketBall.state);
        assertNull(game.bgImage);
        phone.key(Phone.FIRE);
        phone.until(() -> phone.current() == game, 3);
        phone.frame();
        assertNotNull(game.bgImage);
        assertEquals(score, game.score);

        // Main Menu, then Continue there
        phone.key(Phone.SOFT_LEFT);
        phone.frame();
        phone.select(2);
        phone.key(Phone.FIRE);
        assertEquals(2, BasketBall.state);
        assertEquals("Continue", ((String[]) Phone.field(phone.midlet.canvas, "mainMenuItems"))[0]);
        phone.key(Phone.FIRE);
        phone.until(() -> phone.current() == game, 3);
        assertFalse(game.paused);
        assertEquals(score, game.score);

        // New Game goes to player select and starts over.
        phone.key(Phone.SOFT_LEFT);
        phone.frame();
        // Item 1 of the pause menu is New Game.
        phone.select(1);
        phone.key(Phone.FIRE);
        assertEquals(20, BasketBall.state);
        phone.key(Phone.FIRE);
        phone.until(() -> phone.current() == game && game.state == 0, 5);
        assertEquals(0, game.score);
        assertEquals(1, game.quarter);

        // Exit
        phone.key(Phone.SOFT_LEFT);
        phone.frame();
        // Item 3 of the pause menu is Exit; the MIDlet's end is polled for up to 5 s, not awaited
        // in frames.
        phone.select(3);
        phone.key(Phone.FIRE);
        Phone.await(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
    }
}
