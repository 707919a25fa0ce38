/*
 * Checks the Global Scorecard against a score server run as a separate JVM process and reached
 * through the JVM's HTTP proxy setting. Before each test the server starts on a port of its own
 * choosing and prints, as its first line, text that ends with that port after the last colon; each
 * line it prints after that is collected into requests by a daemon thread. The tests submit other
 * scores over HTTP, play a game, send the entry form and read the board that the canvas fetches.
 * After each test the server is stopped and the proxy port is set back to 9.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs the score server stand-in from stubs/ and points the JVM's HTTP proxy at it.
public class GlobalScoreTest {
    private Process server;
    /**
     * The log thread adds lines while a test reads them, so requested iterates under the list's
     * own lock.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        // Uses the java binary of this same JVM; port 0 lets the server pick a free port. Error
        // output is merged in, so a single reader sees every line.
        this.server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "0").redirectErrorStream(true).start();
        final BufferedReader output = new BufferedReader(new InputStreamReader(this.server.getInputStream()));
        // Blocks until the server prints its first line. A line ending in :50123, for example,
        // sets the proxy port to 50123.
        final String listening = output.readLine();
        System.setProperty("http.proxyPort", listening.substring(listening.lastIndexOf(':') + 1));
        final Thread log = new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null;) {
                    this.requests.add(line);
                }
            }
            catch (IOException ex) {
                // the server ended
            }
        });
        // As a daemon thread, the reader does not keep the JVM running after the tests end.
        log.setDaemon(true);
        log.start();
    }

    @After
    public void stopServer() throws Exception {
        this.server.destroy();
        this.server.waitFor();
        System.setProperty("http.proxyPort", "9");
    }

    // Another player's score, sent as the game sends one.
    private static void submit(final String name, final int score) throws IOException {
        // Built from the same SCORE_SERVER, GAME_PARAMETER and encodeParam the game uses, with an
        // empty email and level 0.
        final URL url = new URL(BasketBallCanvas.SCORE_SERVER + "submitscore.asp" + BasketBallCanvas.GAME_PARAMETER + "&name=" + BasketBallCanvas.encodeParam(name) + "&email=&score=" + score + "&level=0");
        assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
    }

    // The server prints each request it takes; its output is read on another thread.
    private boolean requested(final String part) {
        synchronized (this.requests) {
            for (final String request : this.requests) {
                if (request.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Main menu, Global Scorecard, Continue, then the fetch, which runs on its own thread
    private static void openBoard(final Phone phone) throws InterruptedException {
        // Item 4 of the main menu opens the prompt in state 24, and STAR there continues. The
        // await ends once the state has left 24 and the canvas's connection field is null, whether
        // the fetch succeeded or failed.
        phone.select(4);
        phone.key(Phone.FIRE);
        assertEquals(24, BasketBall.state);
        phone.key(Phone.STAR);
        Phone.await(() -> BasketBall.state != 24 && Phone.field(phone.midlet.canvas, "connection") == null);
    }

    @Test
    public void globalScorecardFetchesScrollsAndReturns() throws Exception {
        // Eleven scores: one non-ASCII name at 900 and ten at 100 to 109. The board holds 10 rows,
        // so the tenth row is Player1 101, and Player0 100 falls off.
        submit("Zo\u00e9", 900);
        for (int i = 0; i < 10; ++i) {
            submit("Player" + i, 100 + i);
        }
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.POUND);
        phone.startGame();
        // No baskets; STAR at the submit prompt opens the entry form, and OK sends the typed
        // details.
        phone.playGame(0);
        phone.key(Phone.STAR);
        phone.midlet.entryScreen.nameField.setString("Jo Doe");
        phone.midlet.entryScreen.emailField.setString("jo+1@example.com");
        phone.command("OK");

        openBoard(phone);
        assertEquals(255, BasketBall.state);
        // The fetch carries the typed details encoded: a space as %20, + as %2B and @ as %40.
        Phone.await(() -> this.requested("globalhighscore1.asp" + BasketBallCanvas.GAME_PARAMETER + "&name=Jo%20Doe&email=jo%2B1%40example.com"));
        final String[] board = (String[]) Phone.field(phone.midlet.canvas, "globalScores");
        assertEquals(10, board.length);
        assertEquals("1. Zo\u00e9 900", board[0]);
        assertEquals("10. Player1 101", board[9]);
        // Seven DOWN presses over 10 rows with 5 visible stop scrollBuffer at 10 - 5 = 5.
        for (int i = 0; i < 7; ++i) {
            phone.key(Phone.DOWN);
        }
        // Five rows at a time: the board scrolls until the tenth row shows.
        assertEquals(5, Phone.intField(phone.midlet.canvas, "scrollBuffer"));
        phone.key(Phone.UP);
        assertEquals(4, Phone.intField(phone.midlet.canvas, "scrollBuffer"));
        phone.frame();
        phone.key(Phone.FIRE);
        assertEquals(2, BasketBall.state);

        phone.select(4);
        phone.key(Phone.FIRE);
        // POUND on the state-24 prompt goes back to the main menu without a fetch.
        phone.key(Phone.POUND);
        assertEquals(2, BasketBall.state);

        // With no server answering, Continue returns to the main menu.
        this.server.destroy();
        this.server.waitFor();
        openBoard(phone);
        assertEquals(2, BasketBall.state);
    }

    @Test
    public void aSubmittedScoreShowsOnTheBoardAtItsRank() throws Exception {
        submit("Ace", 1000);
        submit("Low", 1);
        final Phone phone = new Phone();
        phone.toMainMenu(Phone.POUND);
        phone.startGame();
        // One zone basket gives 2 or 3 points, which ranks between the 1000 and the 1 submitted
        // above.
        phone.playGame(1);
        final int score = phone.midlet.gameScreen.score;
        phone.key(Phone.STAR);
        phone.midlet.entryScreen.nameField.setString("Kim");
        phone.midlet.entryScreen.emailField.setString("kim@example.com");
        phone.command("OK");
        Phone.await(() -> this.requested("submitscore.asp" + BasketBallCanvas.GAME_PARAMETER + "&name=Kim&email=kim%40example.com&score=" + score + "&level=0"));

        openBoard(phone);
        final String[] board = (String[]) Phone.field(phone.midlet.canvas, "globalScores");
        assertEquals("1. Ace 1000", board[0]);
        assertEquals("2. Kim " + score, board[1]);
        assertEquals("3. Low 1", board[2]);
        // The board holds only three entries, so its fourth row is the empty string.
        assertEquals("", board[3]);
    }

    @Test
    public void theScorecardLoadsWhileTheScreenStaysLiveAndAShortTableShows() throws Exception {
        // The test answers the request by hand on loopback, so it decides when the reply arrives.
        try (ServerSocket slowServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("http.proxyPort", String.valueOf(slowServer.getLocalPort()));
            final Phone phone = new Phone();
            phone.toMainMenu(Phone.POUND);
            phone.select(4);
            phone.key(Phone.FIRE);
            phone.key(Phone.STAR);
            // accept blocks until the game's request arrives.
            try (Socket request = slowServer.accept()) {
                // The screen paints and takes keys while the server has not answered.
                phone.frame();
                assertEquals(24, BasketBall.state);
                final BufferedReader lines = new BufferedReader(new InputStreamReader(request.getInputStream(), "US-ASCII"));
                // Reads the request's header lines up to the blank line that ends them.
                while (!lines.readLine().isEmpty()) {
                    // the request's header lines
                }
                // The socket closes when the try block ends, and that closing ends the HTTP/1.0
                // body, which has no length header.
                request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n1. Ann 50~~2. Bo 40~~{2".getBytes("US-ASCII"));
            }
            Phone.await(() -> BasketBall.state == 255 && Phone.field(phone.midlet.canvas, "connection") == null);
            // Fewer than five rows paint.
            phone.midlet.canvas.paint(Image.createImage(phone.midlet.screenWidth, phone.midlet.screenHeight).getGraphics());
            assertEquals("2. Bo 40", ((String[]) Phone.field(phone.midlet.canvas, "globalScores"))[1]);
        }
    }
}
