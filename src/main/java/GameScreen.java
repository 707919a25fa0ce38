/*
 * Runs one timed basketball shooting session on a MIDP Canvas. The key handlers only set fields
 * such as playState, subState, shotPower and missed, and each paint call draws the frame and moves
 * the game counters and animations on from those fields. An action starts at the idle dribble
 * (playState 0) and goes into a move (2, 4, 6, 8), a jump shot (12, 14, 16) or a dunk (15); each
 * shot returns to 0 when its animation ends. updateZone moves the marked area and sets onHoop
 * before drawPlayer runs, and keyReleased and the shot endings read onHoop to value and score a
 * shot and to switch defenseMode. Image sets are swapped by dropping one group and loading another
 * when state changes, so quarter must hold 1 to 4 and teamPrefix must be set before play images
 * are loaded or drawn.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen canvas for one game session. paint() is both renderer and game tick: every repaint
 * advances the counters, the shot clock, the zone and the player animation, so drawing order
 * and state changes are tied together. The state field selects the screen: 0 is play, 2 is the
 * statistics card, 4 hands control to the menu, 200 loads the card images, 15 reloads the play
 * images, 20 resets a new game and then reloads.
 */
final class GameScreen extends Canvas {
    /**
     * Owning midlet. paint and the key handlers read its screen size, plainText renderer, display,
     * canvas, soundMode and dunkSound, and they write its static state field before making its
     * canvas current.
     */
    private BasketBall game;
    private int screenWidth;
    private int screenHeight;
    /**
     * Running sum of awarded points. Each award adds to this first and then copies it into score,
     * so the two are equal after every shot. In this class only state 20 sets it back to 0.
     */
    private int totalPoints;
    /**
     * Shown value, visible to the package. The HUD pads it to three digits and the statistics card
     * splits it into three digit images; both handle only 0 to 999.
     */
    int score;
    /**
     * Play-frame count, 1 to 10000 and then back to 1 (it is 0 only right after a reset). Its
     * multiples of 10 tick the shot clock, and its multiples of 35 pick a new zone heading and new
     * speeds.
     */
    private int frameCounter;
    /**
     * Counts play frames from 0 to 1000 and then starts again at 0; state 20 resets it.
     */
    private int animCounter;
    /**
     * Current quarter, used as quarter - 1 to pick the quarter, lamp and area images, so it must
     * hold 1 to 4 whenever play is drawn. The shot-clock code raises it at each expiry until it
     * reaches 4.
     */
    int quarter;
    int state;
    /**
     * Play time left in the quarter. It starts at 60 and drops by one every 10 play frames, and
     * the HUD shows it as 0:SS for values 0 to 99.
     */
    private int shotClock;
    /**
     * Play phase. 0 shows the quarter lamp and waits for FIRE, 1 is live play with the clock and
     * zone running, and 4 shows the final lamp and lets FIRE open the statistics card.
     */
    private int phase;
    /**
     * Selection index that LEFT and RIGHT cycle through 0, 1 and 2 while state is 1, wrapping at
     * both ends.
     */
    private int menuIndex;
    /**
     * When true, paint draws only the PAUSED band and moves nothing on, and the key handlers
     * ignore play keys; the pause key toggles it in state 0.
     */
    boolean paused;
    /**
     * Shared background slot. It holds the court background in play and the menu background on the
     * statistics card, because state 200 reloads it from the other file.
     */
    Image bgImage;
    private Image farBg;
    private Image nearBg;
    /**
     * Two ball images. Index 1 is used at the low point of the dribble and move cycles and in one
     * dunk frame; index 0 is used everywhere else.
     */
    Image[] ballFrames;
    Image[] netFrames;
    Image[] standFrames;
    Image[] shootUpFrames;
    Image[] shootLowFrames;
    Image[] dunkFrames;
    Image[] moveLowFrames;
    Image[] moveUpFrames;
    /**
     * One area image per quarter in each of two colours. updateZone draws the blue one while the
     * player is outside the area and the red one while inside, and it takes the box size for the
     * inside test from the blue one.
     */
    Image[] areaBlueFrames;
    Image[] areaRedFrames;
    /**
     * Power meter pair for jump shots. The bar is centred over the shooter, a red 5 by 7 block
     * marks the target at shotPower, and the marker slides across by meterOffset until FIRE is
     * released.
     */
    Image powerBar;
    Image powerMarker;
    /**
     * Dunk background, drawn over the court during dunk sub-states 7 to 13. From sub-state 8 on it
     * is shifted up by a random 1 to 53 px each frame, which shakes the picture.
     */
    Image tunnelBg;
    Image basketDown;
    Image basketUp;
    Image[] starFrames;
    /**
     * Eleven card images, loaded only by state 200: indexes 0 to 9 are drawn as score digits and
     * index 10 as the heading.
     */
    Image[] scoreCardFrames;
    Image[] quarterFrames;
    Image scoreText;
    /**
     * Five lamp images. Index quarter - 1 is shown centred during phase 0, and index 4 is shown
     * during phase 4.
     */
    Image[] lampFrames;
    /**
     * Two light images; each spark shows them on two frames in a row.
     */
    Image[] lightFrames;
    private Random random;
    /**
     * Player action: 0 idle dribble, 2 and 8 moving up and down, 4 and 6 moving left and right,
     * 12, 14 and 16 jump shots from the middle, left and right thirds, 15 dunk. Below 10, FIRE may
     * start a shot and the zone still moves and tests onHoop again.
     */
    private int playState;
    /**
     * Ball path of a jump shot, set when the throw reaches sub-state 2. It holds the start point
     * near the hands, the fixed end point (59, 11), and dunkMidY, the height from which the last
     * three steps descend.
     */
    private int dunkStartX;
    private int dunkStartY;
    private int dunkEndX;
    private int dunkEndY;
    private int dunkMidY;
    /**
     * Player position, meaning the horizontal centre and bottom edge of the sprite. drawPlayer
     * anchors player images at HCENTER|BOTTOM (33) here, and the reflections hang from the same
     * point.
     */
    private int playerX;
    private int playerY;
    /**
     * Idle dribble step, 0 to 6. Every assignment of playState 0 also sets this to 0, so the
     * dribble restarts from the top.
     */
    private int dribbleFrame;
    /**
     * Step within the current action. The power meter is sub-state 0, each jump-shot throw moves
     * it on by one per frame, and the dunk holds most of its steps for four frames using timerA.
     */
    private int subState;
    /**
     * Frame index 0 to 4 of the left-move animation. drawPlayer cycles it while the player moves,
     * and it is reset to 0 when a left move begins.
     */
    private int driveLeftIndex;
    /**
     * Same for the right move, which reuses the left-move images mirrored.
     */
    private int driveRightIndex;
    /**
     * Frame index 0 to 7 of the moveUpFrames cycle. It is used when moving up, when moving down,
     * and during the dunk's climb.
     */
    private int blockIndex;
    /**
     * Target position on the power bar, 4 to 23 px, chosen at random on each FIRE press that
     * starts a jump shot.
     */
    private int shotPower;
    /**
     * Difficulty, 0 by default. It becomes 1 after two in-zone made shots in a row, which keeps
     * the zone in the middle third and below y 105 and turns in-zone FIRE into a dunk. Any miss,
     * any make from outside the zone, or a finished dunk sets it back to 0.
     */
    private int defenseMode;
    /**
     * Marker position on the power bar. It starts at 0, moves 3 px per frame while the meter runs,
     * and stops at 33.
     */
    private int meterOffset;
    /**
     * 1 when the shot will miss, 0 when it goes in. It is set on FIRE release from the meter
     * window, or set to 1 when the marker reaches its end.
     */
    private int missed;
    /**
     * Flight step 0 to 11 of the jump-shot ball.
     */
    private int dunkStep;
    /**
     * Frame counter of the shot's ending: 1 to 8 for a make, 1 to 10 for a miss.
     */
    private int stepCounter;
    /**
     * 0 while the ball flies, 1 while the shot's make or miss ending plays.
     */
    private int dunkPhase;
    /**
     * 1 while the player stands in the zone, else 0. It is refreshed only while playState is below
     * 10, so during a shot it keeps the value from the last frame before FIRE.
     */
    private int onHoop;
    /**
     * Centre of the zone; both area images are drawn centred on it.
     */
    private int zoneX;
    private int zoneY;
    /**
     * Zone heading 0 to 7, going clockwise on screen from up-left: 0 up-left, 1 up, 2 up-right, 3
     * right, 4 down-right, 5 down, 6 down-left, 7 left.
     */
    private int zoneDirection;
    /**
     * Zone speed per frame on each axis, 1 or 2 px. New speeds are drawn every 35 frames and after
     * each shot.
     */
    private int zoneDx;
    private int zoneDy;
    /**
     * Points the current jump shot is worth. It is 2 or 3 when FIRE is released in the zone in
     * mode 0 and 0 otherwise, and it is added only on a make.
     */
    private int pointsEarned;
    /**
     * Counts in-zone makes while in mode 0; the second one in a row switches defenseMode to 1.
     */
    private int bonusCount;
    /**
     * Direction of the dunk run-up: 4 runs right toward the target column, 6 runs left.
     */
    private int shotType;
    /**
     * Number put in front of the player image folders; for example, 1 gives /1stand/0.png. It must
     * be set before play images load.
     */
    int teamPrefix;
    /**
     * Frame holds in the dunk. timerA counts 0 to 3, so most dunk steps last four frames. timerB
     * counts shot-clock ticks, so the clock runs at a quarter of its speed once the dunk is under
     * way.
     */
    private int timerA;
    private int timerB;
    /**
     * Shot statistics shown on the card. Attempts are counted on FIRE release only for in-zone
     * shots, makes are counted when a valued shot goes in, and each dunk adds one attempt and one
     * make to the two-point pair.
     */
    private int twoAttempts;
    private int twoMade;
    private int threeAttempts;
    private int threeMade;
    /**
     * Dunk style, 0 or 1, drawn at random when the dunk starts. It picks the column the key
     * handler compares against (59 or 64), the snap point of the run-up, and which dunk frames are
     * drawn.
     */
    private int shotKind;
    // The player stands inside the marked area
    private boolean overlapFlag;
    /**
     * Three background sparks. Each one waits sparkDelay frames, shows the two light images on two
     * frames, and then moves to a new random x at y 35.
     */
    private int[] sparkX;
    private int[] sparkY;
    private int[] sparkDelay;
    private int[] sparkState;
    
    /**
     * Sizes the spark arrays to three and copies the screen size from the midlet once. State 20
     * has to run before play so that positions, the clock, the zone and the counters get their
     * starting values.
     */
    public GameScreen(BasketBall midlet) {
        this.random = new Random();
        this.sparkX = new int[3];
        this.sparkY = new int[3];
        this.sparkDelay = new int[3];
        this.sparkState = new int[3];
        this.game = midlet;
        this.screenWidth = midlet.screenWidth;
        this.screenHeight = midlet.screenHeight;
    }
    
