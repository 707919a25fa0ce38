import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp builds the menu canvas, the game screen and the entry form, reads the
 * stored scores back and starts the game loop. paint() of both canvases is the game tick, so the
 * loop only repaints the canvas that canvas.mode names: 0 the menu canvas, 2 the game screen.
 */
public final class BasketBall extends MIDlet implements Runnable {
    // The menu canvas screen. 0 is the loading bar.
    static int state;
    Display display;
    Font font;
    TextPainter plainText;
    TextPainter highlightText;
    BasketBallCanvas canvas;
    GameScreen gameScreen;
    EntryScreen entryScreen;
    int screenWidth;
    int screenHeight;
    // 0 means sound on
    int soundMode;
    String userInfo;
    Player dunkSound;
    private volatile boolean running;
    
    protected void startApp() {
        // startApp can run again after pauseApp. A set display means everything is already built,
        // so a later call returns before it builds the screens twice or starts a second loop
        // thread.
        if (this.display != null) {
            return;
        }
        state = 0;
        this.display = Display.getDisplay(this);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.plainText = new TextPainter(this.font, 0xFFFFFF);
        this.highlightText = new TextPainter(this.font, 0xFFCC00);
        this.canvas = new BasketBallCanvas(this);
        this.canvas.setFullScreenMode(true);
        // The size is read after full-screen mode is set, so it covers the whole screen.
        this.screenWidth = this.canvas.getWidth();
        this.screenHeight = this.canvas.getHeight();
        this.gameScreen = new GameScreen(this);
        this.gameScreen.setFullScreenMode(true);
        this.entryScreen = new EntryScreen(this);
        try {
            final InputStream stream = this.getClass().getResourceAsStream("/dunk.wav");
            this.dunkSound = Manager.createPlayer(stream, "audio/x-wav");
        }
        catch (Exception ex) {
            // The game runs without sound.
            System.out.println("No dunk sound: " + ex);
        }
        // This runs only after the canvas and the entry form exist, because readScores writes into
        // both.
        final String record = ScoreRecords.load();
        if (record != null) {
            this.readScores(record);
        }
        this.display.setCurrent(this.canvas);
        // This is set before the thread starts, so the loop's first check already sees true.
        this.running = true;
        new Thread(this).start();
    }
    
    protected void pauseApp() {
    }
    
    protected void destroyApp(final boolean unconditional) {
        this.running = false;
    }
    
    // Repaints about 15 times a second.
    public void run() {
        while (this.running) {
            final long frameStart = System.currentTimeMillis();
            if (this.canvas.mode == 0) {
                this.canvas.repaint();
            }
            else if (this.canvas.mode == 2) {
                this.gameScreen.repaint();
            }
            try {
                // Each frame takes 66 ms in all. A repaint call that took 20 ms is followed by a
                // 46 ms sleep. The sleep is never under 10 ms, even when a frame runs long.
                Thread.sleep(Math.max(10, 66 - (System.currentTimeMillis() - frameStart)));
            }
            catch (InterruptedException ex) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }
    
    /**
     * Reads the record that the canvas's saveScore writes: six name/score pairs, each field ended
     * by the next of the separators below, then the user info, whose fields are joined by "::".
     */
    private void readScores(final String record) {
        final String separators = "@/*~^()!#%&$";
        try {
            int start = 0;
            for (int i = 0; i < separators.length(); ++i) {
                final int end = record.indexOf(separators.charAt(i), start);
                // Even separators end a name and odd ones end a score. i / 2 is the pair, from 0
                // to 5. For example, i = 3 ('~') ends the second score.
                if (i % 2 == 0) {
                    this.canvas.inputName[i / 2] = record.substring(start, end);
                }
                else {
                    this.canvas.leaderScores[i / 2] = Integer.parseInt(record.substring(start, end));
                }
                // The next field starts just past its separator.
                start = end + 1;
            }
            final int nameEnd = record.indexOf("::", start);
            this.entryScreen.savedDetails[0] = record.substring(start, nameEnd);
            this.entryScreen.savedDetails[1] = record.substring(nameEnd + 2, record.indexOf("::", nameEnd + 2));
        }
        catch (Exception ex) {
            // A missing separator gives -1 and substring throws. Fields read before that keep
            // their new values; the rest keep what they had.
            System.out.println("Unreadable score record: " + ex);
        }
    }
}
