/*
 * Draws and drives every menu and prompt of the basketball MIDlet from the shared integer
 * BasketBall.state. paint draws the screen for the current state, and for the transition states
 * (15–19, 7778, 9999, 11112) it does the work once and moves state on. keyPressed and handleSelect
 * react to keys by changing the selection fields or state. saveScore puts the finished game's
 * score into a six-slot local table, sorts it and passes a serialised record to
 * ScoreRecords.store. The global scorecard is fetched on a separate thread through run, parsed
 * into globalScores, and shown as state 255. Menu images are loaded only by prepareGameScreen, so
 * it must run before any state that draws menuImage.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so handleSelect can start run on a new thread, which keeps the HTTP fetch
 * off the key event thread.
 */
public final class BasketBallCanvas extends Canvas implements Runnable
{
    // The score server and this game's parameter, for the scorecard and the score submission
    static final String SCORE_SERVER = "http://www.brightleaf.example/backend/";
    /**
     * Begins the query string with '?', so every later parameter added to the URL in
     * fetchGlobalScores starts with '&'.
     */
    static final String GAME_PARAMETER = "?game=CrunchTimeBasketball";
    /**
     * Shared MIDlet reference that gives access to the display, the other screens (gameScreen,
     * entryScreen), the text renderers, the font and the screen size.
     */
    BasketBall midlet;
    // level reported together with the score
    int level;
    /**
     * Recomputed by drawPagedText on every paint from the length of the text being shown.
     */
    private int pageCount;
    private Image loadingImage;
    private Image titleImage;
    private Image menuImage;
    private Image[] selectImages;
    private Image soundImage;
    private Image aruImage;
    private Image ardImage;
    /**
     * 1-based page of the paged text screens. Keys move it up and down without bounds,
     * handleSelect resets it to 0, and drawPagedText clamps it back into 1..pageCount and writes
     * the clamped value back.
     */
    private int currentPage;
    /**
     * Width in pixels of the red loading bar in state 0. It grows by 5 per paint and is reset at
     * 120, which still fits in a byte (at most 127).
     */
    private byte introScreenCount;
    /**
     * True when the player chose Yes on the submit prompt, so saveScore reads the name and email
     * from the form. False after No, so the remembered details are reused.
     */
    boolean inputCompleted;
    /**
     * Chooses what state 20 does: false shows the player selection, true jumps straight back to
     * the game screen. It is set in state 15 and cleared on every new game.
     */
    private boolean gameInProgress;
    /**
     * Names parallel to leaderScores, starting as six placeholder letters. Slot 5 receives the
     * newest player's name before sorting.
     */
    String[] inputName;
    /**
     * Six scores that start at zero. Slots 0–4 are the shown top five, and slot 5 holds the newest
     * score until sorting moves it into place.
     */
    int[] leaderScores;
    private String[] mainMenuItems;
    private String[] pauseMenuItems;
    private String[] textLines;
    private int mainMenuSelection;
    private int pauseMenuSelection;
    /**
     * Set to 0 whenever the canvas takes over and to 2 whenever the game screen is made current.
     */
    int mode;
    /**
     * Number of global entries announced after the '{' in the server response. It bounds both the
     * scoreboard rows and its scrolling.
     */
    private int entryCount;
    private String[] globalScores;
    private String[] rawScores;
    private String queryName;
    private String queryEmail;
    private String response;
    private String url;
    private HttpConnection connection;
    /**
     * Index of the first global scoreboard row shown. It ranges from 0 to entryCount - 5 and is
     * reset to 0 by handleSelect.
     */
    private int scrollBuffer;
    /**
     * Chosen player, 0 or 1. LEFT and RIGHT wrap between the two values.
     */
    private int playerSelection;
    
