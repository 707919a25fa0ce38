/*
 * Drives a Phone test harness through whole games and checks what the score screens leave behind.
 * The checks look at the stored record string from ScoreRecords, the details remembered by the
 * entry form, and the canvas's leaderScores array. Stored records outlive phone.start() within a
 * test, so each restart checks what is read back. After each save, BasketBall.state 2 with the
 * canvas on screen marks the return from the save prompt.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreTest {
    @Test
    public void submitPromptSavesTheScoreWithTheSubmittedNameAndTheFormRemembersTheDetails() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.STAR);
        phone.startGame();
        phone.playGame(0);
        // No: saved with the remembered details, none yet
        phone.key(Phone.POUND);
        assertEquals(2, BasketBall.state);
        assertSame(phone.midlet.canvas, phone.current());
        // Six name-score pairs with distinct separators, then, after '$', the remembered details
        // joined by "::"; no details are remembered yet, so they read null.
        final String first = "A@0/B*0~C^0(D)0!E#0%null&0$null::null::null::lv0";
        assertEquals(first, ScoreRecords.load());

        // Yes opens the form; Back saves the score with the remembered details, not what was typed.
        final EntryScreen form = phone.midlet.entryScreen;
        phone.startGame();
        phone.playGame(1);
        phone.key(Phone.STAR);
        assertSame(form, phone.current());
        // Opening the form does not save anything yet.
        assertEquals(first, ScoreRecords.load());
        form.nameField.setString("Nobody");
        phone.command("Back");
        assertEquals(2, BasketBall.state);
        assertSame(phone.midlet.canvas, phone.current());
        // The typed name "Nobody" is dropped, and the first remembered detail stays null.
        assertNull(form.savedDetails[0]);
        // The new score from playGame(1) heads the table under the null remembered name.
        assertTrue(ScoreRecords.load().startsWith("null@" + phone.midlet.gameScreen.score + "/"));

        // OK saves the score with what was typed, remembers it, and returns to the menu though no
        // server answers.
        phone.startGame();
        phone.playGame(2);
        phone.key(Phone.STAR);
        form.nameField.setString("Ann Lee");
        form.emailField.setString("ann@example.com");
        phone.command("OK");
        assertEquals(2, BasketBall.state);
        assertSame(phone.midlet.canvas, phone.current());
        assertArrayEquals(new String[] { "Ann Lee", "ann@example.com" }, form.savedDetails);
        assertTrue(ScoreRecords.load().startsWith("Ann Lee@" + phone.midlet.gameScreen.score + "/"));
        // The tail now holds the typed name and email.
        assertTrue(ScoreRecords.load().endsWith("$Ann Lee::ann@example.com::null::lv0"));

        // The remembered details come back after a restart, and No saves with them.
        phone.start();
        // The restart reads the remembered details back from storage.
        assertArrayEquals(new String[] { "Ann Lee", "ann@example.com" }, phone.midlet.entryScreen.savedDetails);
        phone.toMainMenu(Phone.POUND);
        phone.startGame();
        phone.playGame(2);
        phone.key(Phone.POUND);
        // Only the top two entries must carry the remembered name; the pattern ignores their
        // order.
        assertTrue(ScoreRecords.load().matches("Ann Lee@\\d+/Ann Lee\\*.*"));
    }

    @Test
    public void topScoreShowsTheBestFiveHighestFirstAfterARestart() throws Exception {
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.POUND);
        phone.startGame();
        phone.playGame(1);
        final int first = phone.midlet.gameScreen.score;
        phone.key(Phone.POUND);
        phone.startGame();
        phone.playGame(2);
        final int second = phone.midlet.gameScreen.score;
        phone.key(Phone.POUND);
        // The expected order below depends on the second score being the higher one.
        assertTrue(second > first);
        phone.select(3);
        phone.key(Phone.FIRE);
        // One frame moves the game into the top-score state, 23.
        phone.frame();
        assertEquals(23, BasketBall.state);
        final int[] expected = { second, first, 0, 0, 0, 0 };
        assertArrayEquals(expected, phone.midlet.canvas.leaderScores);

        phone.start();
        phone.toMainMenu(Phone.POUND);
        phone.select(3);
        phone.key(Phone.FIRE);
        phone.frame();
        // The same table comes back after the restart, so the scores were read from storage.
        assertArrayEquals(expected, phone.midlet.canvas.leaderScores);
    }

    @Test
    public void aScoreBelowTheTopFiveIsNotStored() throws Exception {
        final Phone phone = new Phone();
        final String table = "A@50/B*40~C^30(D)20!E#10%F&0$Ann::ann@example.com::null::lv0";
        ScoreRecords.store(table);
        phone.start();
        assertArrayEquals(new int[] { 50, 40, 30, 20, 10, 0 }, phone.midlet.canvas.leaderScores);
        phone.toMainMenu(Phone.POUND);
        phone.startGame();
        phone.playGame(0);
        phone.key(Phone.POUND);
        // With 50 down to 10 in the top slots, this game leaves the stored string unchanged.
        assertEquals(table, ScoreRecords.load());
        assertArrayEquals(new int[] { 50, 40, 30, 20, 10, 0 }, phone.midlet.canvas.leaderScores);
    }
}