    /**
     * Loads the play image set when state is 0 and clears paused in every case; for any other
     * state it loads nothing. paint's reload path repeats the same file list, so the two lists
     * have to change together.
     */
    public final void loadImages() {
        this.game.canvas.releaseImages();
        try {
            if (this.state == 0) {
                this.bgImage = Image.createImage("/gbg.png");
                this.farBg = Image.createImage("/bg1.png");
                this.nearBg = Image.createImage("/bg2.png");
                this.powerBar = Image.createImage("/power1.png");
                this.powerMarker = Image.createImage("/power2.png");
                this.tunnelBg = Image.createImage("/tbg.png");
                this.basketDown = Image.createImage("/basketd.png");
                this.basketUp = Image.createImage("/basketu.png");
                this.scoreText = Image.createImage("/txtscore.png");
                this.areaBlueFrames = new Image[4];
                this.areaRedFrames = new Image[4];
                this.ballFrames = new Image[2];
                this.netFrames = new Image[4];
                this.starFrames = new Image[4];
                this.standFrames = new Image[4];
                this.shootUpFrames = new Image[5];
                this.shootLowFrames = new Image[5];
                this.dunkFrames = new Image[14];
                this.moveLowFrames = new Image[5];
                this.moveUpFrames = new Image[8];
                this.quarterFrames = new Image[4];
                this.lampFrames = new Image[5];
                this.lightFrames = new Image[2];
                for (int n = 0; n < this.lightFrames.length; ++n) {
                    this.lightFrames[n] = Image.createImage("/light" + n + ".png");
                }
                // Lamp files are numbered from 1: index 0 reads /l1.png and index 4 reads /l5.png,
                // while the light and quarter files use the loop index as it is.
                for (int n = 0; n < this.lampFrames.length; ++n) {
                    this.lampFrames[n] = Image.createImage("/l" + (n + 1) + ".png");
                }
                for (int n = 0; n < this.quarterFrames.length; ++n) {
                    this.quarterFrames[n] = Image.createImage("/qtr" + n + ".png");
                }
                // The blue and red area loops share one index, so both arrays must keep the same
                // length, one image per quarter.
                for (int n = 0; n < this.areaBlueFrames.length; ++n) {
                    this.areaBlueFrames[n] = Image.createImage("/areab" + n + ".png");
                    this.areaRedFrames[n] = Image.createImage("/arear" + n + ".png");
                }
                for (int n = 0; n < this.ballFrames.length; ++n) {
                    this.ballFrames[n] = Image.createImage("/ball" + n + ".png");
                }
                // Net and star frames share this loop, so starFrames must be at least as long as
                // netFrames; both hold four.
                for (int n = 0; n < this.netFrames.length; ++n) {
                    this.netFrames[n] = Image.createImage("/net" + n + ".png");
                    this.starFrames[n] = Image.createImage("/star" + n + ".png");
                }
                // Player frames come from per-team folders; with teamPrefix 2 the first stand
                // image is /2stand/0.png.
                for (int n = 0; n < this.standFrames.length; ++n) {
                    this.standFrames[n] = Image.createImage("/" + this.teamPrefix + "stand/" + n + ".png");
                }
                // Up and low shooting frames share one loop, so both arrays must hold the same
                // count, five.
                for (int n = 0; n < this.shootUpFrames.length; ++n) {
                    this.shootUpFrames[n] = Image.createImage("/" + this.teamPrefix + "shoot/u" + n + ".png");
                    this.shootLowFrames[n] = Image.createImage("/" + this.teamPrefix + "shoot/l" + n + ".png");
                }
                for (int n = 0; n < this.dunkFrames.length; ++n) {
                    this.dunkFrames[n] = Image.createImage("/" + this.teamPrefix + "dunk/" + n + ".png");
                }
                for (int n = 0; n < this.moveLowFrames.length; ++n) {
                    this.moveLowFrames[n] = Image.createImage("/" + this.teamPrefix + "move/ml" + n + ".png");
                }
                for (int n = 0; n < this.moveUpFrames.length; ++n) {
                    this.moveUpFrames[n] = Image.createImage("/" + this.teamPrefix + "move/mu" + n + ".png");
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Error in image loading" + ex);
        }
        // Cleared even when state is not 0, so calling this also resumes a paused game.
        this.paused = false;
    }
    
    /**
     * Drops the image references listed below so their memory can be reclaimed before another set
     * loads. paint calls it before loading the card images and before reloading the play images.
     */
    private void unloadImages() {
        try {
            this.lightFrames = null;
            this.bgImage = null;
            this.powerBar = null;
            this.powerMarker = null;
            this.tunnelBg = null;
            this.basketDown = null;
            this.basketUp = null;
            this.scoreText = null;
            this.areaBlueFrames = null;
            this.areaRedFrames = null;
            this.ballFrames = null;
            this.netFrames = null;
            this.starFrames = null;
            this.standFrames = null;
            this.shootUpFrames = null;
            this.shootLowFrames = null;
            this.dunkFrames = null;
            this.moveLowFrames = null;
            this.moveUpFrames = null;
            this.scoreCardFrames = null;
            this.quarterFrames = null;
            this.scoreText = null;
            this.lampFrames = null;
            // Requests a collection right after the references are dropped, before the caller
            // creates the next images.
            System.gc();
        }
        catch (Exception ex) {
            System.out.println("Error in image loading" + ex);
        }
    }
    
    /**
     * Draws one frame for the current state and, in play, moves the game on by one step, so game
     * speed follows how often repaint is requested. Loading states draw LOADING..., swap image
     * sets and change state, so their new screen appears on the next call. The labelled block lets
     * most cases skip the shared reload code at the end.
     */
    public final void paint(final Graphics graphics) {
        if (!this.paused) {
            frame: {
                switch (this.state) {
                    case 0: {
                        // animCounter wraps after 1000 and frameCounter after 10000; both advance
                        // on every play frame, in every phase.
                        if (this.animCounter < 1000) {
                            ++this.animCounter;
                        }
                        else {
                            this.animCounter = 0;
                        }
                        if (this.frameCounter < 10000) {
                            ++this.frameCounter;
                        }
                        else {
                            this.frameCounter = 1;
                        }
                        // Layer order matters. The court comes first, then the basket parts, the
                        // floor reflection, the two floor layers, the HUD, sparks, zone, player
                        // and lamp, each painted over the ones before it.
                        graphics.drawImage(this.bgImage, 0, 0, 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 1, 20);
                        // One shot-clock tick per 10 play frames, only in phase 1, so a 60-count
                        // quarter lasts 600 frames when no dunk slows it.
                        if (this.phase == 1 && this.frameCounter % 10 == 0) {
                            if (this.shotClock > 0) {
                                // Once a dunk is past its run-up (sub-state 2 or later), the clock
                                // drops only on every fourth tick. timerB goes 0, 1, 2, 3 over
                                // three ticks, and the fourth tick lowers shotClock and resets
                                // timerB, giving one count per 40 frames.
                                if (this.playState == 15) {
                                    if (this.subState >= 2) {
                                        if (this.timerB < 3) {
                                            ++this.timerB;
                                        }
                                        else {
                                            --this.shotClock;
                                            this.timerB = 0;
                                        }
                                    }
                                    else {
                                        --this.shotClock;
                                    }
                                }
                                else {
                                    --this.shotClock;
                                }
                            }
                            else if (this.playState != 15) {
                                // Only moves (1 to 9) are cut back to the idle dribble. A jump
                                // shot already under way carries on and is scored when its ending
                                // plays.
                                if (this.playState > 0 && this.playState < 10) {
                                    this.dribbleFrame = 0;
                                    this.playState = 0;
                                }
                                // Quarters 1 to 3 roll into the next quarter with a fresh 60 and
                                // phase 0. That phase shows the lamp for the new quarter and stops
                                // the clock, moves and zone until FIRE. After quarter 4, phase 4
                                // shows the final lamp instead.
                                if (this.quarter < 4) {
                                    ++this.quarter;
                                    this.shotClock = 60;
                                    this.phase = 0;
                                }
                                else {
                                    this.phase = 4;
                                }
                            }
                        }
                        // Mirrored reflection of the player on the floor
                        switch (this.playState) {
                            // Idle reflection. It uses the same ball and arm layout as the idle
                            // frames in drawPlayer, but the images are flipped top to bottom
                            // (transform 1) and every vertical offset is negated, so the picture
                            // hangs below playerY.
                            case 0: {
                                switch (this.dribbleFrame) {
                                    case 0:
                                    case 6: {
                                        // Ball reflection: the upright frame puts the ball's top
                                        // at playerY - height + 18. Flipped and anchored
                                        // LEFT|BOTTOM (36), its bottom lands at playerY + height -
                                        // 18, the same distance below the feet.
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY + this.standFrames[0].getHeight() - 18, 36, 1);
                                        drawSprite(graphics, this.standFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 1: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY + this.standFrames[0].getHeight() - 27, 36, 1);
                                        drawSprite(graphics, this.standFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 2: {
                                        // At the low points of the bounce (frames 2 and 3) the
                                        // upright ball's bottom sits on playerY, so the reflection
                                        // puts the ball's top there with anchor TOP|LEFT (20).
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY, 20, 1);
                                        drawSprite(graphics, this.standFrames[2], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 3: {
                                        drawSprite(graphics, this.ballFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY, 20, 1);
                                        drawSprite(graphics, this.standFrames[3], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 4: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY + this.standFrames[0].getHeight() - 25, 36, 1);
                                        drawSprite(graphics, this.standFrames[2], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 5: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY + this.standFrames[0].getHeight() - 23, 36, 1);
                                        drawSprite(graphics, this.standFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Up and down moves share one reflection, since both draw the
                            // moveUpFrames cycle.
                            case 2: {
                                this.drawHookMoveReflection(graphics);
                                break;
                            }
                            case 4: {
                                this.drawLeftDriveReflection(graphics);
                                break;
                            }
                            case 6: {
                                this.drawRightDriveReflection(graphics);
                                break;
                            }
                            case 8: {
                                this.drawHookMoveReflection(graphics);
                                break;
                            }
                            // Middle jump shot. The reflection follows the same sub-states as the
                            // upright pose in drawPlayer and shifts the body down where the
                            // upright one rises, for example +9 at sub-state 5 against -9. The
                            // ball is reflected only in sub-states 2 to 4, the ones where the
                            // upright pose draws it.
                            case 12: {
                                switch (this.subState) {
                                    case 0: {
                                        drawSprite(graphics, this.shootUpFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 1: {
                                        drawSprite(graphics, this.shootUpFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 2: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootUpFrames[1].getWidth() / 2 + 8, this.playerY + 2 + this.shootUpFrames[1].getHeight() + 4, 36, 1);
                                        drawSprite(graphics, this.shootUpFrames[1], this.playerX, this.playerY + 2, 17, 1);
                                        break;
                                    }
                                    case 3: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootUpFrames[2].getWidth() / 2 + 7, this.playerY + 5 + this.shootUpFrames[2].getHeight() + 4, 36, 1);
                                        drawSprite(graphics, this.shootUpFrames[2], this.playerX, this.playerY + 5, 17, 1);
                                        break;
                                    }
                                    case 4: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootUpFrames[2].getWidth() / 2 + 7, this.playerY + 7 + this.shootUpFrames[2].getHeight() + 4, 36, 1);
                                        drawSprite(graphics, this.shootUpFrames[2], this.playerX, this.playerY + 7, 17, 1);
                                        break;
                                    }
                                    case 5: {
                                        drawSprite(graphics, this.shootUpFrames[3], this.playerX, this.playerY + 9, 17, 1);
                                        break;
                                    }
                                    case 6: {
                                        drawSprite(graphics, this.shootUpFrames[3], this.playerX, this.playerY + 7, 17, 1);
                                        break;
                                    }
                                    case 7: {
                                        drawSprite(graphics, this.shootUpFrames[3], this.playerX, this.playerY + 5, 17, 1);
                                        break;
                                    }
                                    case 8: {
                                        drawSprite(graphics, this.shootUpFrames[4], this.playerX, this.playerY + 3, 17, 1);
                                        break;
                                    }
                                    case 9: {
                                        drawSprite(graphics, this.shootUpFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 10: {
                                        drawSprite(graphics, this.standFrames[2], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY + this.standFrames[0].getHeight() - 16, 36, 1);
                                        drawSprite(graphics, this.standFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Left-third shot reflection. The ball is mirrored for sub-states 0 to
                            // 6 and left out from 7 on, matching the upright frames.
                            case 14: {
                                switch (this.subState) {
                                    case 0: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 + 14, this.playerY + this.shootLowFrames[0].getHeight() - 13, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 1: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 + 14, this.playerY + this.shootLowFrames[0].getHeight() - 13, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 2: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[1].getWidth() / 2 + 9, this.playerY + this.shootLowFrames[1].getHeight() - 5, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[1], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 3: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[2].getWidth() / 2 + 9, this.playerY + this.shootLowFrames[2].getHeight() + 4, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[2], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 4: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12, this.playerY + this.shootLowFrames[3].getHeight() + 5 + 3, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY + 5, 17, 1);
                                        break;
                                    }
                                    case 5: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12, this.playerY + this.shootLowFrames[3].getHeight() + 7 + 3, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY + 7, 17, 1);
                                        break;
                                    }
                                    case 6: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12, this.playerY + this.shootLowFrames[3].getHeight() + 9 + 3, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY + 9, 17, 1);
                                        break;
                                    }
                                    case 7: {
                                        drawSprite(graphics, this.shootLowFrames[4], this.playerX, this.playerY + 6, 17, 1);
                                        break;
                                    }
                                    case 8: {
                                        drawSprite(graphics, this.shootLowFrames[4], this.playerX, this.playerY + 3, 17, 1);
                                        break;
                                    }
                                    case 9: {
                                        drawSprite(graphics, this.shootLowFrames[2], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                    case 10: {
                                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Dunk reflection. During the run-up the mirrored drive follows
                            // shotType, during the climb the hook cycle is mirrored, and at
                            // sub-state 2 the first dunk frame is mirrored. No reflection is drawn
                            // from sub-state 3 on.
                            case 15: {
                                switch (this.subState) {
                                    case 0: {
                                        switch (this.shotType) {
                                            case 4: {
                                                this.drawRightDriveReflection(graphics);
                                                break;
                                            }
                                            case 6: {
                                                this.drawLeftDriveReflection(graphics);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case 1: {
                                        this.drawHookMoveReflection(graphics);
                                        break;
                                    }
                                    case 2: {
                                        drawSprite(graphics, this.dunkFrames[0], this.playerX, this.playerY, 17, 1);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Right-third shot. Transform 3 turns the low-shot frames both ways,
                            // matching the upright side, which uses transform 2 (left-right
                            // mirror); one set of art serves both sides. The ball x offsets are
                            // -3, +5 and -2 instead of +14, +9 and +12.
                            case 16: {
                                switch (this.subState) {
                                    case 0: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 - 3, this.playerY + this.shootLowFrames[0].getHeight() - 13, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 17, 3);
                                        break;
                                    }
                                    case 1: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 - 3, this.playerY + this.shootLowFrames[0].getHeight() - 13, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 17, 3);
                                        break;
                                    }
                                    case 2: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[1].getWidth() / 2 + 5, this.playerY + this.shootLowFrames[1].getHeight() - 5, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[1], this.playerX, this.playerY, 17, 3);
                                        break;
                                    }
                                    case 3: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[2].getWidth() / 2 + 5, this.playerY + this.shootLowFrames[2].getHeight() + 4, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[2], this.playerX, this.playerY, 17, 3);
                                        break;
                                    }
                                    case 4: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2, this.playerY + this.shootLowFrames[3].getHeight() + 5 + 3, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY + 5, 17, 3);
                                        break;
                                    }
                                    case 5: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2, this.playerY + this.shootLowFrames[3].getHeight() + 7 + 3, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY + 7, 17, 3);
                                        break;
                                    }
                                    case 6: {
                                        drawSprite(graphics, this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2, this.playerY + this.shootLowFrames[3].getHeight() + 9 + 3, 36, 1);
                                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY + 9, 17, 3);
                                        break;
                                    }
                                    case 7: {
                                        drawSprite(graphics, this.shootLowFrames[4], this.playerX, this.playerY + 6, 17, 3);
                                        break;
                                    }
                                    case 8: {
                                        drawSprite(graphics, this.shootLowFrames[4], this.playerX, this.playerY + 3, 17, 3);
                                        break;
                                    }
                                    case 9: {
                                        drawSprite(graphics, this.shootLowFrames[2], this.playerX, this.playerY, 17, 3);
                                        break;
                                    }
                                    case 10: {
                                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 17, 3);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // Both floor layers are drawn at y 51 after the reflection, so they paint
                        // over it wherever they are opaque.
                        graphics.drawImage(this.nearBg, 0, 51, 20);
                        graphics.drawImage(this.farBg, 0, 51, 20);
                        // The quarter, clock and score are left out while the dunk is in
                        // sub-states 7 to 13, the frames drawn over tunnelBg.
                        if (this.playState != 15 || this.subState < 7 || this.subState > 13) {
                            graphics.drawImage(this.quarterFrames[this.quarter - 1], 0, 5, 20);
                            // Clock shown as 0:SS: 5 becomes 0:05 and 45 becomes 0:45.
                            if (this.shotClock >= 0 && this.shotClock <= 9) {
                                this.game.plainText.drawText(graphics, "0:0" + this.shotClock, 20, 12, 17);
                            }
                            else if (this.shotClock >= 10 && this.shotClock <= 99) {
                                this.game.plainText.drawText(graphics, "0:" + this.shotClock, 20, 12, 17);
                            }
                            graphics.drawImage(this.scoreText, 91, 5, 20);
                            // Score padded to three digits: 7 shows as 007 and 42 as 042.
                            if (this.score >= 0 && this.score <= 9) {
                                this.game.plainText.drawText(graphics, "00" + this.score, 107, 12, 17);
                            }
                            else if (this.score >= 10 && this.score <= 99) {
                                this.game.plainText.drawText(graphics, "0" + this.score, 107, 12, 17);
                            }
                            else if (this.score >= 100 && this.score <= 999) {
                                this.game.plainText.drawText(graphics, "" + this.score, 107, 12, 17);
                            }
                        }
                        // Spark cycle per slot. State 0 waits out sparkDelay, states 1 and 2 draw
                        // the two light images centred (anchor 3) on consecutive frames, and state
                        // 3 draws nothing but picks a new spot and delay. A spark reset with delay
                        // 4 is therefore visible on the sixth and seventh frames after its reset.
                        for (int i = 0; i < this.sparkX.length; ++i) {
                            switch (this.sparkState[i]) {
                                case 0: {
                                    if (this.sparkDelay[i] > 0) {
                                        --this.sparkDelay[i];
                                        break;
                                    }
                                    this.sparkState[i] = 1;
                                    break;
                                }
                                case 1: {
                                    graphics.drawImage(this.lightFrames[0], this.sparkX[i], this.sparkY[i], 3);
                                    this.sparkState[i] = 2;
                                    break;
                                }
                                case 2: {
                                    graphics.drawImage(this.lightFrames[1], this.sparkX[i], this.sparkY[i], 3);
                                    this.sparkState[i] = 3;
                                    break;
                                }
                                case 3: {
                                    // nextInt() % n lies between -(n - 1) and n - 1, so the
                                    // absolute value gives 0 to screenWidth - 1. The delay is
                                    // worked out the same way and gives 0 to 29 frames.
                                    this.sparkX[i] = Math.abs(this.random.nextInt() % this.screenWidth);
                                    this.sparkY[i] = 35;
                                    this.sparkDelay[i] = Math.abs(this.random.nextInt() % 30);
                                    this.sparkState[i] = 0;
                                    break;
                                }
                            }
                        }
                        // The zone must be updated before drawPlayer, because updateZone
                        // sets onHoop, which the shot code reads in the same frame.
                        this.updateZone(graphics);
                        this.drawPlayer(graphics);
                        // Lamp overlay, centred on the screen over everything else. It shows the
                        // current quarter's image while phase 0 waits for FIRE, and index 4 at the
                        // end of the game.
                        switch (this.phase) {
                            case 0: {
                                graphics.drawImage(this.lampFrames[this.quarter - 1], this.screenWidth / 2, this.screenHeight / 2, 3);
                                break;
                            }
                            case 4: {
                                graphics.drawImage(this.lampFrames[4], this.screenWidth / 2, this.screenHeight / 2, 3);
                                break;
                            }
                        }
                        break frame;
                    }
                    // Statistics card, drawn fresh on every call until FIRE sets state 4; nothing
                    // here changes game state.
                    case 2: {
                        graphics.drawImage(this.bgImage, 0, 0, 20);
                        graphics.drawImage(this.scoreCardFrames[10], this.screenWidth / 2, 19 + (this.screenHeight - 128) / 2, 17);
                        // (screenHeight - 128) / 2 centres the 128-px-tall layout. On a 160 px
                        // screen every row moves down 16 px and the digits sit at y 52.
                        final int digitY = 36 + (this.screenHeight - 128) / 2;
                        final int score = this.score;
                        // The score is split into three digit images at x 35, 55 and 75, with
                        // digit 0 filling the leading places below 100. For 357 the digits are 357
                        // / 100 = 3, (357 - 300) / 10 = 5 and 357 - 300 - 50 = 7.
                        if (score >= 0 && score <= 9) {
                            graphics.drawImage(this.scoreCardFrames[0], 35, digitY, 20);
                            graphics.drawImage(this.scoreCardFrames[0], 55, digitY, 20);
                            graphics.drawImage(this.scoreCardFrames[score], 75, digitY, 20);
                        }
                        else if (score >= 10 && score <= 99) {
                            graphics.drawImage(this.scoreCardFrames[0], 35, digitY, 20);
                            // For 42: 42 / 10 = 4 and 42 - 40 = 2, drawn after a leading 0.
                            graphics.drawImage(this.scoreCardFrames[score / 10], 55, digitY, 20);
                            graphics.drawImage(this.scoreCardFrames[score - score / 10 * 10], 75, digitY, 20);
                        }
                        else if (score >= 100 && score <= 999) {
                            graphics.drawImage(this.scoreCardFrames[score / 100], 35, digitY, 20);
                            graphics.drawImage(this.scoreCardFrames[(score - score / 100 * 100) / 10], 55, digitY, 20);
                            graphics.drawImage(this.scoreCardFrames[score - score / 100 * 100 - (score - score / 100 * 100) / 10 * 10], 75, digitY, 20);
                        }
                        // Table lines. The frame starts at y 61, rows are split at 76, 91 and 106,
                        // and columns at x 50 and 86 separate the label, made/attempted and
                        // percentage.
                        graphics.setColor(77, 148, 254);
                        graphics.drawRect(8, 61 + (this.screenHeight - 128) / 2, 112, 60);
                        graphics.drawLine(8, 76 + (this.screenHeight - 128) / 2, this.screenWidth - 8, 76 + (this.screenHeight - 128) / 2);
                        graphics.drawLine(8, 91 + (this.screenHeight - 128) / 2, this.screenWidth - 8, 91 + (this.screenHeight - 128) / 2);
                        graphics.drawLine(8, 106 + (this.screenHeight - 128) / 2, this.screenWidth - 8, 106 + (this.screenHeight - 128) / 2);
                        graphics.drawLine(50, 76 + (this.screenHeight - 128) / 2, 50, 121 + (this.screenHeight - 128) / 2);
                        graphics.drawLine(86, 76 + (this.screenHeight - 128) / 2, 86, 121 + (this.screenHeight - 128) / 2);
                        this.game.plainText.drawText(graphics, "STATISTICS", 10, 61 + (this.screenHeight - 128) / 2, 20);
                        this.game.plainText.drawText(graphics, "2 PTS.", 10, 76 + (this.screenHeight - 128) / 2, 20);
                        this.game.plainText.drawText(graphics, "3 PTS.", 10, 91 + (this.screenHeight - 128) / 2, 20);
                        this.game.plainText.drawText(graphics, "ALL", 10, 106 + (this.screenHeight - 128) / 2, 20);
                        this.game.plainText.drawText(graphics, this.twoMade + "/" + this.twoAttempts, 54, 76 + (this.screenHeight - 128) / 2, 20);
                        this.game.plainText.drawText(graphics, this.threeMade + "/" + this.threeAttempts, 54, 91 + (this.screenHeight - 128) / 2, 20);
                        // Java adds left to right until it meets the string, so twoMade +
                        // threeMade is summed before the slash: 3 and 2 makes out of 7 attempts
                        // show as 5/7.
                        this.game.plainText.drawText(graphics, this.twoMade + this.threeMade + "/" + (this.twoAttempts + this.threeAttempts), 54, 106 + (this.screenHeight - 128) / 2, 20);
                        // Integer percentages truncate, so 2 of 3 shows 66%. A row with no
                        // attempts shows 0% instead of dividing by zero.
                        if (this.twoAttempts > 0) {
                            this.game.plainText.drawText(graphics, this.twoMade * 100 / this.twoAttempts + "%", 90, 76 + (this.screenHeight - 128) / 2, 20);
                        }
                        else {
                            this.game.plainText.drawText(graphics, "0%", 90, 76 + (this.screenHeight - 128) / 2, 20);
                        }
                        if (this.threeAttempts > 0) {
                            this.game.plainText.drawText(graphics, this.threeMade * 100 / this.threeAttempts + "%", 90, 91 + (this.screenHeight - 128) / 2, 20);
                        }
                        else {
                            this.game.plainText.drawText(graphics, "0%", 90, 91 + (this.screenHeight - 128) / 2, 20);
                        }
                        if (this.twoAttempts + this.threeAttempts > 0) {
                            this.game.plainText.drawText(graphics, (this.twoMade + this.threeMade) * 100 / (this.twoAttempts + this.threeAttempts) + "%", 90, 106 + (this.screenHeight - 128) / 2, 20);
                            break frame;
                        }
                        this.game.plainText.drawText(graphics, "0%", 90, 106 + (this.screenHeight - 128) / 2, 20);
                        break frame;
                    }
                    // Handover screen: it draws LOADING..., sets the midlet's static state to 16
                    // and makes the midlet's canvas current instead of this one.
                    case 4: {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("LOADING...", this.game.screenWidth / 2, this.screenHeight / 2 - 15, 17);
                        BasketBall.state = 16;
                        this.game.display.setCurrent(this.game.canvas);
                        break frame;
                    }
                    // Card loader. It paints LOADING..., drops the play images, then loads the
                    // eleven card images and the menu background into scoreCardFrames and bgImage;
                    // state 2 draws the card from the next call.
                    case 200: {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("LOADING...", this.game.screenWidth / 2, this.screenHeight / 2 - 15, 17);
                        this.unloadImages();
                        try {
                            this.scoreCardFrames = new Image[11];
                            for (int j = 0; j < this.scoreCardFrames.length; ++j) {
                                this.scoreCardFrames[j] = Image.createImage("/scorecard/" + j + ".png");
                            }
                            this.bgImage = Image.createImage("/menubg.png");
                        }
                        catch (Exception ex2) {
                            System.out.println("Error in image loading" + ex2);
                        }
                        this.state = 2;
                        break frame;
                    }
                    case 15: {
                        // A plain break leaves only the switch, so state 15 falls into the reload
                        // code after it, unlike the cases that use break frame.
                        break;
                    }
                    // New game: clears the statistics, score, timers and shot and dunk fields,
                    // places the player and zone, sets the clock to 60 and phase 0, and re-seeds
                    // the sparks. quarter is not set here. The plain break at the end then falls
                    // into the image reload.
                    case 20: {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("LOADING...", this.game.screenWidth / 2, this.screenHeight / 2 - 15, 17);
                        this.timerA = 0;
                        this.twoAttempts = 0;
                        this.twoMade = 0;
                        this.threeAttempts = 0;
                        this.threeMade = 0;
                        this.timerB = 0;
                        this.animCounter = 0;
                        this.playState = 0;
                        this.frameCounter = 0;
                        this.phase = 0;
                        this.score = 0;
                        this.totalPoints = 0;
                        // Starting spots are fractions of the screen: on 128 by 160 the player
                        // starts at (32, 120) and the zone centre at (96, 120).
                        this.playerX = this.screenWidth / 4;
                        this.playerY = this.screenHeight * 3 / 4;
                        this.shotPower = 0;
                        this.defenseMode = 0;
                        this.missed = 0;
                        this.dunkStep = 0;
                        this.dunkMidY = 0;
                        this.shotClock = 60;
                        this.dribbleFrame = 0;
                        this.subState = 0;
                        this.driveLeftIndex = 0;
                        this.driveRightIndex = 0;
                        this.blockIndex = 0;
                        this.dunkPhase = 0;
                        this.stepCounter = 0;
                        this.onHoop = 0;
                        this.bonusCount = 0;
                        this.shotType = 0;
                        this.zoneX = this.screenWidth * 3 / 4;
                        this.zoneY = this.screenHeight * 3 / 4;
                        // Random heading 0 to 7 and per-axis speeds of 1 or 2 px.
                        this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                        this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                        this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                        this.overlapFlag = false;
                        for (int k = 0; k < this.sparkX.length; ++k) {
                            this.sparkX[k] = Math.abs(this.random.nextInt() % this.screenWidth);
                            this.sparkY[k] = 35;
                            this.sparkDelay[k] = Math.abs(this.random.nextInt() % 30);
                            this.sparkState[k] = 0;
                        }
                        break;
                    }
                    default: {
                        break frame;
                    }
                }
                // States 15 and 20 reload the in-game images and resume play
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(255, 255, 255);
                graphics.drawString("LOADING...", this.game.screenWidth / 2, this.screenHeight / 2 - 15, 17);
                // The reload repeats loadImages' file list without its state check or its paused
                // reset. It runs for both states 15 and 20 and then switches to play.
                this.unloadImages();
                try {
                    this.bgImage = Image.createImage("/gbg.png");
                    this.farBg = Image.createImage("/bg1.png");
                    this.nearBg = Image.createImage("/bg2.png");
                    this.powerBar = Image.createImage("/power1.png");
                    this.powerMarker = Image.createImage("/power2.png");
                    this.tunnelBg = Image.createImage("/tbg.png");
                    this.basketDown = Image.createImage("/basketd.png");
                    this.basketUp = Image.createImage("/basketu.png");
                    this.scoreText = Image.createImage("/txtscore.png");
                    this.areaBlueFrames = new Image[4];
                    this.areaRedFrames = new Image[4];
                    this.ballFrames = new Image[2];
                    this.netFrames = new Image[4];
                    this.starFrames = new Image[4];
                    this.standFrames = new Image[4];
                    this.shootUpFrames = new Image[5];
                    this.shootLowFrames = new Image[5];
                    this.dunkFrames = new Image[14];
                    this.moveLowFrames = new Image[5];
                    this.moveUpFrames = new Image[8];
                    this.quarterFrames = new Image[4];
                    this.lampFrames = new Image[5];
                    this.lightFrames = new Image[2];
                    for (int n = 0; n < this.lightFrames.length; ++n) {
                        this.lightFrames[n] = Image.createImage("/light" + n + ".png");
                    }
                    for (int n = 0; n < this.lampFrames.length; ++n) {
                        this.lampFrames[n] = Image.createImage("/l" + (n + 1) + ".png");
                    }
                    for (int n = 0; n < this.quarterFrames.length; ++n) {
                        this.quarterFrames[n] = Image.createImage("/qtr" + n + ".png");
                    }
                    for (int n = 0; n < this.areaBlueFrames.length; ++n) {
                        this.areaBlueFrames[n] = Image.createImage("/areab" + n + ".png");
                        this.areaRedFrames[n] = Image.createImage("/arear" + n + ".png");
                    }
                    for (int n = 0; n < this.ballFrames.length; ++n) {
                        this.ballFrames[n] = Image.createImage("/ball" + n + ".png");
                    }
                    for (int n = 0; n < this.netFrames.length; ++n) {
                        this.netFrames[n] = Image.createImage("/net" + n + ".png");
                        this.starFrames[n] = Image.createImage("/star" + n + ".png");
                    }
                    for (int n = 0; n < this.standFrames.length; ++n) {
                        this.standFrames[n] = Image.createImage("/" + this.teamPrefix + "stand/" + n + ".png");
                    }
                    for (int n = 0; n < this.shootUpFrames.length; ++n) {
                        this.shootUpFrames[n] = Image.createImage("/" + this.teamPrefix + "shoot/u" + n + ".png");
                        this.shootLowFrames[n] = Image.createImage("/" + this.teamPrefix + "shoot/l" + n + ".png");
                    }
                    for (int n = 0; n < this.dunkFrames.length; ++n) {
                        this.dunkFrames[n] = Image.createImage("/" + this.teamPrefix + "dunk/" + n + ".png");
                    }
                    for (int n = 0; n < this.moveLowFrames.length; ++n) {
                        this.moveLowFrames[n] = Image.createImage("/" + this.teamPrefix + "move/ml" + n + ".png");
                    }
                    for (int n = 0; n < this.moveUpFrames.length; ++n) {
                        this.moveUpFrames[n] = Image.createImage("/" + this.teamPrefix + "move/mu" + n + ".png");
                    }
                }
                catch (Exception ex3) {
                    System.out.println("Error in image loading" + ex3);
                }
                // Play starts on the next paint; after state 20, phase 0 first shows the quarter
                // lamp until FIRE.
                this.state = 0;
            }
        }
        else {
            // Paused: only a black band with PAUSED is painted, and none of the counters, timers
            // or animations above move on.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, this.screenHeight / 2 - 15, this.screenWidth, 30);
            graphics.setColor(255, 255, 255);
            graphics.drawString("PAUSED", this.screenWidth / 2, this.screenHeight / 2 - 15 + 8, 17);
        }
        // A black 186 by 40 rectangle is painted from y 208 after every frame, paused or not.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 208, 186, 40);
    }
    
    /**
     * Game actions together with raw digit codes for fire and the four directions. Digit keys are
     * switched on their raw code, since a handset need not map them to game actions. The default
     * branch matches raw codes for the soft keys on several handsets.
     */
    public final void keyPressed(final int keyCode) {
        // Digit codes 48 to 57 are switched on directly, and every other key on its game action.
        // Canvas.UP, LEFT, RIGHT, DOWN and FIRE are 1, 2, 5, 6 and 8, so they cannot clash with
        // the digit codes and each case can list both.
        switch ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : this.getGameAction(keyCode)) {
            case FIRE:
            case KEY_NUM5: {
                // FIRE or 5 depends on state and phase: in play it starts a shot, in phase 0 it
                // starts the quarter, in phase 4 it opens the statistics loader, and on the card
                // it moves to the handover state 4.
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            switch (this.phase) {
                                case 1: {
                                    // Any action below 10, including a move in progress, can be
                                    // turned into a shot; presses during a shot or dunk are
                                    // ignored.
                                    if (this.playState < 10) {
                                        this.subState = 0;
                                        switch (this.defenseMode) {
                                            case 0: {
                                                // Mode 0 always plays a jump shot, wherever the
                                                // player stands: a random target of 4 to 23 px is
                                                // set and the marker restarts at 0.
                                                this.shotPower = 4 + Math.abs(this.random.nextInt() % 20);
                                                this.meterOffset = 0;
                                                // The player's third of the screen picks the
                                                // animation. On a 128-wide screen, x up to 42 gives
                                                // 14, 43 to 84 gives 12 and 86 and above gives 16.
                                                // Exactly 85 matches none, which leaves playState as
                                                // it was.
                                                if (this.playerX <= this.screenWidth / 3) {
                                                    this.playState = 14;
                                                    break;
                                                }
                                                if (this.playerX > this.screenWidth / 3 && this.playerX < this.screenWidth * 2 / 3) {
                                                    this.playState = 12;
                                                    break;
                                                }
                                                if (this.playerX > this.screenWidth * 2 / 3) {
                                                    this.playState = 16;
                                                    break;
                                                }
                                                break;
                                            }
                                            case 1: {
                                                // In mode 1, standing in the zone starts a dunk
                                                // instead of a jump shot; the dunk does not use
                                                // pointsEarned or the meter.
                                                if (this.onHoop == 1) {
                                                    // shotKind picks the dunk style and the column
                                                    // compared here: 59 for kind 0, 64 for kind 1. A
                                                    // player left of it runs right (shotType 4) and one
                                                    // right of it runs left (6). A player exactly on it
                                                    // skips the run-up by starting at sub-state 1 and
                                                    // keeps the previous shotType.
                                                    this.shotKind = Math.abs(this.random.nextInt() % 2);
                                                    switch (this.shotKind) {
                                                        case 0: {
                                                            if (this.playerX < 59) {
                                                                this.shotType = 4;
                                                                break;
                                                            }
                                                            if (this.playerX > 59) {
                                                                this.shotType = 6;
                                                                break;
                                                            }
                                                            this.subState = 1;
                                                            break;
                                                        }
                                                        case 1: {
                                                            if (this.playerX < 64) {
                                                                this.shotType = 4;
                                                                break;
                                                            }
                                                            if (this.playerX > 64) {
                                                                this.shotType = 6;
                                                                break;
                                                            }
                                                            this.subState = 1;
                                                            break;
                                                        }
                                                    }
                                                    // The dunk starts at sub-state 0 (run-up) or 1
                                                    // (already on the column); keyReleased leaves it
                                                    // alone because onHoop is 1.
                                                    this.playState = 15;
                                                    break;
                                                }
                                                // Outside the zone in mode 1 a jump shot still
                                                // plays, but keyReleased gives it pointsEarned 0 and
                                                // counts no attempt.
                                                this.shotPower = 4 + Math.abs(this.random.nextInt() % 20);
                                                this.meterOffset = 0;
                                                this.subState = 0;
                                                if (this.playerX <= this.screenWidth / 3) {
                                                    this.playState = 14;
                                                    break;
                                                }
                                                if (this.playerX > this.screenWidth / 3 && this.playerX < this.screenWidth * 2 / 3) {
                                                    this.playState = 12;
                                                    break;
                                                }
                                                if (this.playerX > this.screenWidth * 2 / 3) {
                                                    this.playState = 16;
                                                    break;
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    break;
                                }
                                // After the last quarter, FIRE moves to state 200, which loads and
                                // shows the statistics card.
                                case 4: {
                                    this.state = 200;
                                    break;
                                }
                                // Starts play after a quarter lamp, which lets the clock, moves
                                // and zone run again.
                                case 0: {
                                    this.phase = 1;
                                    break;
                                }
                            }
                            break;
                        }
                        // Leaves the statistics card; paint's state 4 does the handover on the
                        // next frame.
                        case 2: {
                            this.state = 4;
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case UP:
            case KEY_NUM2: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            switch (this.phase) {
                                case 1: {
                                    // Moves start only from the idle dribble. The animation index
                                    // restarts, and releasing the same key returns to idle.
                                    if (this.playState == 0) {
                                        this.blockIndex = 0;
                                        this.playState = 2;
                                        break;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                    break;
                }
                break;
            }
            case DOWN:
            case KEY_NUM8: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            switch (this.phase) {
                                case 1: {
                                    if (this.playState == 0) {
                                        // Down uses the same animation index as up, with playState
                                        // 8.
                                        this.blockIndex = 0;
                                        this.playState = 8;
                                        return;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                    break;
                }
                break;
            }
            case LEFT:
            case KEY_NUM4: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            switch (this.phase) {
                                case 1: {
                                    if (this.playState == 0) {
                                        this.driveLeftIndex = 0;
                                        this.playState = 4;
                                        break;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        // State 1 cycles a three-item index: LEFT goes 2, 1, 0 and then wraps to
                        // 2, and RIGHT wraps the other way.
                        case 1: {
                            if (this.menuIndex > 0) {
                                --this.menuIndex;
                                break;
                            }
                            this.menuIndex = 2;
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                    break;
                }
                break;
            }
            case RIGHT:
            case KEY_NUM6: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            switch (this.phase) {
                                case 1: {
                                    if (this.playState == 0) {
                                        this.driveRightIndex = 0;
                                        this.playState = 6;
                                        break;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        case 1: {
                            if (this.menuIndex < 2) {
                                ++this.menuIndex;
                                break;
                            }
                            this.menuIndex = 0;
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                // One of the listed soft-key codes or * during unpaused play sets the midlet's
                // static state to 15 and makes the midlet's canvas current; this canvas's own
                // fields, state included, are left as they are.
                if ((keyCode == -21 || keyCode == KEY_STAR || keyCode == 21 || keyCode == -6) && !this.paused) {
                    switch (this.state) {
                        case 0: {
                            BasketBall.state = 15;
                            this.game.display.setCurrent(this.game.canvas);
                            break;
                        }
                    }
                }
                // The other soft-key codes or # toggle pause in play, also while paused, and
                // repaint at once so the PAUSED band appears or is replaced by a play frame.
                if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7) {
                    switch (this.state) {
                        case 0: {
                            this.paused = !this.paused;
                            this.repaint();
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Releasing FIRE settles the outcome of a jump shot waiting at its power meter; releasing a
     * direction ends the matching move. Nothing happens while paused or outside play.
     */
    public final void keyReleased(final int keyCode) {
        switch ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : this.getGameAction(keyCode)) {
            case FIRE:
            case KEY_NUM5: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            switch (this.phase) {
                                case 1: {
                                    switch (this.defenseMode) {
                                        case 0: {
                                            // Only a jump shot still at its meter (sub-state 0) is
                                            // settled. If the marker reached its end first,
                                            // drawPlayer has already moved to sub-state 1, and
                                            // this release does nothing.
                                            if ((this.playState == 12 || this.playState == 14 || this.playState == 16) && this.subState == 0) {
                                                // Shot value comes from where the player stands at
                                                // release, and an attempt is counted only for
                                                // in-zone shots. On a 128-wide screen: y 30 is 2
                                                // points anywhere, y 60 at x 10 is 3 (outside 14 to
                                                // 114), y 93 at x 20 is 3 (outside 27 to 101), and y
                                                // 100 is always 3.
                                                if (this.onHoop == 1) {
                                                    if (this.playerY < 35) {
                                                        ++this.twoAttempts;
                                                        this.pointsEarned = 2;
                                                    }
                                                    else if (this.playerY >= 35 && this.playerY < 91) {
                                                        if (this.playerX >= 14 && this.playerX <= this.screenWidth - 14) {
                                                            ++this.twoAttempts;
                                                            this.pointsEarned = 2;
                                                        }
                                                        else {
                                                            ++this.threeAttempts;
                                                            this.pointsEarned = 3;
                                                        }
                                                    }
                                                    else if (this.playerY >= 91 && this.playerY <= 96) {
                                                        if (this.playerX >= 27 && this.playerX <= this.screenWidth - 27) {
                                                            ++this.twoAttempts;
                                                            this.pointsEarned = 2;
                                                        }
                                                        else {
                                                            ++this.threeAttempts;
                                                            this.pointsEarned = 3;
                                                        }
                                                    }
                                                    else if (this.playerY > 96) {
                                                        ++this.threeAttempts;
                                                        this.pointsEarned = 3;
                                                    }
                                                }
                                                else {
                                                    // Outside the zone the shot still plays and can go
                                                    // in, but it adds 0 points and no attempt.
                                                    this.pointsEarned = 0;
                                                }
                                                // The red target's x is bar + 3 + shotPower + 2 and
                                                // the marker's is bar - 4 + meterOffset + 3, so the
                                                // bar position cancels and the test is |shotPower -
                                                // meterOffset + 6| <= 2. The marker must sit 4 to 8
                                                // px past the target: with shotPower 10, a release
                                                // at meterOffset 15 or 18 goes in, and at 12 or 21
                                                // it misses.
                                                if (Math.abs(this.playerX - this.powerBar.getWidth() / 2 + 3 + this.shotPower + 2 - (this.playerX - this.powerBar.getWidth() / 2 - 4 + this.meterOffset + 3)) <= 2) {
                                                    this.missed = 0;
                                                }
                                                else {
                                                    this.missed = 1;
                                                }
                                                // Sub-state 1 ends the meter, and drawPlayer runs
                                                // the throw from the next frame.
                                                this.subState = 1;
                                                break;
                                            }
                                            break;
                                        }
                                        case 1: {
                                            // In mode 1 an in-zone FIRE became a dunk, so this
                                            // branch handles out-of-zone shots. They score 0 and
                                            // count no attempt, and the window is +4 instead of
                                            // +6: the marker must be 2 to 6 px past the target, so
                                            // with shotPower 10 a meterOffset of 12 or 15 goes in.
                                            if (this.onHoop == 0 && this.subState == 0) {
                                                this.pointsEarned = 0;
                                                if (Math.abs(this.playerX - this.powerBar.getWidth() / 2 + 3 + this.shotPower + 2 - (this.playerX - this.powerBar.getWidth() / 2 - 4 + this.meterOffset + 5)) <= 2) {
                                                    this.missed = 0;
                                                }
                                                else {
                                                    this.missed = 1;
                                                }
                                                this.subState = 1;
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case UP:
            case KEY_NUM2: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            // Ends an up move only if one is running, so releasing UP after a
                            // different action leaves that action alone; the dribble restarts from
                            // frame 0.
                            if (this.phase == 1 && this.playState == 2) {
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case DOWN:
            case KEY_NUM8: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            if (this.phase == 1 && this.playState == 8) {
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case LEFT:
            case KEY_NUM4: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            if (this.phase == 1 && this.playState == 4) {
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case RIGHT:
            case KEY_NUM6: {
                if (!this.paused) {
                    switch (this.state) {
                        case 0: {
                            if (this.phase == 1 && this.playState == 6) {
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Computes onHoop from the player's position inside the highlighted area, draws that area, and
     * moves it. Movement changes direction every 35 frames or when it reaches its bound.
     */
    private void updateZone(final Graphics graphics) {
        if (this.playState < 10) {
            // Area size is taken from the current quarter's blue image, so the test matches what
            // is drawn even if each quarter's image has a different size.
            final Image area = this.areaBlueFrames[this.quarter - 1];
            final int width = area.getWidth();
            final int height = area.getHeight();
            final int left = this.zoneX - width / 2;
            final int top = this.zoneY - height / 2;
            // Box test against the area centred on zoneX and zoneY. It is skipped during
            // shots so onHoop stays fixed for scoring.
            if (left + width >= this.playerX && left <= this.playerX + 1 && this.playerY + 1 >= top && top + height >= this.playerY) {
                this.overlapFlag = true;
            }
            else {
                this.overlapFlag = false;
            }
            if (this.overlapFlag) {
                this.onHoop = 1;
            }
            else {
                this.onHoop = 0;
            }
        }
        // The area is drawn red while onHoop is 1 and blue otherwise; during a shot it shows the
        // colour fixed at FIRE.
        switch (this.onHoop) {
            case 0: {
                graphics.drawImage(this.areaBlueFrames[this.quarter - 1], this.zoneX, this.zoneY, 3);
                break;
            }
            case 1: {
                graphics.drawImage(this.areaRedFrames[this.quarter - 1], this.zoneX, this.zoneY, 3);
                break;
            }
        }
        // Every 35 frames, in any phase and even during shots, a new heading and new 1 or 2 px
        // speeds are drawn.
        if (this.frameCounter % 35 == 0) {
            this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
            this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
        }
        // The zone moves only in live play and only while no shot is running, so it stays put
        // under a shot and during the quarter and final lamps.
        if (this.phase == 1 && this.playState < 10) {
            // Each heading moves toward its edge or corner and picks a new random heading once it
            // gets there. Diagonal headings keep sliding along one axis until both limits are
            // reached.
            switch (this.zoneDirection) {
                case 0: {
                    switch (this.defenseMode) {
                        case 0: {
                            // Mode 0 limits: x from half the width of moveLowFrames[1] to
                            // screenWidth minus that half, and y from 75 to screenHeight - 15. A
                            // step can pass a limit by 1 px, because speeds are 1 or 2 and the
                            // tests use > and <.
                            if (this.zoneX > this.moveLowFrames[1].getWidth() / 2) {
                                this.zoneX -= this.zoneDx;
                            }
                            if (this.zoneY > 75) {
                                this.zoneY -= this.zoneDy;
                            }
                            if (this.zoneX <= this.moveLowFrames[1].getWidth() / 2 && this.zoneY <= 75) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            // Mode 1 limits: x between screenWidth / 3 and 2 * screenWidth / 3,
                            // and y from 105 down to screenHeight - 15. This keeps the zone in the
                            // middle third and nearer the bottom.
                            if (this.zoneX > this.screenWidth / 3) {
                                this.zoneX -= this.zoneDx;
                            }
                            if (this.zoneY > 105) {
                                this.zoneY -= this.zoneDy;
                            }
                            if (this.zoneX <= this.screenWidth / 3 && this.zoneY <= 105) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 1: {
                    switch (this.defenseMode) {
                        case 0: {
                            // Straight headings pick a new heading as soon as their single axis is
                            // at its limit.
                            if (this.zoneY > 75) {
                                this.zoneY -= this.zoneDy;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        case 1: {
                            if (this.zoneY > 105) {
                                this.zoneY -= this.zoneDy;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    switch (this.defenseMode) {
                        case 0: {
                            if (this.zoneX < this.screenWidth - this.moveLowFrames[1].getWidth() / 2) {
                                this.zoneX += this.zoneDx;
                            }
                            if (this.zoneY > 75) {
                                this.zoneY -= this.zoneDy;
                            }
                            if (this.zoneX >= this.screenWidth - this.moveLowFrames[1].getWidth() / 2 && this.zoneY <= 75) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (this.zoneX < this.screenWidth * 2 / 3) {
                                this.zoneX += this.zoneDx;
                            }
                            if (this.zoneY > 105) {
                                this.zoneY -= this.zoneDy;
                            }
                            if (this.zoneX >= this.screenWidth * 2 / 3 && this.zoneY <= 105) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    switch (this.defenseMode) {
                        case 0: {
                            if (this.zoneX < this.screenWidth - this.moveLowFrames[1].getWidth() / 2) {
                                this.zoneX += this.zoneDx;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        case 1: {
                            if (this.zoneX < this.screenWidth * 2 / 3) {
                                this.zoneX += this.zoneDx;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 4: {
                    switch (this.defenseMode) {
                        case 0: {
                            if (this.zoneX < this.screenWidth - this.moveLowFrames[1].getWidth() / 2) {
                                this.zoneX += this.zoneDx;
                            }
                            // Downward headings stop at screenHeight - 15 in both modes.
                            if (this.zoneY < this.screenHeight - 15) {
                                this.zoneY += this.zoneDy;
                            }
                            if (this.zoneX >= this.screenWidth - this.moveLowFrames[1].getWidth() / 2 && this.zoneY >= this.screenHeight - 15) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (this.zoneX < this.screenWidth * 2 / 3) {
                                this.zoneX += this.zoneDx;
                            }
                            if (this.zoneY < this.screenHeight - 15) {
                                this.zoneY += this.zoneDy;
                            }
                            if (this.zoneX >= this.screenWidth * 2 / 3 && this.zoneY >= this.screenHeight - 15) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 5: {
                    switch (this.defenseMode) {
                        case 0: {
                            if (this.zoneY < this.screenHeight - 15) {
                                this.zoneY += this.zoneDy;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        case 1: {
                            if (this.zoneY < this.screenHeight - 15) {
                                this.zoneY += this.zoneDy;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    switch (this.defenseMode) {
                        case 0: {
                            if (this.zoneX > this.moveLowFrames[1].getWidth() / 2) {
                                this.zoneX -= this.zoneDx;
                            }
                            if (this.zoneY < this.screenHeight - 15) {
                                this.zoneY += this.zoneDy;
                            }
                            if (this.zoneX <= this.moveLowFrames[1].getWidth() / 2 && this.zoneY >= this.screenHeight - 15) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (this.zoneX > this.screenWidth / 3) {
                                this.zoneX -= this.zoneDx;
                            }
                            if (this.zoneY < this.screenHeight - 15) {
                                this.zoneY += this.zoneDy;
                            }
                            if (this.zoneX <= this.screenWidth / 3 && this.zoneY >= this.screenHeight - 15) {
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                break;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 7: {
                    switch (this.defenseMode) {
                        case 0: {
                            if (this.zoneX > this.moveLowFrames[1].getWidth() / 2) {
                                this.zoneX -= this.zoneDx;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        case 1: {
                            if (this.zoneX > this.screenWidth / 3) {
                                this.zoneX -= this.zoneDx;
                                break;
                            }
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Draws the player, plus the ball for shots, for the current playState and moves that action
     * on by one frame. Moves update position and animation index, shots step through sub-states
     * and the ball flight, and finished shots return to playState 0 after settling score and zone.
     * Each case draws the resting net itself, or a net frame as part of an ending.
     */
    private void drawPlayer(final Graphics graphics) {
        switch (this.playState) {
            case 0: {
                // Idle dribble cycles dribbleFrame 0 to 6. Frame 6 looks like frame 0, which gives
                // one still frame before the loop.
                graphics.drawImage(this.netFrames[0], 56, 21, 20);
                switch (this.dribbleFrame) {
                    case 0:
                    case 6: {
                        // Ball and arm are placed from the body frame's top-left corner. The body
                        // is anchored HCENTER|BOTTOM (33) at the player position, so playerX -
                        // width / 2 is its left edge and playerY - height is its top.
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY - this.standFrames[0].getHeight() + 18, 20);
                        graphics.drawImage(this.standFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                    case 1: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY - this.standFrames[0].getHeight() + 27, 20);
                        graphics.drawImage(this.standFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                    case 2: {
                        // Frames 2 and 3 put the ball on the floor: anchor LEFT|BOTTOM (36) at
                        // playerY, the line of the feet. Frame 3 uses the second ball image.
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY, 36);
                        graphics.drawImage(this.standFrames[2], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                    case 3: {
                        graphics.drawImage(this.ballFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY, 36);
                        graphics.drawImage(this.standFrames[3], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY - this.standFrames[0].getHeight() + 25, 20);
                        graphics.drawImage(this.standFrames[2], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                    case 5: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.standFrames[0].getWidth() / 2 + 23, this.playerY - this.standFrames[0].getHeight() + 23, 20);
                        graphics.drawImage(this.standFrames[1], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                }
                // Seven frames per bounce: 0 through 6, then back to 0.
                if (this.dribbleFrame < 6) {
                    ++this.dribbleFrame;
                    break;
                }
                this.dribbleFrame = 0;
                break;
            }
            // Up move: cycles the eight-frame up animation and climbs 6 px per frame while y is
            // above 81. From y 90 it goes to 84, then 78, and stops.
            case 2: {
                graphics.drawImage(this.netFrames[0], 56, 21, 20);
                this.drawHookMove(graphics);
                if (this.blockIndex < 7) {
                    ++this.blockIndex;
                }
                else {
                    this.blockIndex = 0;
                }
                if (this.playerY > 81) {
                    this.playerY -= 6;
                    break;
                }
                break;
            }
            // Left move: five-frame cycle, moving 8 px per frame while x is more than 8 px past
            // half the width of moveLowFrames[1].
            case 4: {
                graphics.drawImage(this.netFrames[0], 56, 21, 20);
                this.drawLeftDrive(graphics);
                if (this.driveLeftIndex < 4) {
                    ++this.driveLeftIndex;
                }
                else {
                    this.driveLeftIndex = 0;
                }
                if (this.playerX > this.moveLowFrames[1].getWidth() / 2 + 8) {
                    this.playerX -= 8;
                    break;
                }
                break;
            }
            // Right move: the same cycle mirrored. It moves 8 px per frame until x reaches
            // screenWidth minus half that width minus 6.
            case 6: {
                graphics.drawImage(this.netFrames[0], 56, 21, 20);
                this.drawRightDrive(graphics);
                if (this.driveRightIndex < 4) {
                    ++this.driveRightIndex;
                }
                else {
                    this.driveRightIndex = 0;
                }
                if (this.playerX < this.screenWidth - this.moveLowFrames[1].getWidth() / 2 - 6) {
                    this.playerX += 8;
                    break;
                }
                break;
            }
            // Down move: reuses the up cycle and descends 6 px per frame while y is below
            // screenHeight - 21. On a 160 px screen it stops at the first y of 139 or more.
            case 8: {
                graphics.drawImage(this.netFrames[0], 56, 21, 20);
                this.drawHookMove(graphics);
                if (this.blockIndex < 7) {
                    ++this.blockIndex;
                }
                else {
                    this.blockIndex = 0;
                }
                if (this.playerY < this.screenHeight - 15 - 6) {
                    this.playerY += 6;
                    break;
                }
                break;
            }
            case 12: {
                // Ball flight toward the hoop and its outcome
                if (this.subState >= 5) {
                    // The flight starts on the frame after sub-state 5 is set, which is the frame
                    // after the ball was last drawn in the hands, and it runs alongside the rest
                    // of the throw.
                    switch (this.dunkPhase) {
                        case 0: {
                            graphics.drawImage(this.netFrames[0], 56, 21, 20);
                            // Steps 0 to 7 move in a straight line toward the end point and lift
                            // the ball by step * 35 / 11. With start (40, 80) and end (59, 11),
                            // step 4 is at x 40 + 76 / 11 = 46 and y 80 - 276 / 11 - 140 / 11 = 80
                            // - 25 - 12 = 43, since each integer division truncates toward zero.
                            if (this.dunkStep < 8) {
                                graphics.drawImage(this.ballFrames[0], this.dunkStartX + this.dunkStep * (this.dunkEndX - this.dunkStartX) / 11, this.dunkStartY + this.dunkStep * (this.dunkEndY - this.dunkStartY) / 11 - this.dunkStep * 35 / 11, 20);
                            }
                            else {
                                // Steps 8 to 11 keep x linear and drop y from dunkMidY to the end
                                // in thirds. With dunkMidY 15 and end 11, steps 8 to 11 give 15,
                                // 14, 13 and 11.
                                graphics.drawImage(this.ballFrames[0], this.dunkStartX + this.dunkStep * (this.dunkEndX - this.dunkStartX) / 11, this.dunkMidY + (this.dunkEndY - this.dunkMidY) * (this.dunkStep - 8) / 3, 20);
                            }
                            // After step 11 the ending starts at stepCounter 1 on the next frame.
                            if (this.dunkStep < 11) {
                                ++this.dunkStep;
                                break;
                            }
                            this.stepCounter = 1;
                            this.dunkPhase = 1;
                            break;
                        }
                        case 1: {
                            // Make: the ball drops through the net while the net animates.
                            if (this.missed == 0) {
                                // Points are settled once, on the first ending frame. A
                                // pointsEarned of 0 adds nothing and counts no make.
                                if (this.stepCounter == 1) {
                                    switch (this.pointsEarned) {
                                        case 2: {
                                            ++this.twoMade;
                                            break;
                                        }
                                        case 3: {
                                            ++this.threeMade;
                                            break;
                                        }
                                    }
                                    this.totalPoints += this.pointsEarned;
                                    this.score = this.totalPoints;
                                }
                                if (this.stepCounter <= 6) {
                                    // The ball falls 45 px over six frames, y = 11 + s * 45 / 6,
                                    // giving 18, 26, 33, 41, 48 and 56, and is not drawn for the
                                    // last two frames.
                                    graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY + this.stepCounter * 45 / 6, 20);
                                }
                                if (this.stepCounter <= 4) {
                                    // Net frames 0 to 3 play over the first four ending frames.
                                    graphics.drawImage(this.netFrames[this.stepCounter - 1], 56, 21, 20);
                                }
                                else {
                                    graphics.drawImage(this.netFrames[0], 56, 21, 20);
                                }
                                if (this.stepCounter < 8) {
                                    ++this.stepCounter;
                                    break;
                                }
                                // onHoop still holds its value from before FIRE. A first in-zone
                                // make moves the zone and counts toward the streak; a second
                                // switches to mode 1. Mode 0 region: x from screenWidth / 4 over
                                // screenWidth / 2 px, y from 75 to screenHeight - 26. Mode 1
                                // region: x from screenWidth / 3 over a third of the width, y from
                                // 105 to screenHeight - 26. On 128 by 160 these are x 32..95, y
                                // 75..134 and x 42..83, y 105..134.
                                if (this.onHoop == 1) {
                                    if (this.bonusCount < 1) {
                                        ++this.bonusCount;
                                        this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                                        this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                                    }
                                    else {
                                        this.defenseMode = 1;
                                        this.zoneX = this.screenWidth / 3 + Math.abs(this.random.nextInt() % (this.screenWidth / 3));
                                        this.zoneY = 105 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 105 - 10));
                                    }
                                }
                                else {
                                    this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                                    this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                                    this.bonusCount = 0;
                                    this.defenseMode = 0;
                                }
                                // Whatever the outcome, the zone gets a new heading and speeds,
                                // and the player returns to the idle dribble at the shooting spot.
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                                this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            // Miss: the ball bounces near the end point, first up and then down,
                            // and no points are added.
                            graphics.drawImage(this.netFrames[0], 56, 21, 20);
                            if (this.stepCounter == 0) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 2, 20);
                            }
                            else if (this.stepCounter == 1) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 5, 20);
                            }
                            else if (this.stepCounter >= 2 && this.stepCounter <= 8) {
                                // Miss path: y is end - 5 at step 1, then end - 10 + (s - 2) * 55
                                // / 6 for steps 2 to 8. With end 11 that gives 6, 1, 10, 19, 28,
                                // 37, 46 and 56, and steps 9 and 10 draw no ball.
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 10 + (this.stepCounter - 2) * 55 / 6, 20);
                            }
                            if (this.stepCounter < 10) {
                                ++this.stepCounter;
                                break;
                            }
                            // After a miss the streak and mode are always reset, and the zone
                            // moves to a random spot in the mode 0 region.
                            this.bonusCount = 0;
                            this.defenseMode = 0;
                            this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                            this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                            this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                            this.dribbleFrame = 0;
                            this.playState = 0;
                            break;
                        }
                    }
                }
                else {
                    // Before the flight starts, the resting net is drawn here, since no flight
                    // branch draws it yet.
                    graphics.drawImage(this.netFrames[0], 56, 21, 20);
                }
                // Throw poses, one sub-state per frame from 1 to 10. Sub-state 10 holds the last
                // pose until the ball's ending returns to idle.
                switch (this.subState) {
                    case 0: {
                        graphics.drawImage(this.shootUpFrames[0], this.playerX, this.playerY, 33);
                        // Meter geometry: the bar is centred over the player, 5 px above the
                        // body's top. The red target sits 3 + shotPower px into the bar, and the
                        // marker starts 4 px left of the bar and 6 px above it.
                        graphics.drawImage(this.powerBar, this.playerX - this.powerBar.getWidth() / 2, this.playerY - this.shootUpFrames[0].getHeight() - this.powerBar.getHeight() - 5, 20);
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(this.playerX - this.powerBar.getWidth() / 2 + 3 + this.shotPower, this.playerY - this.shootUpFrames[0].getHeight() - this.powerBar.getHeight() - 5 + 2, 5, 7);
                        graphics.drawImage(this.powerMarker, this.playerX - this.powerBar.getWidth() / 2 - 4 + this.meterOffset, this.playerY - this.shootUpFrames[0].getHeight() - this.powerBar.getHeight() - 5 - 6, 20);
                        // While FIRE is held, the marker moves in 3 px steps and reaches 33 after
                        // eleven frames; releasing before then lets keyReleased judge the shot.
                        if (this.meterOffset < 33) {
                            this.meterOffset += 3;
                            break;
                        }
                        // Fire held until the marker runs out misses.
                        this.missed = 1;
                        this.subState = 1;
                        break;
                    }
                    case 1: {
                        graphics.drawImage(this.shootUpFrames[0], this.playerX, this.playerY, 33);
                        this.subState = 2;
                        break;
                    }
                    // The flight starts where sub-state 4 draws the ball in the hands and ends at
                    // (59, 11). dunkMidY is the arc's height at step 7, so the descent joins the
                    // arc: 7 * 35 / 11 = 22, so with dunkStartY 80, dunkMidY = 80 + (-483 / 11) -
                    // 22 = 80 - 43 - 22 = 15, the same y as step 7.
                    case 2: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootUpFrames[1].getWidth() / 2 + 8, this.playerY - 2 - this.shootUpFrames[1].getHeight() - 4, 20);
                        graphics.drawImage(this.shootUpFrames[1], this.playerX, this.playerY - 2, 33);
                        this.dunkStartX = this.playerX - this.shootUpFrames[2].getWidth() / 2 + 7;
                        this.dunkStartY = this.playerY - 7 - this.shootUpFrames[2].getHeight() - 4;
                        this.dunkStep = 0;
                        this.dunkEndX = 59;
                        this.dunkEndY = 11;
                        this.dunkPhase = 0;
                        this.dunkMidY = this.dunkStartY + 7 * (this.dunkEndY - this.dunkStartY) / 11 - 22;
                        this.subState = 3;
                        break;
                    }
                    case 3: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootUpFrames[2].getWidth() / 2 + 7, this.playerY - 5 - this.shootUpFrames[2].getHeight() - 4, 20);
                        graphics.drawImage(this.shootUpFrames[2], this.playerX, this.playerY - 5, 33);
                        this.subState = 4;
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootUpFrames[2].getWidth() / 2 + 7, this.playerY - 7 - this.shootUpFrames[2].getHeight() - 4, 20);
                        graphics.drawImage(this.shootUpFrames[2], this.playerX, this.playerY - 7, 33);
                        this.subState = 5;
                        break;
                    }
                    case 5: {
                        graphics.drawImage(this.shootUpFrames[3], this.playerX, this.playerY - 9, 33);
                        this.subState = 6;
                        break;
                    }
                    case 6: {
                        graphics.drawImage(this.shootUpFrames[3], this.playerX, this.playerY - 7, 33);
                        this.subState = 7;
                        break;
                    }
                    case 7: {
                        graphics.drawImage(this.shootUpFrames[3], this.playerX, this.playerY - 5, 33);
                        this.subState = 8;
                        break;
                    }
                    case 8: {
                        graphics.drawImage(this.shootUpFrames[4], this.playerX, this.playerY - 3, 33);
                        this.subState = 9;
                        break;
                    }
                    case 9: {
                        graphics.drawImage(this.shootUpFrames[0], this.playerX, this.playerY, 33);
                        this.subState = 10;
                        break;
                    }
                    // Stays here with no sub-state change, so the flight branch decides when the
                    // shot ends.
                    case 10: {
                        graphics.drawImage(this.standFrames[2], this.playerX - this.standFrames[0].getWidth() / 2 + 16, this.playerY - this.standFrames[0].getHeight() + 16, 20);
                        graphics.drawImage(this.standFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                }
                break;
            }
            // Left-third shot: the same flow as the middle shot but with the low-shot frames, and
            // the flight starts once sub-state 7 is set.
            case 14: {
                if (this.subState >= 7) {
                    switch (this.dunkPhase) {
                        case 0: {
                            graphics.drawImage(this.netFrames[0], 56, 21, 20);
                            if (this.dunkStep < 8) {
                                graphics.drawImage(this.ballFrames[0], this.dunkStartX + this.dunkStep * (this.dunkEndX - this.dunkStartX) / 11, this.dunkStartY + this.dunkStep * (this.dunkEndY - this.dunkStartY) / 11 - this.dunkStep * 35 / 11, 20);
                            }
                            else {
                                graphics.drawImage(this.ballFrames[0], this.dunkStartX + this.dunkStep * (this.dunkEndX - this.dunkStartX) / 11, this.dunkMidY + (this.dunkEndY - this.dunkMidY) * (this.dunkStep - 8) / 3, 20);
                            }
                            if (this.dunkStep < 11) {
                                ++this.dunkStep;
                                break;
                            }
                            this.stepCounter = 1;
                            this.dunkPhase = 1;
                            break;
                        }
                        case 1: {
                            if (this.missed == 0) {
                                if (this.stepCounter == 1) {
                                    switch (this.pointsEarned) {
                                        case 2: {
                                            ++this.twoMade;
                                            break;
                                        }
                                        case 3: {
                                            ++this.threeMade;
                                            break;
                                        }
                                    }
                                    this.totalPoints += this.pointsEarned;
                                    this.score = this.totalPoints;
                                }
                                if (this.stepCounter <= 6) {
                                    graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY + this.stepCounter * 45 / 6, 20);
                                }
                                if (this.stepCounter <= 4) {
                                    graphics.drawImage(this.netFrames[this.stepCounter - 1], 56, 21, 20);
                                }
                                else {
                                    graphics.drawImage(this.netFrames[0], 56, 21, 20);
                                }
                                if (this.stepCounter < 8) {
                                    ++this.stepCounter;
                                    break;
                                }
                                if (this.onHoop == 1) {
                                    if (this.bonusCount < 1) {
                                        ++this.bonusCount;
                                        this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                                        this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                                    }
                                    else {
                                        this.defenseMode = 1;
                                        this.zoneX = this.screenWidth / 3 + Math.abs(this.random.nextInt() % (this.screenWidth / 3));
                                        this.zoneY = 105 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 105 - 10));
                                    }
                                }
                                else {
                                    this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                                    this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                                    this.bonusCount = 0;
                                    this.defenseMode = 0;
                                }
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                                this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            graphics.drawImage(this.netFrames[0], 56, 21, 20);
                            if (this.stepCounter == 0) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 2, 20);
                            }
                            else if (this.stepCounter == 1) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 5, 20);
                            }
                            else if (this.stepCounter >= 2 && this.stepCounter <= 8) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 10 + (this.stepCounter - 2) * 55 / 6, 20);
                            }
                            if (this.stepCounter < 10) {
                                ++this.stepCounter;
                                break;
                            }
                            this.bonusCount = 0;
                            this.defenseMode = 0;
                            this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                            this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                            this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                            this.dribbleFrame = 0;
                            this.playState = 0;
                            break;
                        }
                    }
                }
                else {
                    graphics.drawImage(this.netFrames[0], 56, 21, 20);
                }
                switch (this.subState) {
                    case 0: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 + 14, this.playerY - this.shootLowFrames[0].getHeight() + 13, 20);
                        graphics.drawImage(this.shootLowFrames[0], this.playerX, this.playerY, 33);
                        graphics.drawImage(this.powerBar, this.playerX - this.powerBar.getWidth() / 2, this.playerY - this.shootLowFrames[0].getHeight() - this.powerBar.getHeight() - 5, 20);
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(this.playerX - this.powerBar.getWidth() / 2 + 3 + this.shotPower, this.playerY - this.shootLowFrames[0].getHeight() - this.powerBar.getHeight() - 5 + 2, 5, 7);
                        graphics.drawImage(this.powerMarker, this.playerX - this.powerBar.getWidth() / 2 - 4 + this.meterOffset, this.playerY - this.shootLowFrames[0].getHeight() - this.powerBar.getHeight() - 5 - 6, 20);
                        if (this.meterOffset < 33) {
                            this.meterOffset += 3;
                            break;
                        }
                        // Fire held until the marker runs out misses.
                        this.missed = 1;
                        this.subState = 1;
                        break;
                    }
                    case 1: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 + 14, this.playerY - this.shootLowFrames[0].getHeight() + 13, 20);
                        graphics.drawImage(this.shootLowFrames[0], this.playerX, this.playerY, 33);
                        this.subState = 2;
                        break;
                    }
                    case 2: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[1].getWidth() / 2 + 9, this.playerY - this.shootLowFrames[1].getHeight() + 5, 20);
                        graphics.drawImage(this.shootLowFrames[1], this.playerX, this.playerY, 33);
                        // The flight starts from the ball position drawn at sub-state 6.
                        this.dunkStartX = this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12;
                        this.dunkStartY = this.playerY - 9 - this.shootLowFrames[3].getHeight() - 3;
                        this.dunkStep = 0;
                        this.dunkEndX = 59;
                        this.dunkEndY = 11;
                        this.dunkPhase = 0;
                        this.dunkMidY = this.dunkStartY + 7 * (this.dunkEndY - this.dunkStartY) / 11 - 22;
                        this.subState = 3;
                        break;
                    }
                    case 3: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[2].getWidth() / 2 + 9, this.playerY - this.shootLowFrames[2].getHeight() - 4, 20);
                        graphics.drawImage(this.shootLowFrames[2], this.playerX, this.playerY, 33);
                        this.subState = 4;
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12, this.playerY - 5 - this.shootLowFrames[3].getHeight() - 3, 20);
                        graphics.drawImage(this.shootLowFrames[3], this.playerX, this.playerY - 5, 33);
                        this.subState = 5;
                        break;
                    }
                    case 5: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12, this.playerY - 7 - this.shootLowFrames[3].getHeight() - 3, 20);
                        graphics.drawImage(this.shootLowFrames[3], this.playerX, this.playerY - 7, 33);
                        this.subState = 6;
                        break;
                    }
                    case 6: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 + 12, this.playerY - 9 - this.shootLowFrames[3].getHeight() - 3, 20);
                        graphics.drawImage(this.shootLowFrames[3], this.playerX, this.playerY - 9, 33);
                        this.subState = 7;
                        break;
                    }
                    case 7: {
                        graphics.drawImage(this.shootLowFrames[4], this.playerX, this.playerY - 6, 33);
                        this.subState = 8;
                        break;
                    }
                    case 8: {
                        graphics.drawImage(this.shootLowFrames[4], this.playerX, this.playerY - 3, 33);
                        this.subState = 9;
                        break;
                    }
                    case 9: {
                        graphics.drawImage(this.shootLowFrames[2], this.playerX, this.playerY, 33);
                        this.subState = 10;
                        break;
                    }
                    case 10: {
                        graphics.drawImage(this.shootLowFrames[0], this.playerX, this.playerY, 33);
                        break;
                    }
                }
                break;
            }
            // Dunk: a run-up to the target column, a climb to y 85, four-frame poses, the dunk
            // over tunnelBg with a two-point award, and a landing, then back to idle.
            case 15: {
                graphics.drawImage(this.netFrames[0], 56, 21, 20);
                switch (this.subState) {
                    case 0: {
                        // Run-up at 6 px per frame: shotKind 0 aims at x 59 and snaps there, and
                        // kind 1 aims at screenWidth / 2. From x 40 with kind 0, the player goes
                        // to 46, 52 and 58 and then snaps to 59.
                        switch (this.shotKind) {
                            case 0: {
                                switch (this.shotType) {
                                    case 4: {
                                        if (this.playerX < 53) {
                                            this.drawRightDrive(graphics);
                                            this.playerX += 6;
                                        }
                                        else {
                                            this.drawRightDrive(graphics);
                                            this.timerB = 0;
                                            this.timerA = 0;
                                            this.subState = 1;
                                            this.playerX = 59;
                                        }
                                        // The drive cycle moves on every frame of the run-up,
                                        // including the snap frame.
                                        if (this.driveRightIndex < 4) {
                                            ++this.driveRightIndex;
                                            break;
                                        }
                                        this.driveRightIndex = 0;
                                        break;
                                    }
                                    case 6: {
                                        if (this.playerX > 65) {
                                            this.drawLeftDrive(graphics);
                                            this.playerX -= 6;
                                        }
                                        else {
                                            this.drawLeftDrive(graphics);
                                            this.timerB = 0;
                                            this.timerA = 0;
                                            this.subState = 1;
                                            this.playerX = 59;
                                        }
                                        if (this.driveLeftIndex < 4) {
                                            ++this.driveLeftIndex;
                                            break;
                                        }
                                        this.driveLeftIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                switch (this.shotType) {
                                    case 4: {
                                        // Kind 1 from x 40 on a 128-wide screen: 46, 52 and 58,
                                        // then a snap to 64 because 58 is not below 64 - 6.
                                        if (this.playerX < this.screenWidth / 2 - 6) {
                                            this.drawRightDrive(graphics);
                                            this.playerX += 6;
                                        }
                                        else {
                                            this.drawRightDrive(graphics);
                                            this.timerB = 0;
                                            this.timerA = 0;
                                            this.subState = 1;
                                            this.playerX = this.screenWidth / 2;
                                        }
                                        if (this.driveRightIndex < 4) {
                                            ++this.driveRightIndex;
                                            break;
                                        }
                                        this.driveRightIndex = 0;
                                        break;
                                    }
                                    case 6: {
                                        if (this.playerX > this.screenWidth / 2 + 6) {
                                            this.drawLeftDrive(graphics);
                                            this.playerX -= 6;
                                        }
                                        else {
                                            this.drawLeftDrive(graphics);
                                            this.timerB = 0;
                                            this.timerA = 0;
                                            this.subState = 1;
                                            this.playerX = this.screenWidth / 2;
                                        }
                                        if (this.driveLeftIndex < 4) {
                                            ++this.driveLeftIndex;
                                            break;
                                        }
                                        this.driveLeftIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Climb: 5 px per frame while y is above 90, then y is set to 85. From 100 the
                    // player goes to 95, then 90, then 85.
                    case 1: {
                        this.drawHookMove(graphics);
                        if (this.playerY > 90) {
                            this.playerY -= 5;
                        }
                        else {
                            this.timerA = 0;
                            this.playerY = 85;
                            this.subState = 2;
                        }
                        if (this.blockIndex < 7) {
                            ++this.blockIndex;
                            break;
                        }
                        this.blockIndex = 0;
                        break;
                    }
                    // timerA makes this pose last four frames: it counts 0, 1, 2, 3, and the
                    // fourth frame moves on. Sub-states 3 to 15 use the same hold.
                    case 2: {
                        graphics.drawImage(this.dunkFrames[0], this.playerX, this.playerY - 9, 33);
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 3;
                        break;
                    }
                    case 3: {
                        // Each pose has a kind 0 image and a kind 1 image; only kind 0 draws the
                        // ball separately.
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.ballFrames[0], this.playerX - this.dunkFrames[9].getWidth() / 2 + 7, this.playerY - 15 - this.dunkFrames[9].getHeight() - 3, 20);
                                graphics.drawImage(this.dunkFrames[9], this.playerX, this.playerY - 15, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[1], this.playerX, this.playerY - 18, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 4;
                        break;
                    }
                    case 4: {
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.ballFrames[0], this.playerX - this.dunkFrames[10].getWidth() / 2 + 9, this.playerY - 20 - this.dunkFrames[10].getHeight() - 5, 20);
                                graphics.drawImage(this.dunkFrames[10], this.playerX, this.playerY - 20, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[2], this.playerX, this.playerY - 24, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 5;
                        break;
                    }
                    case 5: {
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.ballFrames[0], this.playerX - this.dunkFrames[10].getWidth() / 2 + 9, this.playerY - 25 - this.dunkFrames[10].getHeight() - 5, 20);
                                graphics.drawImage(this.dunkFrames[10], this.playerX, this.playerY - 25, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[3], this.playerX, this.playerY - 30, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 6;
                        break;
                    }
                    case 6: {
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.ballFrames[0], this.playerX - this.dunkFrames[11].getWidth() / 2 + 7, this.playerY - 25 - this.dunkFrames[11].getHeight() - 6, 20);
                                graphics.drawImage(this.dunkFrames[11], this.playerX, this.playerY - 25, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[4], this.playerX, this.playerY - 36, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 7;
                        break;
                    }
                    // Dunk impact, shown for four frames. When soundMode is 0 the sound is started
                    // on each of those frames, and any failure is ignored.
                    case 7: {
                        if (this.game.soundMode == 0) {
                            try {
                                this.game.dunkSound.start();
                            }
                            catch (Exception ex) {}
                        }
                        graphics.drawImage(this.tunnelBg, 0, 0, 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 1, 20);
                        graphics.drawImage(this.ballFrames[0], 59, 21, 20);
                        graphics.drawImage(this.netFrames[1], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[12], this.playerX, this.playerY - 21, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[5], this.playerX, this.playerY - 26, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        // At the end of the impact the dunk is scored as one two-point attempt and
                        // make and 2 points, whatever pointsEarned holds.
                        ++this.twoAttempts;
                        ++this.twoMade;
                        this.totalPoints += 2;
                        this.score = this.totalPoints;
                        this.timerA = 0;
                        this.subState = 8;
                        break;
                    }
                    // Shake frames 8 to 13: tunnelBg is redrawn 1 to 53 px higher at random on
                    // each frame while the ball moves down below the basket.
                    case 8: {
                        graphics.drawImage(this.tunnelBg, 0, -53 + Math.abs(this.random.nextInt() % 53), 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 6, 20);
                        graphics.drawImage(this.ballFrames[0], 59, 27, 20);
                        graphics.drawImage(this.starFrames[0], 48, 23, 36);
                        graphics.drawImage(this.netFrames[2], 56, 26, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[12], this.playerX, this.playerY - 21 + 5, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[5], this.playerX, this.playerY - 26 + 5, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        // ++subState here has the same effect as setting 9.
                        ++this.subState;
                        break;
                    }
                    case 9: {
                        graphics.drawImage(this.tunnelBg, 0, -53 + Math.abs(this.random.nextInt() % 53), 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 1, 20);
                        graphics.drawImage(this.ballFrames[0], 59, 34, 20);
                        graphics.drawImage(this.starFrames[1], this.screenWidth / 2, 23, 33);
                        graphics.drawImage(this.netFrames[2], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[12], this.playerX, this.playerY - 21, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[5], this.playerX, this.playerY - 26, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 10;
                        break;
                    }
                    case 10: {
                        graphics.drawImage(this.tunnelBg, 0, -53 + Math.abs(this.random.nextInt() % 53), 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 3, 20);
                        graphics.drawImage(this.ballFrames[0], 59, 41, 20);
                        graphics.drawImage(this.starFrames[2], this.screenWidth / 2, 23, 33);
                        graphics.drawImage(this.netFrames[2], 56, 23, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[12], this.playerX, this.playerY - 21 + 2, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[5], this.playerX, this.playerY - 26 + 2, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        this.subState = 11;
                        break;
                    }
                    case 11: {
                        graphics.drawImage(this.tunnelBg, 0, -53 + Math.abs(this.random.nextInt() % 53), 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 1, 20);
                        graphics.drawImage(this.ballFrames[0], 59, 48, 20);
                        graphics.drawImage(this.starFrames[3], this.screenWidth / 2, 23, 33);
                        graphics.drawImage(this.netFrames[0], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[12], this.playerX, this.playerY - 21, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[5], this.playerX, this.playerY - 26, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        ++this.subState;
                        break;
                    }
                    case 12: {
                        graphics.drawImage(this.tunnelBg, 0, -53 + Math.abs(this.random.nextInt() % 53), 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 1, 20);
                        graphics.drawImage(this.ballFrames[1], 59, 56, 20);
                        graphics.drawImage(this.netFrames[0], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[13], this.playerX, this.playerY - 20, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[6], this.playerX, this.playerY - 26 - 5, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        ++this.subState;
                        break;
                    }
                    case 13: {
                        graphics.drawImage(this.tunnelBg, 0, -53 + Math.abs(this.random.nextInt() % 53), 20);
                        graphics.drawImage(this.basketDown, 56, 13, 20);
                        graphics.drawImage(this.basketUp, 50, 1, 20);
                        graphics.drawImage(this.ballFrames[0], 59, 45, 20);
                        graphics.drawImage(this.netFrames[0], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.dunkFrames[13], this.playerX, this.playerY - 15, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[6], this.playerX, this.playerY - 26, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        ++this.subState;
                        break;
                    }
                    // Landing frames 14 and 15 draw over the normal court again, and the HUD comes
                    // back from 14 on.
                    case 14: {
                        graphics.drawImage(this.ballFrames[0], 59, 50, 20);
                        graphics.drawImage(this.netFrames[0], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.shootUpFrames[0], this.playerX, this.playerY - 10, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[7], this.playerX, this.playerY - 15, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        ++this.subState;
                        break;
                    }
                    case 15: {
                        graphics.drawImage(this.ballFrames[0], 59, 56, 20);
                        graphics.drawImage(this.netFrames[0], 56, 21, 20);
                        switch (this.shotKind) {
                            case 0: {
                                graphics.drawImage(this.shootUpFrames[0], this.playerX, this.playerY - 10, 33);
                                break;
                            }
                            case 1: {
                                graphics.drawImage(this.dunkFrames[8], this.playerX, this.playerY - 10, 33);
                                break;
                            }
                        }
                        if (this.timerA < 3) {
                            ++this.timerA;
                            break;
                        }
                        this.timerA = 0;
                        // The dunk ends in mode 0 with no streak. The zone keeps its place but
                        // gets a new heading and speeds.
                        this.bonusCount = 0;
                        this.defenseMode = 0;
                        this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                        this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                        this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                        this.dribbleFrame = 0;
                        this.playState = 0;
                        break;
                    }
                }
                break;
            }
            // Right-third shot: the left-third flow drawn with transform 2 (left-right mirror),
            // with the ball offsets shifted to match.
            case 16: {
                if (this.subState >= 7) {
                    switch (this.dunkPhase) {
                        case 0: {
                            graphics.drawImage(this.netFrames[0], 56, 21, 20);
                            if (this.dunkStep < 8) {
                                graphics.drawImage(this.ballFrames[0], this.dunkStartX + this.dunkStep * (this.dunkEndX - this.dunkStartX) / 11, this.dunkStartY + this.dunkStep * (this.dunkEndY - this.dunkStartY) / 11 - this.dunkStep * 35 / 11, 20);
                            }
                            else {
                                graphics.drawImage(this.ballFrames[0], this.dunkStartX + this.dunkStep * (this.dunkEndX - this.dunkStartX) / 11, this.dunkMidY + (this.dunkEndY - this.dunkMidY) * (this.dunkStep - 8) / 3, 20);
                            }
                            if (this.dunkStep < 11) {
                                ++this.dunkStep;
                                break;
                            }
                            this.stepCounter = 1;
                            this.dunkPhase = 1;
                            break;
                        }
                        case 1: {
                            if (this.missed == 0) {
                                if (this.stepCounter == 1) {
                                    switch (this.pointsEarned) {
                                        case 2: {
                                            ++this.twoMade;
                                            break;
                                        }
                                        case 3: {
                                            ++this.threeMade;
                                            break;
                                        }
                                    }
                                    this.totalPoints += this.pointsEarned;
                                    this.score = this.totalPoints;
                                }
                                if (this.stepCounter <= 6) {
                                    graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY + this.stepCounter * 45 / 6, 20);
                                }
                                if (this.stepCounter <= 4) {
                                    graphics.drawImage(this.netFrames[this.stepCounter - 1], 56, 21, 20);
                                }
                                else {
                                    graphics.drawImage(this.netFrames[0], 56, 21, 20);
                                }
                                if (this.stepCounter < 8) {
                                    ++this.stepCounter;
                                    break;
                                }
                                if (this.onHoop == 1) {
                                    if (this.bonusCount < 1) {
                                        ++this.bonusCount;
                                        this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                                        this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                                    }
                                    else {
                                        this.defenseMode = 1;
                                        this.zoneX = this.screenWidth / 3 + Math.abs(this.random.nextInt() % (this.screenWidth / 3));
                                        this.zoneY = 105 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 105 - 10));
                                    }
                                }
                                else {
                                    this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                                    this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                                    this.bonusCount = 0;
                                    this.defenseMode = 0;
                                }
                                this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                                this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                                this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                                this.dribbleFrame = 0;
                                this.playState = 0;
                                break;
                            }
                            graphics.drawImage(this.netFrames[0], 56, 21, 20);
                            if (this.stepCounter == 0) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 2, 20);
                            }
                            else if (this.stepCounter == 1) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 5, 20);
                            }
                            else if (this.stepCounter >= 2 && this.stepCounter <= 8) {
                                graphics.drawImage(this.ballFrames[0], this.dunkEndX, this.dunkEndY - 10 + (this.stepCounter - 2) * 55 / 6, 20);
                            }
                            if (this.stepCounter < 10) {
                                ++this.stepCounter;
                                break;
                            }
                            this.bonusCount = 0;
                            this.defenseMode = 0;
                            this.zoneX = this.screenWidth / 4 + Math.abs(this.random.nextInt() % (this.screenWidth / 2));
                            this.zoneY = 75 + Math.abs(this.random.nextInt() % (this.screenHeight - 15 - 75 - 10));
                            this.zoneDirection = Math.abs(this.random.nextInt() % 8);
                            this.zoneDx = 1 + Math.abs(this.random.nextInt() % 2);
                            this.zoneDy = 1 + Math.abs(this.random.nextInt() % 2);
                            this.dribbleFrame = 0;
                            this.playState = 0;
                            break;
                        }
                    }
                }
                else {
                    graphics.drawImage(this.netFrames[0], 56, 21, 20);
                }
                switch (this.subState) {
                    case 0: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 - 3, this.playerY - this.shootLowFrames[0].getHeight() + 13, 20);
                        // drawSprite with transform 2 mirrors the body left to right; the ball,
                        // power bar, target and marker are drawn plainly.
                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 33, 2);
                        graphics.drawImage(this.powerBar, this.playerX - this.powerBar.getWidth() / 2, this.playerY - this.shootLowFrames[0].getHeight() - this.powerBar.getHeight() - 5, 20);
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(this.playerX - this.powerBar.getWidth() / 2 + 3 + this.shotPower, this.playerY - this.shootLowFrames[0].getHeight() - this.powerBar.getHeight() - 5 + 2, 5, 7);
                        graphics.drawImage(this.powerMarker, this.playerX - this.powerBar.getWidth() / 2 - 4 + this.meterOffset, this.playerY - this.shootLowFrames[0].getHeight() - this.powerBar.getHeight() - 5 - 6, 20);
                        if (this.meterOffset < 33) {
                            this.meterOffset += 3;
                            break;
                        }
                        // Fire held until the marker runs out misses.
                        this.missed = 1;
                        this.subState = 1;
                        break;
                    }
                    case 1: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[0].getWidth() / 2 - 3, this.playerY - this.shootLowFrames[0].getHeight() + 13, 20);
                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 33, 2);
                        this.subState = 2;
                        break;
                    }
                    case 2: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[1].getWidth() / 2 + 5, this.playerY - this.shootLowFrames[1].getHeight() + 5, 20);
                        drawSprite(graphics, this.shootLowFrames[1], this.playerX, this.playerY, 33, 2);
                        // The flight starts at the x of the sub-state 6 ball and 2 px above its y.
                        this.dunkStartX = this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2;
                        this.dunkStartY = this.playerY - 9 - this.shootLowFrames[3].getHeight() - 5;
                        this.dunkStep = 0;
                        this.dunkEndX = 59;
                        this.dunkEndY = 11;
                        this.dunkPhase = 0;
                        this.dunkMidY = this.dunkStartY + 7 * (this.dunkEndY - this.dunkStartY) / 11 - 22;
                        this.subState = 3;
                        break;
                    }
                    case 3: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[2].getWidth() / 2 + 5, this.playerY - this.shootLowFrames[2].getHeight() - 4, 20);
                        drawSprite(graphics, this.shootLowFrames[2], this.playerX, this.playerY, 33, 2);
                        this.subState = 4;
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2, this.playerY - 5 - this.shootLowFrames[3].getHeight() - 3, 20);
                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY - 5, 33, 2);
                        this.subState = 5;
                        break;
                    }
                    case 5: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2, this.playerY - 7 - this.shootLowFrames[3].getHeight() - 3, 20);
                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY - 7, 33, 2);
                        this.subState = 6;
                        break;
                    }
                    case 6: {
                        graphics.drawImage(this.ballFrames[0], this.playerX - this.shootLowFrames[3].getWidth() / 2 - 2, this.playerY - 9 - this.shootLowFrames[3].getHeight() - 3, 20);
                        drawSprite(graphics, this.shootLowFrames[3], this.playerX, this.playerY - 9, 33, 2);
                        this.subState = 7;
                        break;
                    }
                    case 7: {
                        drawSprite(graphics, this.shootLowFrames[4], this.playerX, this.playerY - 6, 33, 2);
                        this.subState = 8;
                        break;
                    }
                    case 8: {
                        drawSprite(graphics, this.shootLowFrames[4], this.playerX, this.playerY - 3, 33, 2);
                        this.subState = 9;
                        break;
                    }
                    case 9: {
                        drawSprite(graphics, this.shootLowFrames[2], this.playerX, this.playerY, 33, 2);
                        this.subState = 10;
                        break;
                    }
                    case 10: {
                        drawSprite(graphics, this.shootLowFrames[0], this.playerX, this.playerY, 33, 2);
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Draws the left-move frame at driveLeftIndex, drawing the ball first so the body is painted
     * over it. The ball's x is fixed relative to the body's left edge. Its y moves down over
     * indexes 0 to 2, touches the floor at 3 and comes back up at 4.
     */
    private void drawLeftDrive(final Graphics graphics) {
        switch (this.driveLeftIndex) {
            case 0: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY - this.moveLowFrames[this.driveLeftIndex].getHeight() + 14, 20);
                break;
            }
            case 1: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY - this.moveLowFrames[this.driveLeftIndex].getHeight() + 24, 20);
                break;
            }
            case 2: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY - this.moveLowFrames[this.driveLeftIndex].getHeight() + 32, 20);
                break;
            }
            case 3: {
                // Index 3 puts the bottom of the second ball image on the line of the feet, the
                // bounce's low point.
                graphics.drawImage(this.ballFrames[1], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY, 36);
                break;
            }
            case 4: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY - this.moveLowFrames[this.driveLeftIndex].getHeight() + 24, 20);
                break;
            }
        }
        graphics.drawImage(this.moveLowFrames[this.driveLeftIndex], this.playerX, this.playerY, 33);
    }
    
    /**
     * Right move: the same ball heights as the left move, but the ball is 22 px right of the
     * body's left edge instead of 3 px left, and the body is drawn mirrored left to right
     * (transform 2).
     */
    private void drawRightDrive(final Graphics graphics) {
        switch (this.driveRightIndex) {
            case 0: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY - this.moveLowFrames[this.driveRightIndex].getHeight() + 14, 20);
                break;
            }
            case 1: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY - this.moveLowFrames[this.driveRightIndex].getHeight() + 24, 20);
                break;
            }
            case 2: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY - this.moveLowFrames[this.driveRightIndex].getHeight() + 32, 20);
                break;
            }
            case 3: {
                graphics.drawImage(this.ballFrames[1], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY, 36);
                break;
            }
            case 4: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY - this.moveLowFrames[this.driveRightIndex].getHeight() + 24, 20);
                break;
            }
        }
        drawSprite(graphics, this.moveLowFrames[this.driveRightIndex], this.playerX, this.playerY, 33, 2);
    }
    
    /**
     * Up and down cycle of eight frames. The ball x is measured from frame 0's width, while its y
     * uses the current frame's height and touches the floor at index 2.
     */
    private void drawHookMove(final Graphics graphics) {
        switch (this.blockIndex) {
            case 0: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 15, 20);
                break;
            }
            case 1: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 38, 20);
                break;
            }
            case 2: {
                graphics.drawImage(this.ballFrames[1], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY, 36);
                break;
            }
            case 3: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 29, 20);
                break;
            }
            case 4: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 22, 20);
                break;
            }
            case 5: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 18, 20);
                break;
            }
            case 6: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 14, 20);
                break;
            }
            case 7: {
                graphics.drawImage(this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY - this.moveUpFrames[this.blockIndex].getHeight() + 14, 20);
                break;
            }
        }
        graphics.drawImage(this.moveUpFrames[this.blockIndex], this.playerX, this.playerY, 33);
    }
    
    /**
     * Reflections of the three move drawers: each vertical offset is negated about playerY and the
     * images are flipped top to bottom (transform 1). The floor-level ball uses the first ball
     * image at anchor TOP|LEFT (20).
     */
    private void drawLeftDriveReflection(final Graphics graphics) {
        switch (this.driveLeftIndex) {
            case 0: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY + this.moveLowFrames[this.driveLeftIndex].getHeight() - 14, 36, 1);
                break;
            }
            case 1: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY + this.moveLowFrames[this.driveLeftIndex].getHeight() - 24, 36, 1);
                break;
            }
            case 2: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY + this.moveLowFrames[this.driveLeftIndex].getHeight() - 32, 36, 1);
                break;
            }
            case 3: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY, 20, 1);
                break;
            }
            case 4: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveLeftIndex].getWidth() / 2 - 3, this.playerY + this.moveLowFrames[this.driveLeftIndex].getHeight() - 24, 36, 1);
                break;
            }
        }
        drawSprite(graphics, this.moveLowFrames[this.driveLeftIndex], this.playerX, this.playerY, 17, 1);
    }
    
    /**
     * Right-move reflection; transform 3 adds the top-to-bottom flip to the left-right mirror of
     * the upright right move.
     */
    private void drawRightDriveReflection(final Graphics graphics) {
        switch (this.driveRightIndex) {
            case 0: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY + this.moveLowFrames[this.driveRightIndex].getHeight() - 14, 36, 1);
                break;
            }
            case 1: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY + this.moveLowFrames[this.driveRightIndex].getHeight() - 24, 36, 1);
                break;
            }
            case 2: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY + this.moveLowFrames[this.driveRightIndex].getHeight() - 32, 36, 1);
                break;
            }
            case 3: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY, 20, 1);
                break;
            }
            case 4: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveLowFrames[this.driveRightIndex].getWidth() / 2 + 22, this.playerY + this.moveLowFrames[this.driveRightIndex].getHeight() - 24, 36, 1);
                break;
            }
        }
        drawSprite(graphics, this.moveLowFrames[this.driveRightIndex], this.playerX, this.playerY, 17, 3);
    }
    
    /**
     * Up and down reflection; the x offsets match drawHookMove and the y offsets are negated.
     */
    private void drawHookMoveReflection(final Graphics graphics) {
        switch (this.blockIndex) {
            case 0: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 15, 36, 1);
                break;
            }
            case 1: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 38, 36, 1);
                break;
            }
            case 2: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY, 20, 1);
                break;
            }
            case 3: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 29, 36, 1);
                break;
            }
            case 4: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 22, 36, 1);
                break;
            }
            case 5: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 18, 36, 1);
                break;
            }
            case 6: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 14, 36, 1);
                break;
            }
            case 7: {
                drawSprite(graphics, this.ballFrames[0], this.playerX - this.moveUpFrames[0].getWidth() / 2 + 14, this.playerY + this.moveUpFrames[this.blockIndex].getHeight() - 14, 36, 1);
                break;
            }
        }
        drawSprite(graphics, this.moveUpFrames[this.blockIndex], this.playerX, this.playerY, 17, 1);
    }
    
    /**
     * Draws an image through a Sprite with a transform, emulating Graphics anchors. The RIGHT,
     * HCENTER, BOTTOM and VCENTER bits shift the top-left corner. For example an anchor of 17 on a
     * 20 px wide image shifts it 10 px left. The transform codes are the Sprite constants: 1
     * mirrors vertically, 2 mirrors horizontally, 3 does both.
     */
    private static void drawSprite(final Graphics graphics, final Image image, final int x, final int y, final int anchor, final int transform) {
        // A new Sprite wraps the image on every call, so each mirrored draw allocates one object.
        final Sprite sprite = new Sprite(image);
        int dx = 0;
        int dy = 0;
        // Graphics.RIGHT is 8, HCENTER 1, BOTTOM 32 and VCENTER 2; LEFT and TOP leave the corner
        // as given. For anchor 33 on a 20 by 30 image at (50, 100), the corner is (40, 70).
        if ((anchor & Graphics.RIGHT) != 0) {
            dx = -image.getWidth();
        }
        else if ((anchor & Graphics.HCENTER) != 0) {
            dx = -(image.getWidth() >> 1);
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            dy = -image.getHeight();
        }
        else if ((anchor & Graphics.VCENTER) != 0) {
            dy = -(image.getHeight() >> 1);
        }
        // The transform is set before the position. setTransform moves the sprite to keep its
        // reference pixel in place, so setting the position afterwards pins the top-left corner of
        // the transformed image at the computed point.
        sprite.setTransform(transform);
        sprite.setPosition(x + dx, y + dy);
        sprite.paint(graphics);
    }
}