    /**
     * Loads the images the first screens need: the loading, title and sound screens and the two
     * arrows. menuImage and selectImages are loaded later by prepareGameScreen. If loading fails,
     * the remaining images stay null and only a stack trace is printed.
     */
    public BasketBallCanvas(final BasketBall midlet) {
        this.inputName = new String[] { "A", "B", "C", "D", "E", "F" };
        this.leaderScores = new int[6];
        this.mainMenuItems = new String[] { "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Brightleaf", "Exit" };
        this.pauseMenuItems = new String[] { "Continue", "New Game", "Main Menu", "Exit" };
        this.midlet = midlet;
        try {
            this.loadingImage = Image.createImage("/loading.png");
            this.titleImage = Image.createImage("/intro.png");
            this.soundImage = Image.createImage("/sound.png");
            this.aruImage = Image.createImage("/aru.png");
            this.ardImage = Image.createImage("/ard.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Drops the loading, title and menu images so the heap can be reused. soundImage and the arrow
     * images are kept because the sound prompt, drawPagedText and the scoreboard still draw them.
     */
    public final void releaseImages() {
        this.loadingImage = null;
        this.titleImage = null;
        this.menuImage = null;
        this.selectImages = null;
        System.gc();
    }
    
    /**
     * Frees every game screen image and pauses the game, then loads the menu background and the
     * three player selection images. Nulling and the GC hint come first, so memory is released
     * before the new images are created. Because the game images are gone, paths back to play call
     * gameScreen.loadImages before making the game screen current.
     */
    private void prepareGameScreen() {
        final GameScreen gameScreen = this.midlet.gameScreen;
        try {
            gameScreen.ballFrames = null;
            gameScreen.bgImage = null;
            gameScreen.powerBar = null;
            gameScreen.netFrames = null;
            gameScreen.standFrames = null;
            gameScreen.basketDown = null;
            gameScreen.basketUp = null;
            gameScreen.shootUpFrames = null;
            gameScreen.shootLowFrames = null;
            gameScreen.dunkFrames = null;
            gameScreen.moveLowFrames = null;
            gameScreen.moveUpFrames = null;
            gameScreen.areaBlueFrames = null;
            gameScreen.areaRedFrames = null;
            gameScreen.powerMarker = null;
            gameScreen.tunnelBg = null;
            gameScreen.starFrames = null;
            gameScreen.scoreCardFrames = null;
            gameScreen.quarterFrames = null;
            gameScreen.scoreText = null;
            gameScreen.lampFrames = null;
            gameScreen.shootUpFrames = null;
            gameScreen.lightFrames = null;
            System.gc();
        }
        catch (Exception ex) {
            System.out.println("Error in image loading" + ex);
        }
        gameScreen.paused = true;
        try {
            this.menuImage = Image.createImage("/menubg.png");
            this.selectImages = new Image[3];
            for (int i = 0; i < this.selectImages.length; ++i) {
                this.selectImages[i] = Image.createImage("/select" + i + ".png");
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
    
    // BasketBall.state selects the screen to draw or the transition to run
    public final void paint(final Graphics graphics) {
        // The 250x320 black fill clears a fixed area whatever the real screen size is. The anchors
        // below are MIDP Graphics flags: 3 = centre, 17 = top/centre, 20 = top/left, 24 =
        // top/right, 36 = bottom/left, 40 = bottom/right.
        graphics.setFont(this.midlet.font);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 250, 320);
        switch (BasketBall.state) {
            // Loading screen. The red part of the 120-pixel bar is introScreenCount wide, so after
            // 24 paints of 5 pixels it is full; the counter is then reset and state moves to the
            // sound prompt 101.
            case 0: {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.midlet.screenWidth, 320);
                graphics.drawImage(this.loadingImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                graphics.setColor(255, 255, 255);
                graphics.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 12, 120, 8);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 12, this.introScreenCount, 8);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 12, 120, 8);
                this.introScreenCount += 5;
                if (this.introScreenCount >= 120) {
                    this.introScreenCount = 0;
                    BasketBall.state = 101;
                    break;
                }
                break;
            }
            case 1: {
                graphics.drawImage(this.titleImage, 0, 0, 20);
                break;
            }
            case 2: {
                // Main menu rows are 15 pixels apart from y = 45, so the seven items end at y =
                // 135. The selected row is drawn with the highlight renderer.
                graphics.drawImage(this.menuImage, 0, 0, 20);
                for (int i = 0; i < this.mainMenuItems.length; ++i) {
                    if (i != this.mainMenuSelection) {
                        this.midlet.plainText.drawText(graphics, this.mainMenuItems[i], this.midlet.screenWidth / 2, 45 + i * 15, 17);
                    }
                    else {
                        this.midlet.highlightText.drawText(graphics, this.mainMenuItems[i], this.midlet.screenWidth / 2, 45 + i * 15, 17);
                    }
                }
                break;
            }
            case 9: {
                // Only the background is shown here; FIRE moves from this state to the submit
                // prompt 13.
                graphics.drawImage(this.menuImage, 0, 0, 20);
                break;
            }
            case 10: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.textLines = new String[] { "Submit your", "score to compete", "with gamers all", "round the globe.", "(This feature", "will depend on", "carrier networks", "and handset", "compatibility.)" };
                // Nine lines with nine per page give a single page, so drawPagedText draws no
                // arrows.
                this.drawPagedText(graphics, this.textLines, this.midlet.screenWidth / 2, 60, 9, 11);
                this.midlet.plainText.drawText(graphics, "Yes(*)", 5, this.midlet.screenHeight - 4, 36);
                this.midlet.plainText.drawText(graphics, "No(#)", this.midlet.screenWidth - 5, this.midlet.screenHeight - 4, 40);
                break;
            }
            case 13: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.textLines = new String[] { "Submit your", "score to compete", "with gamers all", "round the globe.", "(This feature", "will depend on", "carrier networks", "and handset", "compatibility.)" };
                // Same prompt as state 10 but starting at y = 45. The '*' and '#' keys in
                // keyPressed answer it.
                this.drawPagedText(graphics, this.textLines, this.midlet.screenWidth / 2, 45, 9, 11);
                this.midlet.plainText.drawText(graphics, "Yes(*)", 5, this.midlet.screenHeight - 4, 36);
                this.midlet.plainText.drawText(graphics, "No(#)", this.midlet.screenWidth - 5, this.midlet.screenHeight - 4, 40);
                break;
            }
            case 15: {
                // Transition into the pause menu: the game images are freed, the first main menu
                // item becomes "Continue", and gameInProgress makes state 20 resume the game
                // instead of choosing a player.
                this.drawLoading(graphics);
                this.prepareGameScreen();
                this.mainMenuItems[0] = "Continue";
                this.gameInProgress = true;
                this.pauseMenuSelection = 0;
                BasketBall.state = 100;
                this.mode = 0;
                this.midlet.display.setCurrent(this.midlet.canvas);
                break;
            }
            case 16: {
                // Game end transition: frees images, relabels the first item "Play Again" and
                // opens the submit prompt 13.
                this.drawLoading(graphics);
                this.releaseImages();
                this.prepareGameScreen();
                this.mainMenuItems[0] = "Play Again";
                BasketBall.state = 13;
                this.mode = 0;
                this.midlet.display.setCurrent(this.midlet.canvas);
                break;
            }
            case 17: {
                // Like state 16, but it lands on state 9, which waits for FIRE before showing the
                // submit prompt.
                this.releaseImages();
                this.prepareGameScreen();
                this.drawLoading(graphics);
                this.mainMenuItems[0] = "Play Again";
                this.mode = 0;
                BasketBall.state = 9;
                this.midlet.display.setCurrent(this.midlet.canvas);
                break;
            }
            case 18: {
                // Same as state 16, except the first menu item reads "Continue" instead of "Play
                // Again".
                this.drawLoading(graphics);
                this.releaseImages();
                this.prepareGameScreen();
                this.mainMenuItems[0] = "Continue";
                this.mode = 0;
                BasketBall.state = 13;
                this.midlet.display.setCurrent(this.midlet.canvas);
                break;
            }
            case 19: {
                this.drawLoading(graphics);
                this.releaseImages();
                this.prepareGameScreen();
                this.mainMenuItems[0] = "Play Again";
                this.mode = 0;
                BasketBall.state = 13;
                this.midlet.display.setCurrent(this.midlet.canvas);
                break;
            }
            case 20: {
                // Player selection. Choice 0 draws the marker images at x 12/21 and choice 1 at x
                // 69/78, a 57-pixel shift. The third image is always drawn at the same spot, and a
                // 16-pixel black strip at the bottom holds the caption.
                if (!this.gameInProgress) {
                    graphics.drawImage(this.menuImage, 0, 0, 20);
                    switch (this.playerSelection) {
                        case 0: {
                            graphics.drawImage(this.selectImages[0], 12, 118, 20);
                            graphics.drawImage(this.selectImages[1], 21, 34, 20);
                            break;
                        }
                        case 1: {
                            graphics.drawImage(this.selectImages[0], 69, 118, 20);
                            graphics.drawImage(this.selectImages[1], 78, 34, 20);
                            break;
                        }
                    }
                    graphics.drawImage(this.selectImages[2], 22, 35, 20);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, this.midlet.screenHeight - 16, this.midlet.screenWidth, 16);
                    this.midlet.plainText.drawText(graphics, "Select the player", this.midlet.screenWidth / 2, this.midlet.screenHeight - 16 + 2, 17);
                }
                else {
                    // A game already in progress skips selection and returns straight to the game
                    // screen.
                    this.mode = 2;
                    this.midlet.display.setCurrent(this.midlet.gameScreen);
                }
                break;
            }
            case 21: {
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.midlet.plainText.drawText(graphics, this.mainMenuItems[1], this.midlet.screenWidth / 2, 45, 17);
                // Nineteen lines at seven per page give three pages (19 / 7 = 2, remainder 5).
                this.textLines = new String[] { "Score points by", "making baskets only", "from the moving", "circle. Score 2", "points from shooting", "with the arc and 3", "points from shooting", "outside the arc.", "Press and hold the", "joystick/5 to shoot.", "Watch the power", "bar and release", "joystick/5 when the", "power bar reaches", "the black line for", "a perfect shot.", "Get 2 baskets in", "a row to line up", "for a Slam Dunk." };
                this.drawPagedText(graphics, this.textLines, this.midlet.screenWidth / 2, 62, 7, 11);
                break;
            }
            case 23: {
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.midlet.plainText.drawText(graphics, this.mainMenuItems[3], this.midlet.screenWidth / 2, 45, 17);
                int n = 75;
                this.midlet.plainText.drawText(graphics, "TOP 5", 20, 60, 20);
                this.midlet.plainText.drawText(graphics, "SCORE", 65, 60, 20);
                // Stops one short of the array length, so only the top five rows are drawn and the
                // scratch slot 5 stays hidden. Rows are 15 pixels apart from y = 75, with a white
                // rule just above each row's text.
                for (int i = 0; i < this.leaderScores.length - 1; ++i) {
                    this.midlet.plainText.drawText(graphics, String.valueOf(i + 1), 25, n + 3, 20);
                    this.midlet.plainText.drawText(graphics, String.valueOf(this.leaderScores[i]), 65, n + 3, 20);
                    graphics.setColor(255, 255, 255);
                    graphics.drawLine(15, n + 2, this.midlet.screenWidth - 15, n + 2);
                    n += 15;
                }
                break;
            }
            case 24: {
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.midlet.plainText.drawText(graphics, this.mainMenuItems[4], this.midlet.screenWidth / 2, 45, 17);
                this.textLines = new String[] { "Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility" };
                // Six lines at ten per page fit on one page. '*' starts the fetch through
                // handleSelect and '#' returns to the main menu.
                this.drawPagedText(graphics, this.textLines, this.midlet.screenWidth / 2, 65, 10, 12);
                graphics.setColor(255, 255, 255);
                this.midlet.plainText.drawText(graphics, "Continue(*)", 5, this.midlet.screenHeight - 4, 36);
                this.midlet.plainText.drawText(graphics, "Back(#)", this.midlet.screenWidth - 5, this.midlet.screenHeight - 4, 40);
                break;
            }
            case 25: {
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.midlet.plainText.drawText(graphics, this.mainMenuItems[5], this.midlet.screenWidth / 2, 45, 17);
                this.textLines = new String[] { "Did you know that", "Fugu is a fatal", "delicacy? Now", "experience the same", "heart pounding but", "yet deliciously", "prepared menu of", "games @www.", "brightleaf.example.", "What are you", "waiting for?", "Get Hooked!" };
                // Twelve lines at six per page give two pages.
                this.drawPagedText(graphics, this.textLines, this.midlet.screenWidth / 2, 70, 6, 11);
                break;
            }
            case 26: {
                // Reached from the Exit menu item (6 + 20) or the pause menu's Exit; the MIDlet is
                // destroyed from inside paint.
                this.midlet.destroyApp(false);
                this.midlet.notifyDestroyed();
                break;
            }
            case 100: {
                graphics.drawImage(this.menuImage, 0, 0, 20);
                // Pause menu rows are 20 pixels apart from y = 50.
                for (int i = 0; i < this.pauseMenuItems.length; ++i) {
                    if (i != this.pauseMenuSelection) {
                        this.midlet.plainText.drawText(graphics, this.pauseMenuItems[i], this.midlet.screenWidth / 2, 50 + i * 20, 17);
                    }
                    else {
                        this.midlet.highlightText.drawText(graphics, this.pauseMenuItems[i], this.midlet.screenWidth / 2, 50 + i * 20, 17);
                    }
                }
                break;
            }
            case 101: {
                // Sound prompt. '*' selects Yes through handleSelect, which goes to the title
                // screen with sound left on; '#' turns sound off.
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.midlet.screenWidth, 320);
                graphics.drawImage(this.soundImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, this.midlet.screenHeight - 20, this.midlet.screenWidth, 20);
                this.midlet.plainText.drawText(graphics, "Yes(*)", 5, this.midlet.screenHeight - 19, 20);
                this.midlet.plainText.drawText(graphics, "No(#)", this.midlet.screenWidth - 5, this.midlet.screenHeight - 19, 24);
                break;
            }
            case 255: {
                graphics.drawImage(this.menuImage, 0, 0, 20);
                this.midlet.plainText.drawText(graphics, this.mainMenuItems[4], this.midlet.screenWidth / 2, 45, 17);
                int n = 65;
                graphics.setColor(255, 255, 255);
                // Math.min keeps fewer than five entries from being read past the array. For
                // example, with entryCount = 8 the down key stops at scrollBuffer = 3, showing
                // rows 3 to 7.
                for (int i = 0; i < Math.min(5, this.entryCount); ++i) {
                    // Up to five rows are drawn starting at scrollBuffer.
                    this.midlet.plainText.drawText(graphics, String.valueOf(this.globalScores[i + this.scrollBuffer]), this.midlet.screenWidth / 2, n + 2, 17);
                    graphics.setColor(255, 255, 255);
                    graphics.drawLine(10, n + 15, this.midlet.screenWidth - 10, n + 15);
                    n += 15;
                }
                if (this.scrollBuffer > 0) {
                    // The up arrow is anchored bottom/left and the down arrow bottom/right at the
                    // same centre point, so when both show they sit side by side.
                    graphics.drawImage(this.aruImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 36);
                }
                // This uses the same entryCount - 5 limit as the down key, so the arrow shows
                // exactly when scrolling down is still possible.
                if (this.scrollBuffer < this.entryCount - 5) {
                    graphics.drawImage(this.ardImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 40);
                    break;
                }
                break;
            }
            case 910: {
                // Only the background is shown here; handleSelect moves this state on to the
                // submit prompt 13.
                graphics.drawImage(this.menuImage, 0, 0, 20);
                break;
            }
            case 999: {
                // Shown while handleSelect reloads the game images for "Continue" and switches to
                // the game screen.
                this.drawLoading(graphics);
                break;
            }
            case 7778: {
                graphics.setColor(255, 255, 255);
                graphics.drawString("LOADING...", this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 15, 17);
                // The game starts unpaused, at quarter 1 and with game state 20 (new game), before
                // control passes to the game screen.
                this.midlet.gameScreen.paused = false;
                this.midlet.gameScreen.quarter = 1;
                this.midlet.gameScreen.state = 20;
                this.mode = 2;
                this.midlet.display.setCurrent(this.midlet.gameScreen);
                break;
            }
            case 9999: {
                // Same freeing and relabelling as state 17, but it waits on state 910, which
                // handleSelect turns into the submit prompt.
                this.drawLoading(graphics);
                this.releaseImages();
                this.prepareGameScreen();
                this.mainMenuItems[0] = "Play Again";
                this.mode = 0;
                BasketBall.state = 910;
                this.midlet.display.setCurrent(this.midlet.canvas);
                break;
            }
            case 11112: {
                // Transition after the title screen: the loading counter is reset, the intro
                // images are freed, the menu images are loaded and the main menu is shown.
                this.introScreenCount = 0;
                this.releaseImages();
                this.prepareGameScreen();
                BasketBall.state = 2;
                break;
            }
        }
    }
    
    public final void keyPressed(final int keyCode) {
        // Digit keys are switched on their raw codes and every other key on its game action. The
        // game action values (UP, DOWN, LEFT, RIGHT, FIRE) lie below the digit codes 48–57, so the
        // two sets of case labels cannot collide.
        switch ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : this.getGameAction(keyCode)) {
            case UP:
            case KEY_NUM2: {
                if (BasketBall.state == 2) {
                    // Wraps upward: from 0 the selection becomes 0 + (7 - 1) = 6, the last item.
                    // Otherwise the pre-decrement is assigned back, so the net effect is one step
                    // up.
                    this.mainMenuSelection = ((this.mainMenuSelection > 0) ? (--this.mainMenuSelection) : (this.mainMenuSelection + (this.mainMenuItems.length - 1)));
                    break;
                }
                if (BasketBall.state == 100) {
                    this.pauseMenuSelection = ((this.pauseMenuSelection > 0) ? (--this.pauseMenuSelection) : (this.pauseMenuSelection + (this.pauseMenuItems.length - 1)));
                    break;
                }
                if (BasketBall.state == 255) {
                    if (this.scrollBuffer > 0) {
                        --this.scrollBuffer;
                        break;
                    }
                    break;
                }
                else if (BasketBall.state == 25 || BasketBall.state == 21 || BasketBall.state == 212 || BasketBall.state == 213 || BasketBall.state == 214) {
                    // This may go below 1; drawPagedText clamps it back to the first page on the
                    // next paint.
                    --this.currentPage;
                    break;
                }
                break;
            }
            case DOWN:
            case KEY_NUM8: {
                if (BasketBall.state == 2) {
                    // Wraps downward: from the last index the selection returns to 0.
                    this.mainMenuSelection = ((this.mainMenuSelection >= this.mainMenuItems.length - 1) ? 0 : (this.mainMenuSelection + 1));
                    break;
                }
                if (BasketBall.state == 100) {
                    this.pauseMenuSelection = ((this.pauseMenuSelection >= this.pauseMenuItems.length - 1) ? 0 : (this.pauseMenuSelection + 1));
                    break;
                }
                if (BasketBall.state == 255) {
                    // Scrolling is bounded so the scoreboard can move at most entryCount - 5
                    // steps, while the board draws five rows, so the last row can be shown.
                    if (this.scrollBuffer < this.entryCount - 5) {
                        ++this.scrollBuffer;
                        break;
                    }
                    break;
                }
                else if (BasketBall.state == 25 || BasketBall.state == 21 || BasketBall.state == 212 || BasketBall.state == 213 || BasketBall.state == 214) {
                    // This may pass the last page; drawPagedText clamps it and stores the clamped
                    // value, so repeated presses do not pile up.
                    ++this.currentPage;
                    break;
                }
                break;
            }
            case RIGHT:
            case KEY_NUM6: {
                if (BasketBall.state == 20) {
                    if (this.playerSelection < 1) {
                        ++this.playerSelection;
                        break;
                    }
                    this.playerSelection = 0;
                    break;
                }
                break;
            }
            case LEFT:
            case KEY_NUM4: {
                if (BasketBall.state == 20) {
                    if (this.playerSelection > 0) {
                        --this.playerSelection;
                        break;
                    }
                    this.playerSelection = 1;
                    break;
                }
                break;
            }
            case FIRE:
            case KEY_NUM5: {
                // On the prompt states FIRE does nothing, so only the soft keys answer them. The
                // one exception is state 9, where FIRE opens the submit prompt.
                if (BasketBall.state == 10 || BasketBall.state == 7 || BasketBall.state == 13 || BasketBall.state == 11 || BasketBall.state == 9) {
                    if (BasketBall.state == 9) {
                        BasketBall.state = 13;
                        this.midlet.display.setCurrent(this.midlet.canvas);
                        break;
                    }
                    break;
                }
                this.handleSelect();
                break;
            }
            default: {
                // left soft key or '*'
                if (keyCode == -21 || keyCode == KEY_STAR || keyCode == 21 || keyCode == -6) {
                    // Yes on state 13 opens the entry form, which saves the score when it is left.
                    if (BasketBall.state == 11) {
                        this.inputCompleted = true;
                        this.midlet.display.setCurrent(this.midlet.entryScreen);
                    }
                    else if (BasketBall.state == 13) {
                        this.inputCompleted = true;
                        this.midlet.display.setCurrent(this.midlet.entryScreen);
                    }
                    // On every other state '*' acts as select. On the prompt states it only
                    // answers the prompt, which avoids running handleSelect there as well.
                    if (BasketBall.state != 10 && BasketBall.state != 7 && BasketBall.state != 13 && BasketBall.state != 11) {
                        this.handleSelect();
                    }
                }
                // right soft key or '#'
                if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7) {
                    if (BasketBall.state == 24) {
                        // '#' cancels the global scorecard prompt and returns to the main menu.
                        BasketBall.state = 2;
                        break;
                    }
                    if (BasketBall.state == 13) {
                        // Declining submission still records the score locally through saveScore,
                        // using the remembered name and email, before the main menu is shown.
                        this.inputCompleted = false;
                        this.saveScore();
                        BasketBall.state = 2;
                        this.midlet.display.setCurrent(this.midlet.canvas);
                        break;
                    }
                    // "No(#)" on the sound prompt turns sound off and relabels the menu item,
                    // exactly as selecting "Sound On" in handleSelect does.
                    if (BasketBall.state == 101) {
                        this.mainMenuItems[2] = "Sound Off";
                        this.midlet.soundMode = 1;
                        // After choosing No the player goes on to the title screen, just as after
                        // choosing Yes.
                        BasketBall.state = 1;
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
        }
    }
    
    /**
     * Inserts the last game's score into the local table and stores it. The score goes into slot 5
     * and qualifies unless it is lower than all five shown scores. For example, with 50, 40, 30,
     * 20, 10, a score of 10 qualifies but 9 returns at once and leaves the table as it was. Since
     * the table starts at zero, any non-negative first score qualifies.
     */
    void saveScore() {
        this.leaderScores[5] = this.midlet.gameScreen.score;
        if (this.midlet.gameScreen.score < this.leaderScores[0]) {
            if (this.midlet.gameScreen.score < this.leaderScores[1]) {
                if (this.midlet.gameScreen.score < this.leaderScores[2]) {
                    if (this.midlet.gameScreen.score < this.leaderScores[3]) {
                        if (this.midlet.gameScreen.score < this.leaderScores[4]) {
                            return;
                        }
                    }
                }
            }
        }
        this.midlet.canvas.leaderScores[5] = this.midlet.gameScreen.score;
        final EntryScreen entryScreen = this.midlet.entryScreen;
        // inputCompleted is set by the form's OK. In that case the name and email are read from
        // the form and remembered in savedDetails; otherwise the remembered details are reused.
        if (entryScreen.midlet.canvas.inputCompleted) {
            entryScreen.playerName = entryScreen.nameField.getString();
            entryScreen.playerEmail = entryScreen.emailField.getString();
            entryScreen.savedDetails[0] = entryScreen.nameField.getString();
            entryScreen.savedDetails[1] = entryScreen.emailField.getString();
        }
        else {
            entryScreen.playerName = entryScreen.savedDetails[0];
            entryScreen.playerEmail = entryScreen.savedDetails[1];
        }
        // The name goes into slot 5 next to its score, so the sort moves them together.
        this.midlet.canvas.inputName[5] = this.midlet.entryScreen.playerName;
        // bubble sort of the scores, highest first, names moved along
        // The sort stops early once a pass makes no swap. A tie makes no swap, so the earlier
        // entry stays ahead.
        for (int i = 0; i < entryScreen.midlet.canvas.leaderScores.length; ++i) {
            entryScreen.swapCount = 0;
            for (int j = 0; j < entryScreen.midlet.canvas.leaderScores.length - i - 1; ++j) {
                // Trace with 50, 40, 30, 20, 10 and a new 35 in slot 5. Pass 1 swaps it with 10,
                // pass 2 with 20, pass 3 with 30, and pass 4 makes no swap and ends the sort. The
                // result is 50, 40, 35, 30, 20, with 10 pushed to slot 5.
                if (entryScreen.midlet.canvas.leaderScores[j] < entryScreen.midlet.canvas.leaderScores[j + 1]) {
                    entryScreen.tempScore = entryScreen.midlet.canvas.leaderScores[j];
                    entryScreen.tempName = entryScreen.midlet.canvas.inputName[j];
                    entryScreen.midlet.canvas.leaderScores[j] = entryScreen.midlet.canvas.leaderScores[j + 1];
                    entryScreen.midlet.canvas.inputName[j] = entryScreen.midlet.canvas.inputName[j + 1];
                    entryScreen.midlet.canvas.leaderScores[j + 1] = entryScreen.tempScore;
                    entryScreen.midlet.canvas.inputName[j + 1] = entryScreen.tempName;
                    ++entryScreen.swapCount;
                }
            }
            if (entryScreen.swapCount == 0) {
                break;
            }
        }
        // Serialises all six name and score pairs. Each name and its score, and each pair from the
        // next, are joined by a different separator character.
        entryScreen.scoreRecord = entryScreen.midlet.canvas.inputName[0] + "@" + entryScreen.midlet.canvas.leaderScores[0] + "/" + entryScreen.midlet.canvas.inputName[1] + "*" + entryScreen.midlet.canvas.leaderScores[1] + "~" + entryScreen.midlet.canvas.inputName[2] + "^" + entryScreen.midlet.canvas.leaderScores[2] + "(" + entryScreen.midlet.canvas.inputName[3] + ")" + entryScreen.midlet.canvas.leaderScores[3] + "!" + entryScreen.midlet.canvas.inputName[4] + "#" + entryScreen.midlet.canvas.leaderScores[4] + "%" + entryScreen.midlet.canvas.inputName[5] + "&" + entryScreen.midlet.canvas.leaderScores[5];
        // Adds name, email and level joined by "::". Concatenating null puts the literal text
        // "null" in the third field.
        entryScreen.midlet.userInfo = entryScreen.playerName + "::" + entryScreen.playerEmail + "::" + null + "::lv" + entryScreen.midlet.canvas.level;
        entryScreen.scoreRecord = entryScreen.scoreRecord + "$" + entryScreen.midlet.userInfo;
        // The whole record, with the user info after "$", is passed to ScoreRecords.store.
        ScoreRecords.store(entryScreen.scoreRecord);
    }
    
    private void handleSelect() {
        // Leaving any list or information screen returns to the main menu.
        if (BasketBall.state == 23 || BasketBall.state == 21 || BasketBall.state == 25 || BasketBall.state == 211 || BasketBall.state == 212 || BasketBall.state == 213 || BasketBall.state == 214 || BasketBall.state == 255) {
            BasketBall.state = 2;
        }
        else if (BasketBall.state == 101) {
            BasketBall.state = 1;
        }
        else if (BasketBall.state == 1) {
            BasketBall.state = 11112;
        }
        else if (BasketBall.state == 20) {
            // The chosen player becomes gameScreen.teamPrefix, and state 7778 then starts the game
            // on its next paint.
            switch (this.playerSelection) {
                case 0: {
                    this.midlet.gameScreen.teamPrefix = 0;
                    break;
                }
                case 1: {
                    this.midlet.gameScreen.teamPrefix = 1;
                    break;
                }
            }
            BasketBall.state = 7778;
        }
        else if (BasketBall.state == 2) {
            // Index 2 toggles sound in place and relabels the item. Other indices map to state
            // index + 20: 1 → 21 instructions, 3 → 23 top score, 4 → 24 global prompt, 5 → 25
            // about, 6 → 26 exit.
            if (this.mainMenuSelection > 0) {
                if (this.mainMenuSelection == 2) {
                    if (this.mainMenuItems[2].equals("Sound On")) {
                        this.mainMenuItems[2] = "Sound Off";
                        this.midlet.soundMode = 1;
                    }
                    else if (this.mainMenuItems[2].equals("Sound Off")) {
                        this.mainMenuItems[2] = "Sound On";
                        this.midlet.soundMode = 0;
                    }
                }
                else {
                    BasketBall.state = this.mainMenuSelection + 20;
                }
            }
            else {
                // The first item's label decides what it does. "Play Again" clears gameInProgress
                // so player selection is shown, "Start Game" goes to selection, and "Continue"
                // reloads the game images and returns to the game screen. Only one label can
                // match, so only one branch runs.
                if (this.mainMenuItems[0].equals("Play Again")) {
                    this.gameInProgress = false;
                    BasketBall.state = 20;
                    this.midlet.display.setCurrent(this.midlet.canvas);
                }
                if (this.mainMenuItems[0].equals("Start Game")) {
                    BasketBall.state = 20;
                    this.midlet.display.setCurrent(this.midlet.canvas);
                }
                if (this.mainMenuItems[0].equals("Continue")) {
                    BasketBall.state = 999;
                    this.midlet.gameScreen.loadImages();
                    this.mode = 2;
                    this.midlet.display.setCurrent(this.midlet.gameScreen);
                }
            }
        }
        else if (BasketBall.state == 24) {
            // Each request starts a new thread. Because run is synchronized on this canvas, a
            // second fetch waits until the first has finished.
            new Thread(this).start();
        }
        else if (BasketBall.state == 240) {
            new Thread(this).start();
        }
        else if (BasketBall.state == 100) {
            // Pause menu: 0 resumes after reloading the game images, 1 starts a new game with
            // player selection, 2 goes to the main menu, and 3 goes to state 26, where paint
            // exits.
            switch (this.pauseMenuSelection) {
                case 0: {
                    this.midlet.gameScreen.loadImages();
                    this.mode = 2;
                    this.midlet.display.setCurrent(this.midlet.gameScreen);
                    break;
                }
                case 1: {
                    this.gameInProgress = false;
                    BasketBall.state = 20;
                    this.midlet.display.setCurrent(this.midlet.canvas);
                    break;
                }
                case 2: {
                    BasketBall.state = 2;
                    this.midlet.display.setCurrent(this.midlet.canvas);
                    break;
                }
                case 3: {
                    BasketBall.state = 26;
                    break;
                }
            }
        }
        else if (BasketBall.state == 910) {
            BasketBall.state = 13;
            this.midlet.display.setCurrent(this.midlet.canvas);
        }
        // Every selection resets scrolling and paging, so the next list or text screen opens at
        // its top.
        this.scrollBuffer = 0;
        this.currentPage = 0;
    }
    
    /**
     * Clears the real screen size, not the fixed 250x320 area, and centres the text 15 pixels
     * above the middle.
     */
    private void drawLoading(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("LOADING...", this.midlet.screenWidth / 2, this.midlet.screenHeight / 2 - 15, 17);
    }
    
    // Draws one page of linesPerPage lines, with arrows when more pages exist
    private void drawPagedText(final Graphics graphics, final String[] lines, final int x, final int y, final int linesPerPage, final int lineHeight) {
        // pageCount is the line count divided by linesPerPage, rounded up; for example, 19 lines
        // at 7 per page give 3 pages.
        if (lines.length % linesPerPage == 0) {
            this.pageCount = lines.length / linesPerPage;
        }
        else {
            this.pageCount = lines.length / linesPerPage + 1;
        }
        if (this.currentPage < 1) {
            this.currentPage = 1;
        }
        if (this.currentPage > this.pageCount) {
            this.currentPage = this.pageCount;
        }
        // The first line of the page is currentPage * linesPerPage - linesPerPage, and each line is
        // drawn lineHeight pixels below the previous one, starting at y.
        for (int line = this.currentPage * linesPerPage - linesPerPage; line < this.currentPage * linesPerPage; ++line) {
            this.midlet.plainText.drawText(graphics, lines[line], x, y + (line - this.currentPage * linesPerPage + linesPerPage) * lineHeight, 17);
            // Setting line to 100 ends the loop on a short last page, so no index past the array
            // is read. For example, page 3 of 19 lines covers indices 14–20 but stops after 18. No
            // caller here asks for an end index above 21.
            if (line == lines.length - 1) {
                line = 100;
            }
        }
        // The first of several pages shows only the down arrow, the last only the up arrow, and a
        // middle page both. A single page shows none.
        if (this.currentPage == 1 && this.pageCount != 1) {
            graphics.drawImage(this.ardImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 40);
        }
        else if (this.currentPage == this.pageCount && this.pageCount != 1) {
            graphics.drawImage(this.aruImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 36);
        }
        else if (this.pageCount > 1) {
            graphics.drawImage(this.aruImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 36);
            graphics.drawImage(this.ardImage, this.midlet.screenWidth / 2, this.midlet.screenHeight, 40);
        }
    }
    
    // Percent-encodes a query parameter value
    static String encodeParam(final String value) {
        // Keeps ASCII letters, digits, '-', '_' and '.' as they are. Every other character becomes
        // '%' and two upper-case hex digits of its low eight bits. OR-ing with 0x100 forces three
        // hex digits, and substring(1) drops the leading 1. For example, a space (0x20) gives
        // "120", then "%20".
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < value.length(); ++i) {
            final char ch = value.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.') {
                buffer.append(ch);
            }
            else {
                buffer.append('%').append(Integer.toHexString(0x100 | (ch & 0xFF)).substring(1).toUpperCase());
            }
        }
        return buffer.toString();
    }
    
    // Fetches the global scorecard off the key event thread, one fetch at a time.
    public synchronized void run() {
        this.fetchGlobalScores();
    }
    
    private void fetchGlobalScores() {
        InputStream inputStream = null;
        try {
            // Missing saved name or email details are sent as empty parameters, so the query
            // always carries both names.
            if (this.midlet.entryScreen.savedDetails[0] != null && this.midlet.entryScreen.savedDetails[0] != "") {
                this.queryName = this.midlet.entryScreen.savedDetails[0];
            }
            else {
                this.queryName = "";
            }
            if (this.midlet.entryScreen.savedDetails[1] != null && this.midlet.entryScreen.savedDetails[1] != "") {
                this.queryEmail = this.midlet.entryScreen.savedDetails[1];
            }
            else {
                this.queryEmail = "";
            }
            this.response = "";
            // Both values are percent-encoded by encodeParam before going into the URL, so spaces
            // or '&' in a name cannot split the query.
            this.url = SCORE_SERVER + "globalhighscore1.asp" + GAME_PARAMETER + "&name=" + encodeParam(this.queryName) + "&email=" + encodeParam(this.queryEmail);
            this.connection = (HttpConnection)Connector.open(this.url);
            inputStream = this.connection.openInputStream();
            this.connection.getLength();
            this.connection.getResponseCode();
            // Reads one byte at a time and appends it as a char. Each byte maps to the character
            // with the same code, with no charset decoding, and parsing starts only once the
            // stream ends.
            while (true) {
                final int read = inputStream.read();
                if (read == -1) {
                    System.out.println(this.response);
                    this.parseGlobalScores();
                    break;
                }
                this.response += (char)read;
            }
        }
        catch (Exception ex) {
            // Any failure while connecting, reading or parsing sends the player back to the main
            // menu.
            BasketBall.state = 2;
            ex.printStackTrace();
        }
        finally {
            // The stream and the connection are closed whatever happens, and the field is cleared
            // so the next fetch opens a new one.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                this.connection.close();
                this.connection = null;
                System.gc();
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
    
    // Entries are separated by "~~"; the entry count follows the '{'; "\\uXXXX" escapes are decoded
    private void parseGlobalScores() {
        try {
            // The entry count is the text from just after the first '{' to the end of the
            // response; for example, a response ending in "{12" gives 12. A missing number, or a
            // count of zero that makes the first slot write fail, throws and is caught below,
            // returning to the main menu.
            this.entryCount = Integer.parseInt(this.response.substring(this.response.indexOf('{') + 1, this.response.length()));
            this.rawScores = new String[this.entryCount];
            this.globalScores = new String[this.entryCount];
            int n = 0;
            // Each pass takes the text before the next "~~" as one entry and then cuts it off (at
            // the end of the pass), until no separator is left. The trailing count part has no
            // "~~" and is never stored as an entry.
            while (this.response.indexOf("~~") != -1) {
                this.rawScores[n] = this.response.substring(0, this.response.indexOf("~~"));
                final String entry = this.rawScores[n];
                final StringBuffer sb = new StringBuffer();
                int from = -2;
                int next = entry.indexOf("\\u", -2);
                while (from != next) {
                    if (next == -1) {
                        sb.append(entry);
                        break;
                    }
                    if (from < 0) {
                        from = 0;
                    }
                    // When the entry begins with an escape, next is moved to the following escape,
                    // or to 0 if there is none. In that case the first pass emits an empty piece
                    // and the next pass handles the whole entry.
                    if (next == 0) {
                        next = entry.indexOf("\\u", from + 2);
                    }
                    if (next == -1) {
                        next = 0;
                    }
                    final String piece = entry.substring(from, next);
                    if (piece.indexOf("\\u") >= 0) {
                        final String hex = piece.substring(2, 6);
                        final String rest = piece.substring(6, piece.length());
                        sb.append((char)Integer.parseInt(hex, 16));
                        sb.append(rest);
                    }
                    else {
                        sb.append(piece);
                    }
                    from = next;
                    if ((next = entry.indexOf("\\u", from + 2)) == -1) {
                        next = entry.length();
                    }
                }
                this.globalScores[n] = sb.toString();
                this.response = this.response.substring(this.response.indexOf("~~") + 2);
                // n advances until it reaches the last slot, and reaching it switches the display
                // to the scoreboard. With entryCount = 1 this happens on the first entry.
                if (n < this.entryCount - 1) {
                    ++n;
                }
                if (n == this.entryCount - 1) {
                    BasketBall.state = 255;
                    this.midlet.display.setCurrent(this.midlet.canvas);
                }
            }
        }
        catch (Exception ex) {
            // Parsing errors, such as a short escape or a bad count, fall back to the main menu
            // just as network errors do.
            BasketBall.state = 2;
            ex.printStackTrace();
        }
    }
}
