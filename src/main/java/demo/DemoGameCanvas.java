/*
 * Runs a MIDP arcade game: a 55-sprite formation marches and descends while the key-driven sprite
 * spriteSchildkroete fires two lasers, dodges up to five falling bombs and stands on the tlThings
 * tile layer, whose tiles wear away when shot. run drives one thread: Intro once, then each frame
 * handles input and gravity through spriteCollides, steps the formation via MoveInvaders, tests
 * laser hits and contact, runs ShowScore as the game tick and paints lm. GameOver and NextGame
 * block that thread between lives and games. PlayOrigSound feeds phase numbers to one sound
 * thread, and the high score is kept in an address-book contact.
 */
package demo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/**
 * All game state lives in these fields and is shared by three threads. The first runs run, which
 * also runs Intro, GameOver and NextGame inline. The second is the sound thread from
 * PlayOrigSound, which reads Live and NowPlaying and owns player. The third is the Timer thread
 * that runs spriteSKAnimator. Most members use the sprites that init fills, so they only work once
 * the constructor has returned normally.
 */
public class DemoGameCanvas extends GameCanvas implements Runnable {

    /**
     * Created, polled and closed only by the sound thread in PlayOrigSound, one clip at a time; is
     * holds the resource stream that player was created from.
     */
    private Player player = null;
    private InputStream is = null;
    /**
     * 1 while a sound thread exists and 0 otherwise. PlayOrigSound starts a thread only at 0, and
     * that thread decrements the count just before it ends, also after an exception.
     */
    int ThreadCtr = 0;
    /**
     * x and y are the formation origin: MoveInvaders puts the invader in column c and row r at x +
     * 16 * c, y + 20 * r. x starts at 32 and NextLevel sets 40. y also feeds ShowScore's bomb
     * interval, so a lower formation bombs more often. Locals named x and y in spriteCollides,
     * ShowScore and CollideWithInvaders shadow these.
     */
    int x = 32;
    int y = 0;
    /**
     * Formation phase stepped in run: 0 descends 4 pixels per step to the level's start height, 1
     * moves left and 2 moves right, and each bounce in 1 or 2 switches to the other.
     */
    int modus = 0;
    /**
     * rythmus counts frames between formation steps. run steps when rythmus++ exceeds maxrythmus,
     * which is one step every maxrythmus + 2 frames: every 12 frames at 10 and every 2 frames at
     * 0. maxrythmus only falls, through bounces and hit milestones, until NextLevel resets it to
     * grundrythmus - Level.
     */
    int rythmus = 0;
    int grundrythmus = 10;
    int maxrythmus = grundrythmus;
    /**
     * Sideways pixels per formation step. It grows only once maxrythmus is 0, so speed-ups first
     * shorten the step interval and then widen the stride. run clamps it to 8 at each bounce, and
     * NextLevel resets it to 2.
     */
    int dwx = 2;
    /**
     * Mailbox between the game thread and the sound thread. It holds a phase number from
     * PlayOrigSound that is waiting to be played, or -1 once the sound thread has taken it.
     */
    int NowPlaying = -1;
    /**
     * Pixel position of each laser. When fired it is set 4 pixels right of and below
     * spriteSchildkroete's top-left, and run then moves the row up 16 pixels per frame.
     */
    private int Shotx = 0;
    private int Shoty = 0;
    private int Shotx2 = 0;
    private int Shoty2 = 0;
    /**
     * Laser state machines stepped once per frame in run. 2 means ready to fire and 0 means in
     * flight. A hit or leaving the top sets 1, the next frame turns that into 3 with the explosion
     * still shown, and the frame after that returns to 2. So a laser can fire again on the third
     * frame after it ended.
     */
    private int ShotModus = 2;
    private int ShotModus2 = 2;
    /**
     * Frames left until the sprite from getHundred is hidden; CollideWithInvaders sets 30 when
     * Ufo2 is shot, and run counts it down.
     */
    private int HundredCtr = 0;
    /**
     * Start position of Ufo3, written where Ufo3 appears in CollideWithInvaders and
     * CollideWithSpaceship; ShowScore then moves Ufo3 itself.
     */
    int ufo3x = 40;
    int ufo3y = 40;
    /**
     * Horizontal direction of Ufo3. ShowScore moves it 2 * ufodx pixels per tick, so the start
     * value -1 gives 2 pixels left. After the first wall bounce the values 2 and -2 give 4 pixels
     * per tick.
     */
    int ufodx = -1;
    /**
     * Sideways step of spriteSchildkroete per frame in run; the Rocket sprites fall twice this, 6
     * pixels per ShowScore tick.
     */
    private static final int SPEED = 3;
    private TiledLayer tlBase;
    /**
     * Set by stop and read at the top of each pass of run's loop, so the current frame always
     * finishes first.
     */
    private boolean interrupted;
    private LayerManager lm;
    private GameDesign gameDesign;
    private Timer timer;
    /**
     * Downward step for spriteSchildkroete in run. It grows by 1 each frame the sprite can fall,
     * so a fall speeds up, and it drops back to 1 on landing.
     */
    private int HumpCtr = 0;
    /**
     * Level is 1 to 9 during play: NextLevel wraps 10 back to 1, and NextGame sets 0 just before
     * NextLevel so a new game starts at 1. It sets the formation's start height, its step
     * interval, the bomb interval, how many bombs drop at once and the frame delay. spriteCollides
     * can raise it as well.
     */
    private int Level = 1;
    private int Score = 0;
    /**
     * Lives left. At 0 ShowScore drops no bombs, below 1 GameOver enters the restart loop, and -1,
     * set by stop or at the end of run, ends the sound thread's loop.
     */
    private int Live = 3;
    /**
     * Shown in the front layer by ShowScore; 5000 unless Intro loads a stored value.
     */
    private int HiScore = 5000;
    /**
     * Read only by Intro, where true shows the address-book notice and loads the stored high
     * score; nothing in this class sets it.
     */
    public boolean bTryHighScore = false;
    /**
     * Set by ShowScore when Score passes HiScore and cleared when a game starts; GameOver stores
     * HiScore only while this is true.
     */
    private boolean bNewHighScore = false;
    /**
     * Set by Intro once it has scanned the contact list, whether or not a valid record was found.
     * It stays false when bTryHighScore is false or the list cannot be opened, and then GameOver
     * never writes the high score.
     */
    private boolean bHighScoreLoaded = false;
    /**
     * Chooses the saucer for the next 500-tick launch in ShowScore: 0 gives Ufo2 and 1 gives Ufo1.
     * It is set to 1 when Ufo2 is shot and goes back to 0 when Ufo1 is launched or flies off.
     */
    int Ufostufe = 0;
    /**
     * Formation hits counted toward 55. It starts at 3 because at Level 1 ShowAllInvaders keeps
     * three of the 55 invaders hidden, so 52 hits reach 55. Reaching 55 launches Ufo3 and resets
     * the count to 0, so later levels count all 55. Milestones between 10 and 54 speed the
     * formation up, and ShowScore shortens the bomb interval by 1 per 10 hits.
     */
    int Treffer = 3;
    /**
     * Count of ShowScore calls. Bombs drop when it is a multiple of the bomb interval, and a
     * saucer can start on multiples of 500. NextGame resets it.
     */
    int Runde = 0;
    /**
     * Animation toggles between 1 and 0 in MoveInvaders, and invader frames advance only on 0.
     * AnimationSound cycles 0, 1, 2 and picks march sound phase 1 + AnimationSound.
     */
    int Animation = 0;
    int AnimationSound = 0;
    private TiledLayer tlThings;
    /**
     * The key-controlled sprite. run moves it with gravity and the left and right keys, lasers
     * start from it, and CollideWithSpaceship ends a life when an invader or bomb touches it.
     */
    private Sprite spriteSchildkroete;
    /**
     * Frame animator for spriteSchildkroete, scheduled on timer by Intro.
     */
    private DemoGameCanvas.SpriteAnimationTask spriteSKAnimator;
    /**
     * The 55 invaders form an 11-column, 5-row grid placed by MoveInvaders. Row 0 is Invader3,
     * Invader301-309 and InvaderJ5, worth 30 points each. Row 1 is Invader210-219 and InvaderJ4,
     * and row 2 is Invader2, Invader201-209 and InvaderJ3, worth 20. Row 3 is Invader1,
     * Invader101-109 and InvaderJ1, and row 4 is Invader110-119 and InvaderJ2, worth 10.
     */
    private Sprite Invader3;
    private Sprite Invader301;
    private Sprite Invader302;
    private Sprite Invader303;
    private Sprite Invader304;
    private Sprite Invader305;
    private Sprite Invader306;
    private Sprite Invader307;
    private Sprite Invader308;
    private Sprite Invader309;
    private Sprite Invader210;
    private Sprite Invader211;
    private Sprite Invader212;
    private Sprite Invader213;
    private Sprite Invader214;
    private Sprite Invader215;
    private Sprite Invader216;
    private Sprite Invader217;
    private Sprite Invader218;
    private Sprite Invader219;
    private Sprite Invader2;
    private Sprite Invader201;
    private Sprite Invader202;
    private Sprite Invader203;
    private Sprite Invader204;
    private Sprite Invader205;
    private Sprite Invader206;
    private Sprite Invader207;
    private Sprite Invader208;
    private Sprite Invader209;
    private Sprite Invader1;
    private Sprite Invader101;
    private Sprite Invader102;
    private Sprite Invader103;
    private Sprite Invader104;
    private Sprite Invader105;
    private Sprite Invader106;
    private Sprite Invader107;
    private Sprite Invader108;
    private Sprite Invader109;
    private Sprite Invader110;
    private Sprite Invader111;
    private Sprite Invader112;
    private Sprite Invader113;
    private Sprite Invader114;
    private Sprite Invader115;
    private Sprite Invader116;
    private Sprite Invader117;
    private Sprite Invader118;
    private Sprite Invader119;
    /**
     * Column 10 of the grid: InvaderJ5 is in row 0, J4 in row 1, J3 in row 2, J1 in row 3 and J2
     * in row 4.
     */
    private Sprite InvaderJ1;
    private Sprite InvaderJ2;
    private Sprite InvaderJ3;
    private Sprite InvaderJ4;
    private Sprite InvaderJ5;
    /**
     * Two independent shots; run fires Laser1 when it is ready and Laser2 only while Laser1 is
     * busy.
     */
    private Sprite Laser1;
    private Sprite Laser2;
    /**
     * Ufo2 crosses left to right and scores 100, and Ufo1 crosses right to left and scores 500.
     * Ufo3 appears after 55 hits, zigzags upward and starts the next level once it climbs above y
     * 10.
     */
    private Sprite Ufo1;
    private Sprite Ufo2;
    private Sprite Ufo3;
    /**
     * Bomb slots. ShowScore fills the first hidden one, so at most five bombs fall at once, and a
     * slot is freed when its bomb is hidden.
     */
    private Sprite Rocket1;
    private Sprite Rocket2;
    private Sprite Rocket3;
    private Sprite Rocket4;
    private Sprite Rocket5;
    /**
     * Cycles 1 to 10 and then 0 as bombs are placed. It shifts the column at which GetNextInvader
     * starts looking, so consecutive bombs come from different columns.
     */
    int Rotation = 0;
    /**
     * One explosion sprite shared by both lasers. CollideInvader positions it and picks its frame,
     * CollideWithInvaders shows it, and run hides it in laser state 3.
     */
    private Sprite Expl;
    int KeyCode = 0;

    /**
     * super(true) suppresses key events for the game keys, which is why run polls getKeyStates
     * instead. An IOException from init is only printed, and construction still finishes.
     */
    public DemoGameCanvas() {
        super(true);
        try {
            setFullScreenMode(true);
            init();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // InitClass
    private void init() throws IOException {
        // Created here, but nothing is scheduled on it until Intro; run cancels it when its loop
        // ends.
        timer = new Timer();
        // gameDesign supplies every sprite and layer that the rest of the class uses without null
        // checks.
        gameDesign = new GameDesign();
        spriteSchildkroete = gameDesign.getSchildkroete();
        // Reference pixel at 16, 16. setPosition, getX and getY still work on the top-left corner,
        // which all position arithmetic in this class uses.
        spriteSchildkroete.defineReferencePixel(16, 16);
        Invader1 = gameDesign.getI1();
        Invader2 = gameDesign.getI2();
        Invader3 = gameDesign.getI3();
        Invader101 = gameDesign.getI101();
        Invader102 = gameDesign.getI102();
        Invader103 = gameDesign.getI103();
        Invader104 = gameDesign.getI104();
        Invader105 = gameDesign.getI105();
        Invader106 = gameDesign.getI106();
        Invader107 = gameDesign.getI107();
        Invader108 = gameDesign.getI108();
        Invader109 = gameDesign.getI109();
        Invader110 = gameDesign.getI110();
        Invader111 = gameDesign.getI111();
        Invader112 = gameDesign.getI112();
        Invader113 = gameDesign.getI113();
        Invader114 = gameDesign.getI114();
        Invader115 = gameDesign.getI115();
        Invader116 = gameDesign.getI116();
        Invader117 = gameDesign.getI117();
        Invader118 = gameDesign.getI118();
        Invader119 = gameDesign.getI119();
        Invader201 = gameDesign.getI201();
        Invader202 = gameDesign.getI202();
        Invader203 = gameDesign.getI203();
        Invader204 = gameDesign.getI204();
        Invader205 = gameDesign.getI205();
        Invader206 = gameDesign.getI206();
        Invader207 = gameDesign.getI207();
        Invader208 = gameDesign.getI208();
        Invader209 = gameDesign.getI209();
        Invader210 = gameDesign.getI210();
        Invader211 = gameDesign.getI211();
        Invader212 = gameDesign.getI212();
        Invader213 = gameDesign.getI213();
        Invader214 = gameDesign.getI214();
        Invader215 = gameDesign.getI215();
        Invader216 = gameDesign.getI216();
        Invader217 = gameDesign.getI217();
        Invader218 = gameDesign.getI218();
        Invader219 = gameDesign.getI219();
        Invader301 = gameDesign.getI301();
        Invader302 = gameDesign.getI302();
        Invader303 = gameDesign.getI303();
        Invader304 = gameDesign.getI304();
        Invader305 = gameDesign.getI305();
        Invader306 = gameDesign.getI306();
        Invader307 = gameDesign.getI307();
        Invader308 = gameDesign.getI308();
        Invader309 = gameDesign.getI309();
        InvaderJ1 = gameDesign.getJ1();
        InvaderJ2 = gameDesign.getJ2();
        InvaderJ3 = gameDesign.getJ3();
        InvaderJ4 = gameDesign.getJ4();
        InvaderJ5 = gameDesign.getJ5();
        // Both lasers start hidden; run shows one when fire is pressed and its ShotModus is 2.
        Laser1 = gameDesign.getLaser();
        Laser1.setVisible(false);
        Laser2 = gameDesign.getLaser2();
        Laser2.setVisible(false);
        Ufo1 = gameDesign.getUfo1();
        Ufo2 = gameDesign.getUfo2();
        Ufo3 = gameDesign.getUfo3();
        Rocket1 = gameDesign.getRocket1();
        Rocket2 = gameDesign.getRocket2();
        Rocket3 = gameDesign.getRocket3();
        Rocket4 = gameDesign.getRocket4();
        Rocket5 = gameDesign.getRocket5();
        Expl = gameDesign.getExpl();
        // tlThings is the layer that spriteSchildkroete stands on and that shots wear away; tlBase
        // only provides the play-area width and height for spriteCollides.
        tlThings = gameDesign.getPlatthings();
        tlBase = gameDesign.getPlattbase();
        // The title scene is loaded first; Intro later switches lm to other scenes through
        // gameDesign's updateLayerManagerFor methods.
        lm = new LayerManager();
        gameDesign.updateLayerManagerForTitelscene(lm);
    }

    // Collide Detection
    public boolean spriteCollides(Sprite sprite) {
        // Returns true when the sprite's top-left is left of or above 0, when its right or bottom
        // edge passes tlBase's size, or when it overlaps an opaque pixel of a tlThings tile; run
        // undoes the move on true. For example, a 32-pixel-wide sprite on a 240-wide tlBase
        // collides once its x exceeds 240 - 32 = 208.
        final int INDESTRUCTABLE_TILE = 1;
        boolean result = false;

        if (sprite.getX() < 0
                || sprite.getY() < 0
                || sprite.getX() > tlBase.getWidth() - sprite.getWidth()
                || sprite.getY() > tlBase.getHeight() - sprite.getHeight()
                // check if the sprite collides with a tile of the things layer
                || sprite.collidesWith(tlThings, true)) {
            result = true;
            // These locals shadow the formation fields x and y for the rest of this block.
            int x = sprite.getX();
            int tx = tlThings.getX();
            int y = sprite.getY();
            int ty = tlThings.getY();
            // Only for spriteSchildkroete: finds the tlThings cell under its top-left corner, and
            // the >= checks keep col and row from going negative. Touching tile 31 clears that
            // cell and raises Level without calling NextLevel. It then runs an extra ShowScore,
            // which is a full game tick (Runde, bombs, saucers) and not just a redraw.
            if (sprite == spriteSchildkroete) {
                if (sprite.getX() >= tlThings.getX() && sprite.getY() >= tlThings.getY()) {
                    // Pixel to cell: for example x 70, tx 6 and 16-pixel cells give col (70 - 6) /
                    // 16 = 4.
                    int col = (x - tx) / tlThings.getCellWidth();
                    int row = (y - ty) / tlThings.getCellHeight();
                    int cell = tlThings.getCell(col, row);
                    switch (cell) {
                        case 31: {
                            tlThings.setCell(col, row, 0);
                            Level++;
                            ShowScore(getGraphics());
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Picks the invader that drops the next bomb. It walks the grid rows from the bottom up and
     * left to right, except that column 10 of rows 3 and 4 are checked in each other's turn. It
     * returns the first visible invader whose column is at least stufe - 1, since each test is
     * stufe <= column + 1. For example, stufe 4 with Invader113 hidden and Invader114 visible
     * returns Invader114, and stufe 0 or 1 accepts every column.
     */
    private Sprite GetNextInvader(int stufe) {
        Sprite S = Invader309;
        if (stufe <= 1 && Invader110.isVisible()) {
            S = Invader110;
            return S;
        }
        if (stufe <= 2 && Invader111.isVisible()) {
            S = Invader111;
            return S;
        }
        if (stufe <= 3 && Invader112.isVisible()) {
            S = Invader112;
            return S;
        }
        if (stufe <= 4 && Invader113.isVisible()) {
            S = Invader113;
            return S;
        }
        if (stufe <= 5 && Invader114.isVisible()) {
            S = Invader114;
            return S;
        }
        if (stufe <= 6 && Invader115.isVisible()) {
            S = Invader115;
            return S;
        }
        if (stufe <= 7 && Invader116.isVisible()) {
            S = Invader116;
            return S;
        }
        if (stufe <= 8 && Invader117.isVisible()) {
            S = Invader117;
            return S;
        }
        if (stufe <= 9 && Invader118.isVisible()) {
            S = Invader118;
            return S;
        }
        if (stufe <= 10 && Invader119.isVisible()) {
            S = Invader119;
            return S;
        }
        if (stufe <= 11 && InvaderJ1.isVisible()) {
            S = InvaderJ1;
            return S;
        }
        // Next group: Invader1 and Invader101-109 (row 3, columns 0 to 9), then InvaderJ2 from row
        // 4.
        if (stufe <= 1 && Invader1.isVisible()) {
            S = Invader1;
            return S;
        }
        if (stufe <= 2 && Invader101.isVisible()) {
            S = Invader101;
            return S;
        }
        if (stufe <= 3 && Invader102.isVisible()) {
            S = Invader102;
            return S;
        }
        if (stufe <= 4 && Invader103.isVisible()) {
            S = Invader103;
            return S;
        }
        if (stufe <= 5 && Invader104.isVisible()) {
            S = Invader104;
            return S;
        }
        if (stufe <= 6 && Invader105.isVisible()) {
            S = Invader105;
            return S;
        }
        if (stufe <= 7 && Invader106.isVisible()) {
            S = Invader106;
            return S;
        }
        if (stufe <= 8 && Invader107.isVisible()) {
            S = Invader107;
            return S;
        }
        if (stufe <= 9 && Invader108.isVisible()) {
            S = Invader108;
            return S;
        }
        if (stufe <= 10 && Invader109.isVisible()) {
            S = Invader109;
            return S;
        }
        if (stufe <= 11 && InvaderJ2.isVisible()) {
            S = InvaderJ2;
            return S;
        }
        // Row 2: Invader2, Invader201-209 and InvaderJ3.
        if (stufe <= 1 && Invader2.isVisible()) {
            S = Invader2;
            return S;
        }
        if (stufe <= 2 && Invader201.isVisible()) {
            S = Invader201;
            return S;
        }
        if (stufe <= 3 && Invader202.isVisible()) {
            S = Invader202;
            return S;
        }
        if (stufe <= 4 && Invader203.isVisible()) {
            S = Invader203;
            return S;
        }
        if (stufe <= 5 && Invader204.isVisible()) {
            S = Invader204;
            return S;
        }
        if (stufe <= 6 && Invader205.isVisible()) {
            S = Invader205;
            return S;
        }
        if (stufe <= 7 && Invader206.isVisible()) {
            S = Invader206;
            return S;
        }
        if (stufe <= 8 && Invader207.isVisible()) {
            S = Invader207;
            return S;
        }
        if (stufe <= 9 && Invader208.isVisible()) {
            S = Invader208;
            return S;
        }
        if (stufe <= 10 && Invader209.isVisible()) {
            S = Invader209;
            return S;
        }
        if (stufe <= 11 && InvaderJ3.isVisible()) {
            S = InvaderJ3;
            return S;
        }
        // Row 1: Invader210-219 and InvaderJ4.
        if (stufe <= 1 && Invader210.isVisible()) {
            S = Invader210;
            return S;
        }
        if (stufe <= 2 && Invader211.isVisible()) {
            S = Invader211;
            return S;
        }
        if (stufe <= 3 && Invader212.isVisible()) {
            S = Invader212;
            return S;
        }
        if (stufe <= 4 && Invader213.isVisible()) {
            S = Invader213;
            return S;
        }
        if (stufe <= 5 && Invader214.isVisible()) {
            S = Invader214;
            return S;
        }
        if (stufe <= 6 && Invader215.isVisible()) {
            S = Invader215;
            return S;
        }
        if (stufe <= 7 && Invader216.isVisible()) {
            S = Invader216;
            return S;
        }
        if (stufe <= 8 && Invader217.isVisible()) {
            S = Invader217;
            return S;
        }
        if (stufe <= 9 && Invader218.isVisible()) {
            S = Invader218;
            return S;
        }
        if (stufe <= 10 && Invader219.isVisible()) {
            S = Invader219;
            return S;
        }
        if (stufe <= 11 && InvaderJ4.isVisible()) {
            S = InvaderJ4;
            return S;
        }
        // Row 0, the top row, is checked last: Invader3, Invader301-309 and InvaderJ5.
        if (stufe <= 1 && Invader3.isVisible()) {
            S = Invader3;
            return S;
        }
        if (stufe <= 2 && Invader301.isVisible()) {
            S = Invader301;
            return S;
        }
        if (stufe <= 3 && Invader302.isVisible()) {
            S = Invader302;
            return S;
        }
        if (stufe <= 4 && Invader303.isVisible()) {
            S = Invader303;
            return S;
        }
        if (stufe <= 5 && Invader304.isVisible()) {
            S = Invader304;
            return S;
        }
        if (stufe <= 6 && Invader305.isVisible()) {
            S = Invader305;
            return S;
        }
        if (stufe <= 7 && Invader306.isVisible()) {
            S = Invader306;
            return S;
        }
        if (stufe <= 8 && Invader307.isVisible()) {
            S = Invader307;
            return S;
        }
        if (stufe <= 9 && Invader308.isVisible()) {
            S = Invader308;
            return S;
        }
        if (stufe <= 10 && Invader309.isVisible()) {
            S = Invader309;
            return S;
        }
        if (stufe <= 11 && InvaderJ5.isVisible()) {
            S = InvaderJ5;
            return S;
        }
        // If nothing qualifies, it retries with the limit one column further left, down to stufe
        // 1. If even stufe 1 finds no visible invader, Invader309 is returned hidden, and the bomb
        // starts from its position.
        if (stufe > 1) {
            S = GetNextInvader(stufe - 1);
        }
        return S;
    }

    /**
     * Advances a tlThings cell hit by a bomb one step along four fixed tile chains: 12, 67, 69,
     * 71; 13, 68, 70, 72; 23, 78, 80, 82; and 24, 79, 81, 83. The chain starts are the tiles
     * NextLevel lays out. Hitting a chain's last tile, or any tile not listed, clears the cell to
     * 0. For example, three bombs turn a 12 cell into 67, 69 and 71, and a fourth empties it.
     */
    private void TurmAltern(int col, int row) {
        int cell = tlThings.getCell(col, row);
        switch (cell) {
            case 12: {
                cell = 67;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 67: {
                cell = 69;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 69: {
                cell = 71;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 13: {
                cell = 68;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 68: {
                cell = 70;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 70: {
                cell = 72;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 23: {
                cell = 78;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 78: {
                cell = 80;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 80: {
                cell = 82;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 24: {
                cell = 79;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 79: {
                cell = 81;
                tlThings.setCell(col, row, cell);
                break;
            }
            case 81: {
                cell = 83;
                tlThings.setCell(col, row, cell);
                break;
            }
            default: {
                tlThings.setCell(col, row, 0);
            }
        }
    }

    /**
     * True when S overlaps, at pixel level, a Rocket other than itself; a hidden rocket never
     * counts as overlapping. ShowScore uses it to withdraw a newly placed bomb that sits on one
     * already falling.
     */
    private boolean CollideBomb(Sprite S) {
        boolean hit = false;
        if (S != Rocket1 && S.collidesWith(Rocket1, true)) {
            hit = true;
        }
        if (S != Rocket2 && S.collidesWith(Rocket2, true)) {
            hit = true;
        }
        if (S != Rocket3 && S.collidesWith(Rocket3, true)) {
            hit = true;
        }
        if (S != Rocket4 && S.collidesWith(Rocket4, true)) {
            hit = true;
        }
        if (S != Rocket5 && S.collidesWith(Rocket5, true)) {
            hit = true;
        }
        return hit;
    }

    /**
     * Acts as the game tick: run calls it once per frame, and Intro, NextGame, GameOver and
     * spriteCollides call it too. In order it advances Runde, may place bombs and may launch a
     * saucer. It then moves Ufo2, Ufo1 and Ufo3, where Ufo3 can end the level, and moves each
     * falling bomb and lets it wear tiles. Last it updates HiScore and writes the score and
     * high-score digits into the front layer. Painting is left to the callers.
     */
    private void ShowScore(Graphics G) {
        Runde++;
        // Ticks between bomb drops: 75, minus 1 per 10 hits, minus 5 per level above 1, minus 1
        // per 32 pixels of formation y. For example, Level 1, Treffer 3 and y 36 give 75 - 0 - 0 -
        // 1 = 74; Level 5, Treffer 30 and y 100 give 75 - 3 - 20 - 3 = 49.
        int BombRate = 75 - Treffer / 10 - ((Level - 1) * 5) - y / 32;
        // Floors of 10 - Level and then of 2, so the modulo below never divides by zero or a
        // negative number. For example, a raw value of 1 at Level 9 becomes 2.
        if (BombRate < 10 - Level) {
            BombRate = 10 - Level;
        }
        if (BombRate < 2) {
            BombRate = 2;
        }
        // On a drop tick up to Level bombs are placed, each into the first hidden Rocket slot.
        // None are placed while Ufo3 is visible or when no lives are left, so the screens shown
        // after the last life get no new bombs.
        if (((Runde) % BombRate) == 0) {
            for (int i = 0; i < Level; i++) {
                if (!Ufo3.isVisible() && Live > 0) {
                    // Rotation runs 1 to 10 and then 0, so the stufe passed below shifts by one
                    // per bomb. For example, Rotation 4 gives stufe 5 for Rocket1, 7 for Rocket2,
                    // 9 for Rocket3, 11 for Rocket4 and (9 + 4) % 12 = 1 for Rocket5.
                    Rotation++;
                    if (Rotation > 10) {
                        Rotation = 0;
                    }
                    if (!Rocket1.isVisible()) {
                        Sprite S = this.GetNextInvader((1 + Rotation) % 12);
                        // The bomb starts at the chosen invader's x and 14 pixels below its top.
                        Rocket1.setPosition(S.getX(), S.getY() + 14);
                        Rocket1.setVisible(true);
                        // A bomb placed on top of a visible one is withdrawn at once, which leaves
                        // the slot free.
                        if (CollideBomb(Rocket1)) {
                            Rocket1.setVisible(false);
                        }
                    } else if (!Rocket2.isVisible()) {
                        Sprite S = this.GetNextInvader((3 + Rotation) % 12);
                        Rocket2.setPosition(S.getX(), S.getY() + 14);
                        Rocket2.setVisible(true);
                        if (CollideBomb(Rocket2)) {
                            Rocket2.setVisible(false);
                        }
                    } else if (!Rocket3.isVisible()) {
                        Sprite S = this.GetNextInvader((5 + Rotation) % 12);
                        Rocket3.setPosition(S.getX(), S.getY() + 14);
                        Rocket3.setVisible(true);
                        if (CollideBomb(Rocket3)) {
                            Rocket3.setVisible(false);
                        }
                    } else if (!Rocket4.isVisible()) {
                        Sprite S = this.GetNextInvader((7 + Rotation) % 12);
                        Rocket4.setPosition(S.getX(), S.getY() + 14);
                        Rocket4.setVisible(true);
                        if (CollideBomb(Rocket4)) {
                            Rocket4.setVisible(false);
                        }
                    } else if (!Rocket5.isVisible()) {
                        Sprite S = this.GetNextInvader((9 + Rotation) % 12);
                        Rocket5.setPosition(S.getX(), S.getY() + 14);
                        Rocket5.setVisible(true);
                        if (CollideBomb(Rocket5)) {
                            Rocket5.setVisible(false);
                        }
                    }
                }
            }
        }
        // Every 500 ticks one saucer starts, unless Ufo3 is up. Normally it is Ufo2 at the left
        // edge; after Ufo2 was shot (Ufostufe 1) it is Ufo1 at x 236.
        if (((Runde) % 500) == 0) {
            if (!Ufo3.isVisible()) {
                if (Ufostufe == 0) {
                    Ufo2.setVisible(true);
                    Ufo2.setPosition(0, 22);
                    PlayOrigSound(true, 8);
                } else {
                    Ufo1.setVisible(true);
                    Ufo1.setPosition(240 - 4, 22);
                    PlayOrigSound(true, 10);
                    Ufostufe = 0;
                }
            }
        }

        // Ufo2 moves right 1 pixel per tick on row 24 and is hidden once x passes 236. Its sound
        // is requested again each time x is a multiple of 10.
        if (Ufo2.isVisible()) {
            Ufo2.setPosition(Ufo2.getX() + 1, 24);
            if (Ufo2.getX() > 240 - 4) {
                Ufo2.setVisible(false);
            }
            if (Ufo2.getX() % 10 == 0) {
                PlayOrigSound(true, 8);
            }
        }
        // Ufo1 moves left 2 pixels per tick from 236, so its x is a multiple of 10 every fifth
        // tick. It is hidden below x -20, which also resets Ufostufe.
        if (Ufo1.isVisible()) {
            Ufo1.setPosition(Ufo1.getX() - 2, 24);
            if (Ufo1.getX() < -20) {
                Ufo1.setVisible(false);
                Ufostufe = 0;
            }
            if (Ufo1.getX() % 10 == 0) {
                PlayOrigSound(true, 10);
            }
        }
        // Ufo3 climbs 2 pixels per tick and zigzags between the bounces at x 0 and x 220.
        if (Ufo3.isVisible()) {
            Ufo3.setPosition(Ufo3.getX() + 2 * ufodx, Ufo3.getY() - 2);
            if (Ufo3.getX() < 0) {
                ufodx = 2;
            }
            if (Ufo3.getX() > 240 - 20) {
                ufodx = -2;
            }
            try {
                // These show the two SOS layers only on exact matches. Since y falls by 2 per tick
                // from spriteSchildkroete's y - 64, the values 170 and 70 are met only when that
                // start value is even.
                if (Ufo3.getY() == 170) {
                    gameDesign.getSOS().setVisible(true);
                }
                if (Ufo3.getY() == 70) {
                    gameDesign.getSos2().setVisible(true);
                }
                // Once Ufo3 is above y 10 the level ends here: Ufo3 and both SOS layers are
                // hidden, and NextLevel rebuilds the formation and tiles.
                if (Ufo3.getY() < 10) {
                    Ufo3.setVisible(false);
                    gameDesign.getSOS().setVisible(false);
                    gameDesign.getSos2().setVisible(false);
                    NextLevel();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Alternates sounds 7 and 11 every 5 pixels of climb. With steps of 2, an even y meets
            // only the first test and an odd y only the second.
            if (Ufo3.getY() % 10 == 0) {
                PlayOrigSound(true, 7);
            }
            if (Ufo3.getY() % 10 == 5) {
                PlayOrigSound(true, 11);
            }
        }
        // Each visible bomb falls 6 pixels. It is hidden once its top is more than 14 pixels below
        // spriteSchildkroete's top. Otherwise, when it overlaps tlThings, it tests the cell under
        // the point 8 pixels right of its top-left. Only a non-empty cell stops it: TurmAltern
        // advances that cell and the bomb is hidden, which frees its slot.
        if (Rocket1.isVisible()) {
            Rocket1.setPosition(Rocket1.getX(), Rocket1.getY() + SPEED * 2);
            if (Rocket1.getY() > spriteSchildkroete.getY() + 14) {
                Rocket1.setVisible(false);
            } else if (Rocket1.collidesWith(tlThings, true)) {
                int x = Rocket1.getX() + 8;
                int tx = tlThings.getX();
                int y = Rocket1.getY();
                int ty = tlThings.getY();
                if (x >= tx && y >= ty) {
                    int col = (x - tx) / tlThings.getCellWidth();
                    int row = (y - ty) / tlThings.getCellHeight();
                    int cell = tlThings.getCell(col, row);
                    if (cell != 0) {
                        TurmAltern(col, row);
                        Rocket1.setVisible(false);
                    }
                }
            }
        }
        // Rocket2 to Rocket5 repeat the Rocket1 block exactly, so a change to one needs the same
        // change in all five.
        if (Rocket2.isVisible()) {
            Rocket2.setPosition(Rocket2.getX(), Rocket2.getY() + SPEED * 2);
            if (Rocket2.getY() > spriteSchildkroete.getY() + 14) {
                Rocket2.setVisible(false);
            } else if (Rocket2.collidesWith(tlThings, true)) {
                int x = Rocket2.getX() + 8;
                int tx = tlThings.getX();
                int y = Rocket2.getY();
                int ty = tlThings.getY();
                if (x >= tx && y >= ty) {
                    int col = (x - tx) / tlThings.getCellWidth();
                    int row = (y - ty) / tlThings.getCellHeight();
                    int cell = tlThings.getCell(col, row);
                    if (cell != 0) {
                        TurmAltern(col, row);
                        Rocket2.setVisible(false);
                    }
                }
            }
        }
        if (Rocket3.isVisible()) {
            Rocket3.setPosition(Rocket3.getX(), Rocket3.getY() + SPEED * 2);
            if (Rocket3.getY() > spriteSchildkroete.getY() + 14) {
                Rocket3.setVisible(false);
            } else if (Rocket3.collidesWith(tlThings, true)) {
                int x = Rocket3.getX() + 8;
                int tx = tlThings.getX();
                int y = Rocket3.getY();
                int ty = tlThings.getY();
                if (x >= tx && y >= ty) {
                    int col = (x - tx) / tlThings.getCellWidth();
                    int row = (y - ty) / tlThings.getCellHeight();
                    int cell = tlThings.getCell(col, row);
                    if (cell != 0) {
                        TurmAltern(col, row);
                        Rocket3.setVisible(false);
                    }
                }
            }
        }
        if (Rocket4.isVisible()) {
            Rocket4.setPosition(Rocket4.getX(), Rocket4.getY() + SPEED * 2);
            if (Rocket4.getY() > spriteSchildkroete.getY() + 14) {
                Rocket4.setVisible(false);
            } else if (Rocket4.collidesWith(tlThings, true)) {
                int x = Rocket4.getX() + 8;
                int tx = tlThings.getX();
                int y = Rocket4.getY();
                int ty = tlThings.getY();
                if (x >= tx && y >= ty) {
                    int col = (x - tx) / tlThings.getCellWidth();
                    int row = (y - ty) / tlThings.getCellHeight();
                    int cell = tlThings.getCell(col, row);
                    if (cell != 0) {
                        TurmAltern(col, row);
                        Rocket4.setVisible(false);
                    }
                }
            }
        }
        if (Rocket5.isVisible()) {
            Rocket5.setPosition(Rocket5.getX(), Rocket5.getY() + SPEED * 2);
            if (Rocket5.getY() > spriteSchildkroete.getY() + 14) {
                Rocket5.setVisible(false);
            } else if (Rocket5.collidesWith(tlThings, true)) {
                int x = Rocket5.getX() + 8;
                int tx = tlThings.getX();
                int y = Rocket5.getY();
                int ty = tlThings.getY();
                if (x >= tx && y >= ty) {
                    int col = (x - tx) / tlThings.getCellWidth();
                    int row = (y - ty) / tlThings.getCellHeight();
                    int cell = tlThings.getCell(col, row);
                    if (cell != 0) {
                        TurmAltern(col, row);
                        Rocket5.setVisible(false);
                    }
                }
            }
        }

        // bNewHighScore stays true until NextGame or Intro clears it, so GameOver can tell that
        // the record was beaten in this game.
        if (Score > HiScore) {
            HiScore = Score;
            bNewHighScore = true;
        }

        // Each decimal digit d becomes tile 4 + d for 0 to 4 and tile 51 + d for 5 to 9 in row 0
        // of the front layer. Score fills columns 0 to 3 (ten-thousands down to tens) and HiScore
        // columns 9 to 12. For example, Score 1230 puts 4 + 3 = 7 in column 3, 6 in column 2, 5 in
        // column 1 and 4 in column 0. The units digit is not written, and every score step in this
        // class is a multiple of 10.
        try {
            int actScore = (Score / 10) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(3, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(3, 0, 51 + actScore);
            }
            actScore = (Score / 100) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(2, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(2, 0, 51 + actScore);
            }
            actScore = (Score / 1000) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(1, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(1, 0, 51 + actScore);
            }
            actScore = (Score / 10000) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(0, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(0, 0, 51 + actScore);
            }

            actScore = (HiScore / 10) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(12, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(12, 0, 51 + actScore);
            }
            actScore = (HiScore / 100) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(11, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(11, 0, 51 + actScore);
            }
            actScore = (HiScore / 1000) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(10, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(10, 0, 51 + actScore);
            }
            actScore = (HiScore / 10000) % 10;
            if (actScore < 5) {
                gameDesign.getPlattfront().setCell(9, 0, 4 + actScore);
            } else {
                gameDesign.getPlattfront().setCell(9, 0, 51 + actScore);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Places all 55 invaders for origin x, y on an 11 by 5 grid with 16-pixel columns and 20-pixel
     * rows. Each one's animation frame advances on every second call, and the next march sound is
     * requested at the same rate unless Ufo3 is visible. For example, x 40 and y 12 put Invader1
     * (column 0, row 3) at 40, 72 and InvaderJ5 (column 10, row 0) at 200, 12.
     */
    private void MoveInvaders(int x, int y) {
        int as = 16;
        int by = 20;
        // Animation goes to 1, then to 2, which wraps to 0, and frames advance on the 0 calls.
        // run's descent phase adds one more increment per step, so during the descent every call
        // advances the frames.
        Animation++;
        if (Animation > 1) {
            Animation = 0;
            AnimationSound++;
            if (AnimationSound > 2) {
                AnimationSound = 0;
            }
            if (!Ufo3.isVisible()) {
                PlayOrigSound(true, 1 + AnimationSound);
            }
        }
        if (Animation == 0) {
            this.Invader1.nextFrame();
        }
        Invader1.setPosition(x + as * 0, y + by * 3);
        if (Animation == 0) {
            this.Invader2.nextFrame();
        }
        Invader2.setPosition(x + as * 0, y + by * 2);
        if (Animation == 0) {
            this.Invader3.nextFrame();
        }
        Invader3.setPosition(x + as * 0, y + by * 0);
        if (Animation == 0) {
            this.Invader101.nextFrame();
        }
        Invader101.setPosition(x + as * 1, y + by * 3);
        if (Animation == 0) {
            this.Invader102.nextFrame();
        }
        Invader102.setPosition(x + as * 2, y + by * 3);
        if (Animation == 0) {
            this.Invader103.nextFrame();
        }
        Invader103.setPosition(x + as * 3, y + by * 3);
        if (Animation == 0) {
            this.Invader104.nextFrame();
        }
        Invader104.setPosition(x + as * 4, y + by * 3);
        if (Animation == 0) {
            this.Invader105.nextFrame();
        }
        Invader105.setPosition(x + as * 5, y + by * 3);
        if (Animation == 0) {
            this.Invader106.nextFrame();
        }
        Invader106.setPosition(x + as * 6, y + by * 3);
        if (Animation == 0) {
            this.Invader107.nextFrame();
        }
        Invader107.setPosition(x + as * 7, y + by * 3);
        if (Animation == 0) {
            this.Invader108.nextFrame();
        }
        Invader108.setPosition(x + as * 8, y + by * 3);
        if (Animation == 0) {
            this.Invader109.nextFrame();
        }
        Invader109.setPosition(x + as * 9, y + by * 3);
        if (Animation == 0) {
            this.InvaderJ1.nextFrame();
        }
        InvaderJ1.setPosition(x + as * 10, y + by * 3);

        if (Animation == 0) {
            this.Invader110.nextFrame();
        }
        Invader110.setPosition(x + as * 0, y + by * 4);
        if (Animation == 0) {
            this.Invader111.nextFrame();
        }
        Invader111.setPosition(x + as * 1, y + by * 4);
        if (Animation == 0) {
            this.Invader112.nextFrame();
        }
        Invader112.setPosition(x + as * 2, y + by * 4);
        if (Animation == 0) {
            this.Invader113.nextFrame();
        }
        Invader113.setPosition(x + as * 3, y + by * 4);
        if (Animation == 0) {
            this.Invader114.nextFrame();
        }
        Invader114.setPosition(x + as * 4, y + by * 4);
        if (Animation == 0) {
            this.Invader115.nextFrame();
        }
        Invader115.setPosition(x + as * 5, y + by * 4);
        if (Animation == 0) {
            this.Invader116.nextFrame();
        }
        Invader116.setPosition(x + as * 6, y + by * 4);
        if (Animation == 0) {
            this.Invader117.nextFrame();
        }
        Invader117.setPosition(x + as * 7, y + by * 4);
        if (Animation == 0) {
            this.Invader118.nextFrame();
        }
        Invader118.setPosition(x + as * 8, y + by * 4);
        if (Animation == 0) {
            this.Invader119.nextFrame();
        }
        Invader119.setPosition(x + as * 9, y + by * 4);
        if (Animation == 0) {
            this.InvaderJ2.nextFrame();
        }
        InvaderJ2.setPosition(x + as * 10, y + by * 4);

        if (Animation == 0) {
            this.Invader201.nextFrame();
        }
        Invader201.setPosition(x + as * 1, y + by * 2);
        if (Animation == 0) {
            this.Invader202.nextFrame();
        }
        Invader202.setPosition(x + as * 2, y + by * 2);
        if (Animation == 0) {
            this.Invader203.nextFrame();
        }
        Invader203.setPosition(x + as * 3, y + by * 2);
        if (Animation == 0) {
            this.Invader204.nextFrame();
        }
        Invader204.setPosition(x + as * 4, y + by * 2);
        if (Animation == 0) {
            this.Invader205.nextFrame();
        }
        Invader205.setPosition(x + as * 5, y + by * 2);
        if (Animation == 0) {
            this.Invader206.nextFrame();
        }
        Invader206.setPosition(x + as * 6, y + by * 2);
        if (Animation == 0) {
            this.Invader207.nextFrame();
        }
        Invader207.setPosition(x + as * 7, y + by * 2);
        if (Animation == 0) {
            this.Invader208.nextFrame();
        }
        Invader208.setPosition(x + as * 8, y + by * 2);
        if (Animation == 0) {
            this.Invader209.nextFrame();
        }
        Invader209.setPosition(x + as * 9, y + by * 2);
        // Invader210's frame step sits here while its position is set after InvaderJ3; frames and
        // positions are independent, so the order has no effect.
        if (Animation == 0) {
            this.Invader210.nextFrame();
        }
        if (Animation == 0) {
            this.InvaderJ3.nextFrame();
        }
        InvaderJ3.setPosition(x + as * 10, y + by * 2);

        Invader210.setPosition(x + as * 0, y + by * 1);
        if (Animation == 0) {
            this.Invader211.nextFrame();
        }
        Invader211.setPosition(x + as * 1, y + by * 1);
        if (Animation == 0) {
            this.Invader212.nextFrame();
        }
        Invader212.setPosition(x + as * 2, y + by * 1);
        if (Animation == 0) {
            this.Invader213.nextFrame();
        }
        Invader213.setPosition(x + as * 3, y + by * 1);
        if (Animation == 0) {
            this.Invader214.nextFrame();
        }
        Invader214.setPosition(x + as * 4, y + by * 1);
        if (Animation == 0) {
            this.Invader215.nextFrame();
        }
        Invader215.setPosition(x + as * 5, y + by * 1);
        if (Animation == 0) {
            this.Invader216.nextFrame();
        }
        Invader216.setPosition(x + as * 6, y + by * 1);
        if (Animation == 0) {
            this.Invader217.nextFrame();
        }
        Invader217.setPosition(x + as * 7, y + by * 1);
        if (Animation == 0) {
            this.Invader218.nextFrame();
        }
        Invader218.setPosition(x + as * 8, y + by * 1);
        if (Animation == 0) {
            this.Invader219.nextFrame();
        }
        Invader219.setPosition(x + as * 9, y + by * 1);
        if (Animation == 0) {
            this.InvaderJ4.nextFrame();
        }
        InvaderJ4.setPosition(x + as * 10, y + by * 1);

        if (Animation == 0) {
            this.Invader301.nextFrame();
        }
        Invader301.setPosition(x + as * 1, y + by * 0);
        if (Animation == 0) {
            this.Invader302.nextFrame();
        }
        Invader302.setPosition(x + as * 2, y + by * 0);
        if (Animation == 0) {
            this.Invader303.nextFrame();
        }
        Invader303.setPosition(x + as * 3, y + by * 0);
        if (Animation == 0) {
            this.Invader304.nextFrame();
        }
        Invader304.setPosition(x + as * 4, y + by * 0);
        if (Animation == 0) {
            this.Invader305.nextFrame();
        }
        Invader305.setPosition(x + as * 5, y + by * 0);
        if (Animation == 0) {
            this.Invader306.nextFrame();
        }
        Invader306.setPosition(x + as * 6, y + by * 0);
        if (Animation == 0) {
            this.Invader307.nextFrame();
        }
        Invader307.setPosition(x + as * 7, y + by * 0);
        if (Animation == 0) {
            this.Invader308.nextFrame();
        }
        Invader308.setPosition(x + as * 8, y + by * 0);
        if (Animation == 0) {
            this.Invader309.nextFrame();
        }
        Invader309.setPosition(x + as * 9, y + by * 0);
        if (Animation == 0) {
            this.InvaderJ5.nextFrame();
        }
        InvaderJ5.setPosition(x + as * 10, y + by * 0);

    }

    /**
     * Shows or hides the whole grid. Invader202, 205 and 208 stay hidden at Level 1 even when
     * zeigen is true, which is why Treffer starts at 3.
     */
    private void ShowAllInvaders(boolean zeigen) {
        Invader1.setVisible(zeigen);
        Invader101.setVisible(zeigen);
        Invader102.setVisible(zeigen);
        Invader103.setVisible(zeigen);
        Invader104.setVisible(zeigen);
        Invader105.setVisible(zeigen);
        Invader106.setVisible(zeigen);
        Invader107.setVisible(zeigen);
        Invader108.setVisible(zeigen);
        Invader109.setVisible(zeigen);
        Invader110.setVisible(zeigen);
        Invader111.setVisible(zeigen);
        Invader112.setVisible(zeigen);
        Invader113.setVisible(zeigen);
        Invader114.setVisible(zeigen);
        Invader115.setVisible(zeigen);
        Invader116.setVisible(zeigen);
        Invader117.setVisible(zeigen);
        Invader118.setVisible(zeigen);
        Invader119.setVisible(zeigen);

        Invader2.setVisible(zeigen);
        Invader201.setVisible(zeigen);
        Invader203.setVisible(zeigen);
        if (Level > 1) {
            Invader202.setVisible(zeigen);
        } else {
            Invader202.setVisible(false);
        }
        Invader204.setVisible(zeigen);
        Invader206.setVisible(zeigen);
        if (Level > 1) {
            Invader205.setVisible(zeigen);
        } else {
            Invader205.setVisible(false);
        }
        Invader207.setVisible(zeigen);
        Invader209.setVisible(zeigen);
        if (Level > 1) {
            Invader208.setVisible(zeigen);
        } else {
            Invader208.setVisible(false);
        }

        Invader210.setVisible(zeigen);
        Invader211.setVisible(zeigen);
        Invader212.setVisible(zeigen);
        Invader213.setVisible(zeigen);
        Invader214.setVisible(zeigen);
        Invader215.setVisible(zeigen);
        Invader216.setVisible(zeigen);
        Invader217.setVisible(zeigen);
        Invader218.setVisible(zeigen);
        Invader219.setVisible(zeigen);

        Invader3.setVisible(zeigen);
        Invader301.setVisible(zeigen);
        Invader302.setVisible(zeigen);
        Invader303.setVisible(zeigen);
        Invader304.setVisible(zeigen);
        Invader305.setVisible(zeigen);
        Invader306.setVisible(zeigen);
        Invader307.setVisible(zeigen);
        Invader308.setVisible(zeigen);
        Invader309.setVisible(zeigen);

        InvaderJ1.setVisible(zeigen);
        InvaderJ2.setVisible(zeigen);
        InvaderJ3.setVisible(zeigen);
        InvaderJ4.setVisible(zeigen);
        InvaderJ5.setVisible(zeigen);
    }

    /**
     * Hides S and returns true when it overlaps spriteSchildkroete at pixel level; a hidden S
     * never overlaps.
     */
    private boolean CollideSpaceship(Sprite S) {
        boolean hit = false;
        if (S.collidesWith(spriteSchildkroete, true)) {
            S.setVisible(false);
            hit = true;
        }
        return hit;
    }

    /**
     * Tests one target Sp against both lasers. On overlap the explosion moves to Sp, with x
     * clamped to 0. Each laser touching Sp is hidden and set to state 1, and Sp is hidden unless
     * it is Ufo3. The caller does the scoring and shows the explosion.
     */
    private boolean CollideInvader(Sprite Sp) {
        boolean hit = false;
        if (Sp.collidesWith(this.Laser1, true) || Sp.collidesWith(this.Laser2, true)) {
            int x = Sp.getX();
            if (x < 0) {
                x = 0;
            }
            Expl.setPosition(x, Sp.getY());
            // Explosion frame 1 when Sp's top lies within 60 pixels below the formation origin y,
            // which covers grid rows 0 to 2 (tops at y, y + 20 and y + 40); frame 0 for everything
            // else.
            if (Sp.getY() < y + 4 * 15 && Sp.getY() >= y) {
                Expl.setFrame(1);
            } else {
                Expl.setFrame(0);
            }
            if (Sp.collidesWith(this.Laser1, true)) {
                Laser1.setVisible(false);
                ShotModus = 1;
            }
            if (Sp.collidesWith(this.Laser2, true)) {
                Laser2.setVisible(false);
                ShotModus2 = 1;
            }
            if (Sp != Ufo3) {
                Sp.setVisible(false);
            }
            hit = true;
        }
        return hit;
    }

    /**
     * Resolves laser hits for one frame and returns whether anything was hit. At most one invader
     * is scored per call, since each test runs only while hit is false. Saucers and bombs are then
     * tested one by one, then the hit milestones, then laser damage to tlThings. Last, a bonus
     * life is given if Score crossed 5000 or 10000 during the call. run calls it once per laser in
     * flight, so up to twice per frame.
     */
    private boolean CollideWithInvaders() {
        boolean hit = false;
        // Score before this call, for the bonus-life threshold test at the end.
        int AltScore = Score;
        // 10-point rows 3 and 4 first; Invader1 to Invader119 all score 10.
        if (!hit && CollideInvader(Invader1)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader101)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader102)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader103)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader104)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader105)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader106)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader107)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader108)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader109)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader110)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader111)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader112)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader113)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader114)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader115)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader116)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader117)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader118)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader119)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        // Rows 2 and 1, worth 20 points.
        if (!hit && CollideInvader(Invader2)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader201)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader202)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader203)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader204)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader205)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader206)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader207)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader208)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader209)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader210)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader211)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader212)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader213)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader214)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader215)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader216)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader217)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader218)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader219)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        // Row 0, worth 30 points.
        if (!hit && CollideInvader(Invader3)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader301)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader302)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader303)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader304)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader305)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader306)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader307)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader308)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideInvader(Invader309)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        // Column 10 scores like its row: J1 and J2 10, J3 and J4 20, J5 30.
        if (!hit && CollideInvader(InvaderJ1)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(InvaderJ2)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideInvader(InvaderJ3)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(InvaderJ4)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideInvader(InvaderJ5)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        // Sound 5 is requested only for an invader hit. Saucers and bombs request their own sounds
        // below, and a later request replaces an earlier one still waiting in NowPlaying.
        if (hit) {
            PlayOrigSound(true, 5);
        }
        // These tests run even after an invader was hit. The laser that hit is already hidden by
        // then, so only the other laser can still score here. They don't change Treffer.
        if (CollideInvader(Ufo1)) {
            hit = true;
            Score += 500;
            PlayOrigSound(true, 9);
        }
        // Shooting Ufo2 makes the next timed saucer Ufo1 and shows the getHundred sprite beside
        // Ufo2's last position for 30 frames.
        if (CollideInvader(Ufo2)) {
            hit = true;
            Score += 100;
            PlayOrigSound(true, 9);
            Ufostufe = 1;
            try {
                gameDesign.getHundred().setPosition(Ufo2.getX() + 16, Ufo2.getY());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                gameDesign.getHundred().setVisible(true);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            HundredCtr = 30;
        }
        // A shot never hides Ufo3 and doesn't set hit, so it only plays a sound; Ufo3 leaves only
        // by climbing in ShowScore.
        if (CollideInvader(Ufo3)) {
            PlayOrigSound(true, 4);
        }

        // A bomb can be shot down for a sound but no score. It doesn't set hit, so no explosion is
        // shown for it here.
        if (CollideInvader(Rocket1)) {
            PlayOrigSound(true, 4);
            Rocket1.setVisible(false);
        }
        if (CollideInvader(Rocket2)) {
            PlayOrigSound(true, 4);
            Rocket2.setVisible(false);
        }
        if (CollideInvader(Rocket3)) {
            PlayOrigSound(true, 4);
            Rocket3.setVisible(false);
        }
        if (CollideInvader(Rocket4)) {
            PlayOrigSound(true, 4);
            Rocket4.setVisible(false);
        }
        if (CollideInvader(Rocket5)) {
            PlayOrigSound(true, 4);
            Rocket5.setVisible(false);
        }

        // Treffer milestones, checked only when something was hit in this call. Hits 10, 20, 30,
        // 40, 45, 49, 52 and 54 each speed the formation up; those eight steps alone take
        // maxrythmus from 9 at Level 1 to 1. Hit 55 launches Ufo3 at x 240 - 20 - 16 = 204, 64
        // pixels above spriteSchildkroete, and resets Treffer.
        if (hit) {
            Expl.setVisible(true);
            switch (Treffer) {
                case 10:
                case 20:
                case 30:
                case 40:
                case 45:
                case 49:
                case 52:
                case 54: {
                    if (maxrythmus > 0) {
                        maxrythmus--;
                    } else {
                        dwx++;
                    }
                    // Invader wird immer schneller
                    break;
                }
                case 55: {
                    ufo3x = 240 - 20 - 16;
                    ufo3y = spriteSchildkroete.getY() - 64;
                    Ufo3.setPosition(ufo3x, ufo3y);
                    Ufo3.setVisible(true);
                    PlayOrigSound(true, 7);
                    Treffer = 0;
                    break;
                }

            }
        }
        // Laser damage to tlThings, tested at the point 3 pixels right of the laser's top-left.
        // The chains match TurmAltern's with extra steps: clearing a 71 or 72 turns a 23 or 24
        // directly below into 63 or 64, and a hit on 63 or 64 continues at 78 or 79. Any non-empty
        // cell counts as a hit, ends the shot and plays sound 5.
        if (Laser1.collidesWith(tlThings, true)) {
            int x = Laser1.getX() + 3;
            int tx = tlThings.getX();
            int y = Laser1.getY();
            int ty = tlThings.getY();
            if (x >= tx && y >= ty) {
                int col = (x - tx) / tlThings.getCellWidth();
                int row = (y - ty) / tlThings.getCellHeight();
                int cell = tlThings.getCell(col, row);
                if (cell != 0) {
                    switch (cell) {
                        case 12: {
                            cell = 67;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 63: {
                            cell = 78;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 64: {
                            cell = 79;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 67: {
                            cell = 69;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 69: {
                            cell = 71;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 71: {
                            tlThings.setCell(col, row, 0);
                            if (tlThings.getCell(col, row + 1) == 23) {
                                tlThings.setCell(col, row + 1, 63);
                            }
                            break;
                        }
                        case 13: {
                            cell = 68;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 68: {
                            cell = 70;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 70: {
                            cell = 72;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 72: {
                            tlThings.setCell(col, row, 0);
                            if (tlThings.getCell(col, row + 1) == 24) {
                                tlThings.setCell(col, row + 1, 64);
                            }
                            break;
                        }
                        case 23: {
                            cell = 78;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 78: {
                            cell = 80;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 80: {
                            cell = 82;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 24: {
                            cell = 79;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 79: {
                            cell = 81;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 81: {
                            cell = 83;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        default: {
                            tlThings.setCell(col, row, 0);
                        }
                    }
                    hit = true;
                    ShotModus = 1;
                    PlayOrigSound(true, 5);
                    Laser1.setVisible(false);
                }
            }
        }
        // The same tile handling for Laser2, so both blocks need the same changes.
        if (Laser2.collidesWith(tlThings, true)) {
            int x = Laser2.getX() + 3;
            int tx = tlThings.getX();
            int y = Laser2.getY();
            int ty = tlThings.getY();
            if (x >= tx && y >= ty) {
                int col = (x - tx) / tlThings.getCellWidth();
                int row = (y - ty) / tlThings.getCellHeight();
                int cell = tlThings.getCell(col, row);
                if (cell != 0) {
                    switch (cell) {
                        case 12: {
                            cell = 67;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 63: {
                            cell = 78;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 64: {
                            cell = 79;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 67: {
                            cell = 69;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 69: {
                            cell = 71;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 71: {
                            tlThings.setCell(col, row, 0);
                            if (tlThings.getCell(col, row + 1) == 23) {
                                tlThings.setCell(col, row + 1, 63);
                            }
                            break;
                        }
                        case 13: {
                            cell = 68;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 68: {
                            cell = 70;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 70: {
                            cell = 72;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 72: {
                            tlThings.setCell(col, row, 0);
                            if (tlThings.getCell(col, row + 1) == 24) {
                                tlThings.setCell(col, row + 1, 64);
                            }
                            break;
                        }
                        case 23: {
                            cell = 78;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 78: {
                            cell = 80;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 80: {
                            cell = 82;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 24: {
                            cell = 79;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 79: {
                            cell = 81;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        case 81: {
                            cell = 83;
                            tlThings.setCell(col, row, cell);
                            break;
                        }
                        default: {
                            tlThings.setCell(col, row, 0);
                        }
                    }
                    hit = true;
                    ShotModus2 = 1;
                    PlayOrigSound(true, 5);
                    Laser2.setVisible(false);
                }
            }
        }
        // One bonus life for crossing 5000 and another for crossing 10000. For example, 4990 + 20
        // = 5010 crosses the first, while a game already past 5000 can only earn the second.
        if ((Score >= 5000 && AltScore < 5000) || (Score >= 10000 && AltScore < 10000)) {
            Live++;
            this.ShowBonusShips();
            PlayOrigSound(true, 13);
        }
        return hit;
    }

    /**
     * Tests spriteSchildkroete against the formation and against all bombs, then launches Ufo3 if
     * Treffer reached 55. Only the first touching invader is handled, scored and counted like a
     * shot. Any contact calls GameOver, which costs a life and blocks this thread for at least
     * three seconds.
     */
    private boolean CollideWithSpaceship() {
        boolean hit = false;
        // Contact with an invader removes and scores it like a shot, but the call still ends in
        // GameOver.
        if (!hit && CollideSpaceship(Invader1)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader101)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader102)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader103)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader104)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader105)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader106)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader107)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader108)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader109)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader110)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader111)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader112)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader113)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader114)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader115)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader116)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader117)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader118)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader119)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader2)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader201)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader202)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader203)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader204)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader205)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader206)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader207)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader208)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader209)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader210)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader211)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader212)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader213)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader214)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader215)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader216)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader217)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader218)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader219)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader3)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader301)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader302)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader303)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader304)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader305)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader306)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader307)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader308)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(Invader309)) {
            hit = true;
            Score += 30;
            Treffer++;
        }
        if (!hit && CollideSpaceship(InvaderJ1)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(InvaderJ2)) {
            hit = true;
            Score += 10;
            Treffer++;
        }
        if (!hit && CollideSpaceship(InvaderJ3)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(InvaderJ4)) {
            hit = true;
            Score += 20;
            Treffer++;
        }
        if (!hit && CollideSpaceship(InvaderJ5)) {
            hit = true;
            Score += 30;
            Treffer++;
        }

        // Each touching bomb is hidden, and all five are tested.
        if (CollideSpaceship(Rocket1)) {
            hit = true;
        }
        if (CollideSpaceship(Rocket2)) {
            hit = true;
        }
        if (CollideSpaceship(Rocket3)) {
            hit = true;
        }
        if (CollideSpaceship(Rocket4)) {
            hit = true;
        }
        if (CollideSpaceship(Rocket5)) {
            hit = true;
        }

        // The same Ufo3 launch as case 55 in CollideWithInvaders, here for counts that reached 55
        // through contact.
        if (Treffer >= 55) {
            ufo3x = 240 - 20 - 16;
            ufo3y = spriteSchildkroete.getY() - 64;
            Ufo3.setPosition(ufo3x, ufo3y);
            Ufo3.setVisible(true);
            PlayOrigSound(true, 7);
            Treffer = 0;
        }
        if (hit) {
            GameOver();
        }
        return hit;
    }

    /**
     * Starts the next wave. The formation goes back to x 40, y 12 in descent phase with stride 2,
     * and Level advances, with 10 wrapping to 1. The step interval becomes maxrythmus = 10 -
     * Level, 9 at Level 1 and 1 at Level 9. All invaders are shown and the tiles in rows 15 and 16
     * are reset. Treffer, Score and lives stay unchanged.
     */
    private void NextLevel() {
        y = 12;
        Level++;
        if (Level > 9) {
            Level = 1;
        }
        x = 40;
        modus = 0;
        maxrythmus = grundrythmus - Level;
        dwx = 2;
        // MoveInvaders runs before ShowAllInvaders, so the sprites have their new positions before
        // they appear.
        MoveInvaders(x, y);
        ShowAllInvaders(true);
        // Rebuilds four 2 by 2 tile groups at columns 2-3, 5-6, 8-9 and 11-12, with tiles 12 and
        // 13 in row 15 over 23 and 24 in row 16. These are the starting tiles of TurmAltern's
        // chains; other tlThings cells keep their state.
        for (int i = 0; i < 4; i++) {
            tlThings.setCell(3 + i * 3, 15, 13);
            tlThings.setCell(2 + i * 3, 15, 12);

            tlThings.setCell(2 + i * 3, 16, 23);
            tlThings.setCell(3 + i * 3, 16, 24);
        }
    }

    /**
     * True when any visible invader's x is at or left of 16 or right of 220, and run then reverses
     * the formation. Only visible invaders count, so the outermost remaining columns decide. For
     * example, at x 62 column 10 sits at 222 and triggers, but if that whole column is gone,
     * column 9 at 206 does not.
     */
    private boolean InvaderCollide() {
        boolean hit = false;
        int rcx = 240 - 20;
        int lcx = 16;

        if (Invader1.isVisible() && (Invader1.getX() <= lcx || Invader1.getX() > rcx)) {
            hit = true;
        }
        if (Invader101.isVisible() && (Invader101.getX() <= lcx || Invader101.getX() > rcx)) {
            hit = true;
        }
        if (Invader102.isVisible() && (Invader102.getX() <= lcx || Invader102.getX() > rcx)) {
            hit = true;
        }
        if (Invader103.isVisible() && (Invader103.getX() <= lcx || Invader103.getX() > rcx)) {
            hit = true;
        }
        if (Invader104.isVisible() && (Invader104.getX() <= lcx || Invader104.getX() > rcx)) {
            hit = true;
        }
        if (Invader105.isVisible() && (Invader105.getX() <= lcx || Invader105.getX() > rcx)) {
            hit = true;
        }
        if (Invader106.isVisible() && (Invader106.getX() <= lcx || Invader106.getX() > rcx)) {
            hit = true;
        }
        if (Invader107.isVisible() && (Invader107.getX() <= lcx || Invader107.getX() > rcx)) {
            hit = true;
        }
        if (Invader108.isVisible() && (Invader108.getX() <= lcx || Invader108.getX() > rcx)) {
            hit = true;
        }
        if (Invader109.isVisible() && (Invader109.getX() <= lcx || Invader109.getX() > rcx)) {
            hit = true;
        }
        if (InvaderJ1.isVisible() && (InvaderJ1.getX() <= lcx || InvaderJ1.getX() > rcx)) {
            hit = true;
        }

        if (Invader110.isVisible() && (Invader110.getX() <= lcx || Invader110.getX() > rcx)) {
            hit = true;
        }
        if (Invader111.isVisible() && (Invader111.getX() <= lcx || Invader111.getX() > rcx)) {
            hit = true;
        }
        if (Invader112.isVisible() && (Invader112.getX() <= lcx || Invader112.getX() > rcx)) {
            hit = true;
        }
        if (Invader113.isVisible() && (Invader113.getX() <= lcx || Invader113.getX() > rcx)) {
            hit = true;
        }
        if (Invader114.isVisible() && (Invader114.getX() <= lcx || Invader114.getX() > rcx)) {
            hit = true;
        }
        if (Invader115.isVisible() && (Invader115.getX() <= lcx || Invader115.getX() > rcx)) {
            hit = true;
        }
        if (Invader116.isVisible() && (Invader116.getX() <= lcx || Invader116.getX() > rcx)) {
            hit = true;
        }
        if (Invader117.isVisible() && (Invader117.getX() <= lcx || Invader117.getX() > rcx)) {
            hit = true;
        }
        if (Invader118.isVisible() && (Invader118.getX() <= lcx || Invader118.getX() > rcx)) {
            hit = true;
        }
        if (Invader119.isVisible() && (Invader119.getX() <= lcx || Invader119.getX() > rcx)) {
            hit = true;
        }
        if (InvaderJ2.isVisible() && (InvaderJ2.getX() <= lcx || InvaderJ2.getX() > rcx)) {
            hit = true;
        }

        if (InvaderJ3.isVisible() && (InvaderJ3.getX() <= lcx || InvaderJ3.getX() > rcx)) {
            hit = true;
        }
        if (InvaderJ4.isVisible() && (InvaderJ4.getX() <= lcx || InvaderJ4.getX() > rcx)) {
            hit = true;
        }
        if (InvaderJ5.isVisible() && (InvaderJ5.getX() <= lcx || InvaderJ5.getX() > rcx)) {
            hit = true;
        }


        if (Invader2.isVisible() && (Invader2.getX() <= lcx || Invader2.getX() > rcx)) {
            hit = true;
        }
        if (Invader201.isVisible() && (Invader201.getX() <= lcx || Invader201.getX() > rcx)) {
            hit = true;
        }
        if (Invader202.isVisible() && (Invader202.getX() <= lcx || Invader202.getX() > rcx)) {
            hit = true;
        }
        if (Invader203.isVisible() && (Invader203.getX() <= lcx || Invader203.getX() > rcx)) {
            hit = true;
        }
        if (Invader204.isVisible() && (Invader204.getX() <= lcx || Invader204.getX() > rcx)) {
            hit = true;
        }
        if (Invader205.isVisible() && (Invader205.getX() <= lcx || Invader205.getX() > rcx)) {
            hit = true;
        }
        if (Invader206.isVisible() && (Invader206.getX() <= lcx || Invader206.getX() > rcx)) {
            hit = true;
        }
        if (Invader207.isVisible() && (Invader207.getX() <= lcx || Invader207.getX() > rcx)) {
            hit = true;
        }
        if (Invader208.isVisible() && (Invader208.getX() <= lcx || Invader208.getX() > rcx)) {
            hit = true;
        }
        if (Invader209.isVisible() && (Invader209.getX() <= lcx || Invader209.getX() > rcx)) {
            hit = true;
        }
        if (Invader210.isVisible() && (Invader210.getX() <= lcx || Invader210.getX() > rcx)) {
            hit = true;
        }
        if (Invader211.isVisible() && (Invader211.getX() <= lcx || Invader211.getX() > rcx)) {
            hit = true;
        }
        if (Invader212.isVisible() && (Invader212.getX() <= lcx || Invader212.getX() > rcx)) {
            hit = true;
        }
        if (Invader213.isVisible() && (Invader213.getX() <= lcx || Invader213.getX() > rcx)) {
            hit = true;
        }
        if (Invader214.isVisible() && (Invader214.getX() <= lcx || Invader214.getX() > rcx)) {
            hit = true;
        }
        if (Invader215.isVisible() && (Invader215.getX() <= lcx || Invader215.getX() > rcx)) {
            hit = true;
        }
        if (Invader216.isVisible() && (Invader216.getX() <= lcx || Invader216.getX() > rcx)) {
            hit = true;
        }
        if (Invader217.isVisible() && (Invader217.getX() <= lcx || Invader217.getX() > rcx)) {
            hit = true;
        }
        if (Invader218.isVisible() && (Invader218.getX() <= lcx || Invader218.getX() > rcx)) {
            hit = true;
        }
        if (Invader219.isVisible() && (Invader219.getX() <= lcx || Invader219.getX() > rcx)) {
            hit = true;
        }

        if (Invader3.isVisible() && (Invader3.getX() <= lcx || Invader3.getX() > rcx)) {
            hit = true;
        }
        if (Invader301.isVisible() && (Invader301.getX() <= lcx || Invader301.getX() > rcx)) {
            hit = true;
        }
        if (Invader302.isVisible() && (Invader302.getX() <= lcx || Invader302.getX() > rcx)) {
            hit = true;
        }
        if (Invader303.isVisible() && (Invader303.getX() <= lcx || Invader303.getX() > rcx)) {
            hit = true;
        }
        if (Invader304.isVisible() && (Invader304.getX() <= lcx || Invader304.getX() > rcx)) {
            hit = true;
        }
        if (Invader305.isVisible() && (Invader305.getX() <= lcx || Invader305.getX() > rcx)) {
            hit = true;
        }
        if (Invader306.isVisible() && (Invader306.getX() <= lcx || Invader306.getX() > rcx)) {
            hit = true;
        }
        if (Invader307.isVisible() && (Invader307.getX() <= lcx || Invader307.getX() > rcx)) {
            hit = true;
        }
        if (Invader308.isVisible() && (Invader308.getX() <= lcx || Invader308.getX() > rcx)) {
            hit = true;
        }
        if (Invader309.isVisible() && (Invader309.getX() <= lcx || Invader309.getX() > rcx)) {
            hit = true;
        }



        return hit;
    }

    /**
     * Waits up to about 3 seconds (30 passes of 100 ms) for fire. Meanwhile it runs the ShowScore
     * tick and repaints, so saucers and falling bombs keep moving. On fire it resets everything
     * for a new game and returns false; otherwise it returns true and the caller keeps showing the
     * restart screens.
     */
    private boolean NextGame() {
        boolean PowerOff = true;
        for (int i = 0; i < 30; i++) {
            if (PowerOff) {
                Graphics G = getGraphics();
                ShowScore(G);
                lm.paint(G, 0, 0);
                flushGraphics(0, 0, getWidth(), getHeight());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // A press here starts the game; GameOver has already waited for fire to be
                // released before the first call.
                if ((getKeyStates() & FIRE_PRESSED) != 0) {
                    try {
                        // Clears row 0, columns 4 to 8, and fills row 11, columns 3 to 9, with
                        // tiles 73 to 75 and 84 to 87 for the new-game screen.
                        for (int j = 0; j < 5; j++) {
                            gameDesign.getPlattfront().setCell(4 + j, 0, 0);
                        }
                        for (int j = 0; j < 3; j++) {
                            gameDesign.getPlattfront().setCell(3 + j, 11, 73 + j);
                        }
                        for (int j = 0; j < 4; j++) {
                            gameDesign.getPlattfront().setCell(6 + j, 11, 84 + j);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Level is 0 because NextLevel increments it to 1; Treffer goes back to 3 for
                    // the three invaders hidden at Level 1.
                    Level = 0;
                    Runde = 0;
                    Live = 3;
                    NextLevel();

                    // Ends the for loop after this pass.
                    i = 30;
                    Treffer = 3;
                    try {
                        gameDesign.getTitelsrite().setVisible(false);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        gameDesign.getScoretable2().setVisible(false);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        gameDesign.getPlatthings().setVisible(true);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    PowerOff = false;
                    spriteSchildkroete.setFrame(0);
                    spriteSchildkroete.setPosition(240 / 2, spriteSchildkroete.getY());
                    spriteSchildkroete.setVisible(true);
                    Score = 0;
                    Ufo1.setVisible(false);
                    Ufo2.setVisible(false);
                    Ufo3.setVisible(false);
                    try {
                        gameDesign.getSOS().setVisible(false);
                        gameDesign.getSos2().setVisible(false);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    Ufostufe = 0;
                    x = 32;
                    bNewHighScore = false;
                    try {
                        gameDesign.getPlattfront().setVisible(true);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Shows the new-game screen for one second. Then row 11 is cleared and three
                    // lives are drawn in row 18, the same cells ShowBonusShips writes for Live 3.
                    lm.paint(G, 0, 0);
                    flushGraphics(0, 0, getWidth(), getHeight());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        for (int j = 0; j < 3; j++) {
                            gameDesign.getPlattfront().setCell(3 + j, 11, 0);
                        }
                        for (int j = 0; j < 4; j++) {
                            gameDesign.getPlattfront().setCell(6 + j, 11, 0);
                        }
                        gameDesign.getPlattfront().setCell(4, 0, 4);

                        gameDesign.getPlatthings().setCell(0, 18, 1);
                        gameDesign.getPlatthings().setCell(1, 18, 21);
                        gameDesign.getPlatthings().setCell(2, 18, 21);
                        gameDesign.getPlatthings().setCell(3, 18, 11);
                        gameDesign.getPlatthings().setCell(4, 18, 11);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return PowerOff;
    }

    /**
     * Draws the lives indicator into tlThings row 18, columns 0 to 4, for Live 0 to 5; larger
     * values leave the row unchanged. The tiles per case must match those NextGame and GameOver
     * write into the same cells.
     */
    void ShowBonusShips() {
        try {
            switch (Live) {
                case 0: {
                    gameDesign.getPlatthings().setCell(0, 18, 32);
                    gameDesign.getPlatthings().setCell(1, 18, 11);
                    gameDesign.getPlatthings().setCell(2, 18, 11);
                    gameDesign.getPlatthings().setCell(3, 18, 11);
                    gameDesign.getPlatthings().setCell(4, 18, 11);
                    break;
                }
                case 1: {
                    gameDesign.getPlatthings().setCell(0, 18, 10);
                    gameDesign.getPlatthings().setCell(1, 18, 11);
                    gameDesign.getPlatthings().setCell(2, 18, 11);
                    gameDesign.getPlatthings().setCell(3, 18, 11);
                    gameDesign.getPlatthings().setCell(4, 18, 11);
                    break;
                }
                case 2: {
                    gameDesign.getPlatthings().setCell(0, 18, 20);
                    gameDesign.getPlatthings().setCell(1, 18, 21);
                    gameDesign.getPlatthings().setCell(2, 18, 11);
                    gameDesign.getPlatthings().setCell(3, 18, 11);
                    gameDesign.getPlatthings().setCell(4, 18, 11);
                    break;
                }
                case 3: {
                    gameDesign.getPlatthings().setCell(0, 18, 1);
                    gameDesign.getPlatthings().setCell(1, 18, 21);
                    gameDesign.getPlatthings().setCell(2, 18, 21);
                    gameDesign.getPlatthings().setCell(3, 18, 11);
                    gameDesign.getPlatthings().setCell(4, 18, 11);
                    break;
                }
                case 4: {
                    gameDesign.getPlatthings().setCell(0, 18, 2);
                    gameDesign.getPlatthings().setCell(1, 18, 21);
                    gameDesign.getPlatthings().setCell(2, 18, 21);
                    gameDesign.getPlatthings().setCell(3, 18, 21);
                    gameDesign.getPlatthings().setCell(4, 18, 11);
                    break;
                }
                case 5: {
                    gameDesign.getPlatthings().setCell(0, 18, 3);
                    gameDesign.getPlatthings().setCell(1, 18, 21);
                    gameDesign.getPlatthings().setCell(2, 18, 21);
                    gameDesign.getPlatthings().setCell(3, 18, 21);
                    gameDesign.getPlatthings().setCell(4, 18, 21);
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Costs one life and blocks the game thread: sound 6 if lives remain, then a 3-second pause.
     * At 0 lives it shows the game-over text and, when earned, the high-score scene and storage.
     * It then enters the restart loop and returns only once NextGame has started a new game. With
     * lives left it only resets spriteSchildkroete's frame and x.
     */
    void GameOver() {
        boolean PowerOff = true;
        Graphics G = getGraphics();
        if (Live > 0) {
            PlayOrigSound(true, 6);
        }
        spriteSchildkroete.setFrame(1);
        try {
            // Live is lowered before the indicator is drawn, so losing the third life shows 2.
            Live--;
            this.ShowBonusShips();
            lm.paint(G, 0, 0);
            flushGraphics(0, 0, getWidth(), getHeight());
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            switch (Live) {
                case 0: {
                    gameDesign.getPlatthings().setCell(0, 18, 32);
                    gameDesign.getPlatthings().setCell(1, 18, 11);
                    gameDesign.getPlatthings().setCell(2, 18, 11);
                    gameDesign.getPlatthings().setCell(3, 18, 11);
                    gameDesign.getPlatthings().setCell(4, 18, 11);

                    // At 0 lives the lives row is emptied and row 11, columns 4 to 8, gets tiles
                    // 15 to 19, shown for 3 seconds.
                    for (int j = 0; j < 5; j++) {
                        gameDesign.getPlattfront().setCell(4 + j, 11, 15 + j);
                    }
                    gameDesign.getPlattfront().setVisible(true);
                    lm.paint(G, 0, 0);
                    flushGraphics(0, 0, getWidth(), getHeight());
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    // The record is shown and stored only when it was beaten in this game and
                    // Intro could read the contact list.
                    if (bNewHighScore && bHighScoreLoaded) {
                        try {
                            gameDesign.updateLayerManagerForGrats(lm);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            gameDesign.getPlatthings().setVisible(false);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            gameDesign.getTitelsrite().setVisible(false);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            gameDesign.getScoretable2().setVisible(false);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            gameDesign.getHighScore().setVisible(true);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        // Hides the grid for the high-score scene; sound phase 12 loops its clip 7
                        // times.
                        ShowAllInvaders(false);
                        lm.paint(G, 0, 0);
                        flushGraphics(0, 0, getWidth(), getHeight());
                        PlayOrigSound(true, 12);
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            gameDesign.getHighScore().setVisible(false);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            // Writes HiScore into the address book. The first contact whose family
                            // name is exactly 'SpaceInvaders HighScore' gets a new given name, and
                            // if none matches a new contact is created. Any failure, such as being
                            // denied access to the contact list, is swallowed, and the game goes
                            // on.
                            boolean saved = false;
                            PIM pim = PIM.getInstance();
                            ContactList contactList = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
                            Enumeration entries = contactList.items();
                            try {
                                // Stops at the first matching contact.
                                while (entries.hasMoreElements() && saved == false) {
                                    Contact contact = (Contact) entries.nextElement();
                                    String[] recE = contact.getStringArray(Contact.NAME, 0);
                                    // The length test comes before compareTo, and compareTo == 0
                                    // means an exact, case-sensitive match.
                                    int len = "SpaceInvaders HighScore".length();
                                    if (recE[Contact.NAME_FAMILY] != null) {
                                        String name = recE[Contact.NAME_FAMILY];
                                        if (name.length() == len) {
                                            if (name.compareTo("SpaceInvaders HighScore") == 0) {
                                                saved = true;
                                                if (contactList.isSupportedArrayElement(Contact.NAME, Contact.NAME_GIVEN)) {
                                                    // Given-name format: 'HiScore', the score with one
                                                    // leading 0 below 10000, then HiScore % 256 as a
                                                    // check value. For example, 5230 gives 'HiScore0' +
                                                    // 5230 + 110 = HiScore05230110, and 12000 gives
                                                    // HiScore12000224. Intro reads it back by position.
                                                    if (HiScore < 10000) {
                                                        recE[Contact.NAME_GIVEN] = "HiScore0" + HiScore + (HiScore % 256);
                                                    } else {
                                                        recE[Contact.NAME_GIVEN] = "HiScore" + HiScore + (HiScore % 256);
                                                    }
                                                }
                                                contact.setStringArray(Contact.NAME, 0, Contact.ATTR_NONE, recE);
                                                contact.commit();
                                            }
                                        }
                                    }
                                    // Runs for every contact examined, not only for a matching
                                    // one.
                                    try {
                                        gameDesign.getHighScore().setVisible(false);
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                            }
                            try {
                                // No matching contact: a new one is created with a NAME array of
                                // the list's stringArraySize, where only the given and family
                                // names are filled.
                                if (saved == false) {
                                    // create new contact
                                    Contact contact = contactList.createContact();
                                    // create the contact item array
                                    String[] recE = new String[contactList.stringArraySize(Contact.NAME)];
                                    if (HiScore < 10000) {
                                        recE[Contact.NAME_GIVEN] = "HiScore0" + HiScore + (HiScore % 256);
                                    } else {
                                        recE[Contact.NAME_GIVEN] = "HiScore" + HiScore + (HiScore % 256);
                                    }
                                    recE[Contact.NAME_FAMILY] = "SpaceInvaders HighScore";
                                    contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, recE);
                                    contact.commit();
                                }
                            } finally {
                                // Closed also when creating or committing the new contact throws.
                                contactList.close();
                            }

                        } catch (Exception ex) {
                        }

                    } // New HiScore
                    // Puts tile 11 at row 18, column 0, after the game-over pause.
                    gameDesign.getPlatthings().setCell(0, 18, 11);
                    lm.paint(G, 0, 0);
                    flushGraphics(0, 0, getWidth(), getHeight());
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Waits in 1-second steps until fire is released, so a press still held from play doesn't
        // start a new game at once in NextGame.
        while ((getKeyStates() & FIRE_PRESSED) != 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Out of lives: all bombs and shots are hidden, and the restart loop below runs until fire
        // starts a new game.
        if (Live < 1) {
            Rocket1.setVisible(false);
            Rocket2.setVisible(false);
            Rocket3.setVisible(false);
            Rocket4.setVisible(false);
            Rocket5.setVisible(false);
            Laser1.setVisible(false);
            Laser2.setVisible(false);

            // Each pass shows the score table and waits in NextGame. If still idle, it shows the
            // title and waits again. PowerOff becomes false only when a game has started.
            while (PowerOff) {
                spriteSchildkroete.setVisible(false);
                ShowAllInvaders(false);
                try {
                    gameDesign.getPlatthings().setVisible(false);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    gameDesign.getTitelsrite().setVisible(false);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    gameDesign.getScoretable2().setVisible(true);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                ShowScore(G);
                lm.paint(G, 0, 0);
                flushGraphics(0, 0, getWidth(), getHeight());
                PowerOff = NextGame();
                if (PowerOff) {
                    try {
                        gameDesign.getTitelsrite().setVisible(true);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        gameDesign.getScoretable2().setVisible(false);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        gameDesign.getPlatthings().setVisible(false);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    ShowScore(G);
                    lm.paint(G, 0, 0);
                    flushGraphics(0, 0, getWidth(), getHeight());
                    PowerOff = NextGame();
                }
            }

        } else {
            // Lives left: normal frame again and back to x 32 on the current row, while the
            // formation, bombs and shots keep their state.
            spriteSchildkroete.setFrame(0);
            spriteSchildkroete.setPosition(32, spriteSchildkroete.getY());
        }
    }

    /**
     * Runs once from run before the main loop. It shows the optional address-book notice and loads
     * the high score, shows the title for 2 seconds and the score table for 2 seconds, and then
     * sets up the game scene. There the invaders are reset, spriteSchildkroete goes to x 112 and
     * its animation task is scheduled.
     */
    private void Intro() {
        Graphics G = getGraphics();
        // Black bar across the top 20 pixels, and white set for the text drawn after it.
        G.setColor(0x000000);
        G.drawRect(0, 0, getWidth(), 20);
        G.fillRect(1, 1, getWidth() - 1, 19);
        G.setColor(0xffffff);
        if (bTryHighScore) {
            try {
                gameDesign.getTitelsrite().setVisible(false);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            G.setColor(0x000000);
            G.fillRect(0, 0, getWidth(), getHeight());
            G.setColor(0xffffff);
            G.drawString("The Highscore will", 20, 30, 0);
            G.drawString("be saved and loaded", 10, 50, 0);
            G.drawString("from the Adressbook as", 0, 70, 0);
            G.drawString("'SpaceInvaders Highscore'.", 0, 90, 0);

            G.drawString("Data Acces has to be", 10, 120, 0);
            G.drawString("enabled within the", 20, 140, 0);
            G.drawString("options menu.", 40, 160, 0);

            G.drawString("press fire to continue", 0, 190, 0);
            flushGraphics(0, 0, getWidth(), getHeight());
            // Polls every 100 ms until fire, GAME_C or GAME_D is pressed.
            while ((getKeyStates() & FIRE_PRESSED) == 0 && (getKeyStates() & GAME_C_PRESSED) == 0 && (getKeyStates() & GAME_D_PRESSED) == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                gameDesign.getTitelsrite().setVisible(true);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            lm.paint(G, 0, 0);
            flushGraphics(0, 0, getWidth(), getHeight());
            try {
                boolean loaded = false;
                PIM pim = PIM.getInstance();
                // Looks for the same contact GameOver writes. HiScore is set to 1001 before each
                // contact and overwritten when a match is found; if the scan ends without a valid
                // record it becomes 5000 below.
                ContactList contactList = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
                Enumeration entries = contactList.items();
                try {
                    while (entries.hasMoreElements() && loaded == false) {
                        HiScore = 1001;
                        Contact cnt = (Contact) entries.nextElement();
                        String[] recE = cnt.getStringArray(Contact.NAME, 0);
                        int len = "SpaceInvaders HighScore".length();
                        if (recE[Contact.NAME_FAMILY] != null) {
                            String name = recE[Contact.NAME_FAMILY];
                            if (name.length() == len) {
                                if (name.compareTo("SpaceInvaders HighScore") == 0) {
                                    loaded = true;

                                    // Reads five digits from positions 7 to 11 and the check value
                                    // from position 12 on. For example, 'HiScore05230110' gives
                                    // the digits 0, 5, 2, 3, 0, so HiScore is 5230, and the check
                                    // '110' equals 5230 % 256, so the value is kept. A mismatch or
                                    // parse error falls back to 5000.
                                    String hiscore = recE[Contact.NAME_GIVEN];
                                    int l = hiscore.length();
                                    char[] scoreascii = new char[l];
                                    for (int i = 7; i < l; i++) {
                                        scoreascii[i - 7] = hiscore.charAt(i);
                                    }
                                    HiScore = 0;
                                    // Builds the number digit by digit as (((d0 * 10 + d1) * 10 +
                                    // d2) * 10 + d3) * 10 + d4, where each char minus 48, the code
                                    // of '0', is its digit value.
                                    for (int ix = 0; ix <= 4; ix++) {
                                        HiScore += scoreascii[ix] - 48;
                                        if (ix < 4) {
                                            HiScore *= 10;
                                        }
                                    }
                                    try {
                                        String s = hiscore.substring(12);
                                        if (s.length() > 0) {
                                            int hiCtrl = Integer.parseInt(s);
                                            if (hiCtrl != HiScore % 256) {
                                                loaded = false;
                                                HiScore = 5000;   // hiscore illegal - not loaded
                                            } else {
                                                bHighScoreLoaded = true;
                                            }
                                        } else {
                                            // No check value after position 12, so the record
                                            // counts as not loaded.
                                            loaded = false;
                                        }
                                    } catch (Exception ex) {
                                        loaded = false;
                                        HiScore = 5000;   // hiscore illegal - not loaded
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                // No valid record: default 5000, and bHighScoreLoaded is still set, so GameOver
                // may store a first record later.
                if (loaded == false) {
                    HiScore = 5000;
                    bHighScoreLoaded = true;
                }
                contactList.close();
            } catch (Exception ex) {
                // The contact list could not be opened or read: 5000, and bHighScoreLoaded is not
                // set here, so nothing is written at game over.
                HiScore = 5000;
            }
        }

        // ShowScore here both writes the digits and runs one game tick.
        ShowScore(G);
        lm.paint(G, 0, 0);
        flushGraphics(0, 0, getWidth(), getHeight());
        PlayOrigSound(true, 4);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        try {
            gameDesign.getTitelsrite().setVisible(false);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            gameDesign.updateLayerManagerForScorescene(lm);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        lm.paint(G, 0, 0);
        flushGraphics(0, 0, getWidth(), getHeight());
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        try {
            gameDesign.getScoretable2().setVisible(false);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            gameDesign.updateLayerManagerForJayajay(lm);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        ShowAllInvaders(false);
        // Level is 1 before the formation is placed and shown, so the three Level-1 invaders stay
        // hidden when ShowAllInvaders(true) runs below.
        Level = 1;
        MoveInvaders(x, y);
        ShowAllInvaders(false);
        Ufo1.setVisible(false);
        Ufo2.setVisible(false);
        Ufo3.setVisible(false);

        Rocket1.setVisible(false);
        Rocket2.setVisible(false);
        Rocket3.setVisible(false);
        Rocket4.setVisible(false);
        Rocket5.setVisible(false);

        try {
            gameDesign.getSOS().setVisible(false);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            gameDesign.getSos2().setVisible(false);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            gameDesign.getHundred().setVisible(false);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Centres spriteSchildkroete at 240 / 2 - 8 = 112.
        spriteSchildkroete.setPosition(240 / 2 - 8, spriteSchildkroete.getY());
        lm.paint(G, 0, 0);
        flushGraphics(0, 0, getWidth(), getHeight());
        // The task starts with moving false, so it skips every tick until forward, backward or
        // setMoving(true) is called on it.
        spriteSKAnimator = new SpriteAnimationTask(this, spriteSchildkroete, true);
        timer.scheduleAtFixedRate(spriteSKAnimator, 0, gameDesign.Schildkroeteseq001Delay);


        try {
            gameDesign.getPlattfront().setVisible(true);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        try {
            // Clears row 11, columns 3 to 9, the cells that NextGame and GameOver use for their
            // screens.
            for (int i = 0; i < 7; i++) {
                gameDesign.getPlattfront().setCell(3 + i, 11, 0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Level = 1;
        bNewHighScore = false;
        ShowAllInvaders(true);
        lm.paint(G, 0, 0);
        flushGraphics(0, 0, getWidth(), getHeight());

    }

    /**
     * Game thread: Intro once, then one frame per pass until stop sets interrupted. Each frame
     * handles fire (edge-triggered), gravity and left and right movement, and a formation step
     * when the rhythm counter runs out. Then both laser state machines run with their hit tests,
     * followed by the contact test, the ShowScore tick, painting and a sleep of 30 - 2 * Level ms.
     * GameOver can block inside a frame for seconds, or, with no lives left, until a new game
     * starts.
     */
    public void run() {
        Graphics G = getGraphics();
        // aFire is true when the fire keys were up in the previous frame. A shot needs a fresh
        // press, so holding fire shoots only once.
        boolean aFire = true;
        Intro();
        while (!interrupted) {
            int keyStates = getKeyStates();
            boolean swi = ((keyStates & FIRE_PRESSED) != 0 || (keyStates & GAME_C_PRESSED) != 0 || (keyStates & GAME_D_PRESSED) != 0);
            if (!swi) {
                aFire = true;
            } else { // Fire pressed
                if (aFire) {
                    // Laser1 has priority, and Laser2 fires only when Laser1 is not ready. Both
                    // start 4 pixels right of and below spriteSchildkroete's top-left.
                    if (ShotModus == 2) {
                        Shotx = spriteSchildkroete.getX() + 4;
                        Shoty = spriteSchildkroete.getY() + 4;
                        this.Laser1.setPosition(Shotx, Shoty);
                        Laser1.setVisible(true);
                        Laser1.setFrame(0);
                        ShotModus = 0;
                        PlayOrigSound(true, 0);
                    } else if (ShotModus2 == 2) {
                        Shotx2 = spriteSchildkroete.getX() + 4;
                        Shoty2 = spriteSchildkroete.getY() + 4;
                        this.Laser2.setPosition(Shotx2, Shoty2);
                        Laser2.setVisible(true);
                        Laser2.setFrame(0);
                        ShotModus2 = 0;
                        PlayOrigSound(true, 0);
                    }
                }
                aFire = false;
            }
            if (HumpCtr < 1) {
                HumpCtr = 1;
            }

            // Gravity: try moving down by HumpCtr. On collision the move is undone and the step
            // reset to 1; otherwise the next frame falls one pixel further. A free fall therefore
            // covers 1, 3, 6 and 10 pixels after 1, 2, 3 and 4 frames.
            spriteSchildkroete.setPosition(spriteSchildkroete.getX(), spriteSchildkroete.getY() + HumpCtr);
            if (spriteCollides(spriteSchildkroete)) {
                spriteSchildkroete.setPosition(spriteSchildkroete.getX(), spriteSchildkroete.getY() - HumpCtr);
                if (HumpCtr > 1) {
                    HumpCtr = 1;
                }
            } else {
                HumpCtr++;
            }
            // Left moves only while x is above 16. If the 3-pixel move collides, it is undone and
            // a step up 3 pixels and left 1 pixel is tried instead, so low ledges can be climbed;
            // if that collides too it is undone.
            swi = (((keyStates & LEFT_PRESSED) != 0) || ((keyStates & GAME_A_PRESSED) != 0));
            if (swi) {
                if (spriteSchildkroete.getX() > 16) {
                    spriteSchildkroete.move(-SPEED, 0);
                    if (spriteCollides(spriteSchildkroete)) {
                        spriteSchildkroete.move(SPEED, 0);
                        spriteSchildkroete.setPosition(spriteSchildkroete.getX() - 1, spriteSchildkroete.getY() - 3);
                        if (spriteCollides(spriteSchildkroete)) {
                            spriteSchildkroete.setPosition(spriteSchildkroete.getX() + 1, spriteSchildkroete.getY() + 3);
                        }
                    }
                }
            }
            // Right has no x limit of its own, and spriteCollides stops it at tlBase's right edge.
            // It uses the same climbing fallback as left.
            if ((keyStates & RIGHT_PRESSED) != 0 || ((keyStates & GAME_B_PRESSED) != 0)) {
                spriteSchildkroete.move(SPEED, 0);
                if (spriteCollides(spriteSchildkroete)) {
                    spriteSchildkroete.move(-SPEED, 0);
                    spriteSchildkroete.setPosition(spriteSchildkroete.getX() + 1, spriteSchildkroete.getY() - 3);
                    if (spriteCollides(spriteSchildkroete)) {
                        spriteSchildkroete.setPosition(spriteSchildkroete.getX() - 1, spriteSchildkroete.getY() + 3);
                    }
                }
            }
            // One formation step every maxrythmus + 2 frames, as described at rythmus.
            if (rythmus++ > maxrythmus) {
                rythmus = 0;
                switch (modus) {
                    case 0: {
                        // Descent target y = (Lvl - 1) * 16 + 36 with Lvl capped at 9: 36 at Level
                        // 1 and 164 at Level 9. From NextLevel's y 12 that is six 4-pixel steps at
                        // Level 1, and the next step switches to sideways movement.
                        int Lvl = Level;
                        if (Level > 9) {
                            Lvl = 9;
                        }
                        if (y < (Lvl - 1) * 16 + 36) {
                            y += 4;
                        } else {
                            modus++;
                        }
                        Animation++;
                        break;
                    }
                    case 1: {
                        // At an edge the formation steps back, turns and speeds up: first a
                        // shorter interval, then a wider stride up to 8. It also drops 16 pixels,
                        // and if that takes it more than 16 pixels below spriteSchildkroete's top
                        // it wraps to y 16 instead.
                        if (!InvaderCollide()) {
                            x -= dwx;
                        } else {
                            x += dwx;
                            modus = 2;
                            if (maxrythmus > 0) {
                                maxrythmus--;        // Invader wird immer schneller
                            } else {
                                dwx++;
                            }
                            if (dwx > 8) {
                                dwx = 8;
                            }
                            y += 16;
                            if (y > spriteSchildkroete.getY() + 16) {
                                y = 16;
                            }
                        }
                        break;
                    }
                    // Mirror of case 1 for rightward movement.
                    case 2: {
                        if (!InvaderCollide()) {
                            x += dwx;
                        } else {
                            x -= dwx;
                            modus = 1;
                            if (maxrythmus > 0) {
                                maxrythmus--;        // Invader wird immer schneller
                            } else {
                                dwx++;
                            }
                            if (dwx > 8) {
                                dwx = 8;
                            }
                            y += 16;
                            if (y > spriteSchildkroete.getY() + 16) {
                                y = 16;
                            }
                        }
                        break;
                    }
                }
                MoveInvaders(x, y);
            }
            switch (ShotModus) {
                case 0: {
                    // In flight the laser rises 16 pixels per frame. Past -16 it is removed and
                    // the explosion is shown at y 8. Between 0 and -16 it is drawn at y 4, so it
                    // can still hit targets near the top for one more frame.
                    Shoty -= 16;
                    if (Shoty < -16) {
                        Laser1.setVisible(false);
                        Expl.setPosition(Shotx, 8);
                        Expl.setVisible(true);
                        ShotModus = 1;
                    } else {
                        int laserY = Shoty;
                        if (laserY < 0) {
                            laserY = 4;
                        }
                        Laser1.setPosition(Shotx, laserY);
                        // The hit test runs after each laser's move, so one frame can run
                        // CollideWithInvaders twice.
                        CollideWithInvaders();
                    }
                    break;
                }
                case 1: {
                    ShotModus = 3;
                    break;
                }
                case 3: {
                    Expl.setVisible(false);
                    ShotModus = 2;
                    break;
                }
                default: {
                    break;
                }
            }
            // The same states for Laser2.
            switch (ShotModus2) {
                case 0: {
                    Shoty2 -= 16;
                    if (Shoty2 < -16) {
                        Laser2.setVisible(false);
                        Expl.setPosition(Shotx2, 8);
                        Expl.setVisible(true);
                        ShotModus2 = 1;
                    } else {
                        int laserY = Shoty2;
                        if (laserY < 0) {
                            laserY = 4;
                        }
                        Laser2.setPosition(Shotx2, laserY);
                        CollideWithInvaders();
                    }
                    break;
                }
                case 1: {
                    ShotModus2 = 3;
                    break;
                }
                case 3: {
                    Expl.setVisible(false);
                    ShotModus2 = 2;
                    break;
                }
                default: {
                    break;
                }
            }
            // Counts down the getHundred display that starts when Ufo2 is shot.
            if (HundredCtr > 0) {
                HundredCtr--;
                if (HundredCtr == 0) {
                    try {
                        gameDesign.getHundred().setVisible(false);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Contact is tested before ShowScore moves the bombs, so a bomb's new position is
            // tested in the next frame.
            CollideWithSpaceship();
            ShowScore(G);
            lm.paint(G, 0, 0);
            flushGraphics(0, 0, getWidth(), getHeight());
            try {
                // Frame delay of 30 - 2 * Level ms: 28 at Level 1 and 12 at Level 9.
                Thread.sleep(30 - (Level * 2));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Ends the sound thread's loop and the animation timer.
        Live = -1;
        timer.cancel();
    }

    /**
     * Requests sound phase 0 to 13. Each phase maps to one WAV resource below, phases 12 and 13
     * share one, and any other value gets a default. The first call starts the single sound
     * thread, and later calls only leave the phase in NowPlaying for it. Clips never overlap: a
     * request waits until the current clip ends, and only the newest waiting request is played.
     */
    void PlayOrigSound(final boolean repeats, final int phase) {
        try {
            // ThreadCtr is 0 only while no sound thread runs, at start or after the previous one
            // has ended.
            if (ThreadCtr == 0) {
                ThreadCtr++;
                new Thread(new Runnable() { //   run the time consuming activity in a separate thread
                    public void run() {
                        try {
                            // Closes a player left open when an earlier thread ended.
                            if (player != null) {
                                player.stop();
                                player.close();
                                player = null;
                                is = null;
                            }
                            NowPlaying = phase;
                            // Runs until Live is negative (stop or the end of run); between clips
                            // it checks for a request every 40 ms.
                            while (Live >= 0) {
                                if (NowPlaying >= 0) {

                                    switch (NowPlaying) {
                                        case 0: {
                                            is = getClass().getResourceAsStream("/audio/Piuh1M.wav"); //Load soundfile
                                            break;
                                        }
                                        case 1: {
                                            is = getClass().getResourceAsStream("/audio/bop1M.wav"); //Load soundfile
                                            break;
                                        }
                                        case 2: {
                                            is = getClass().getResourceAsStream("/audio/bop2M.wav"); //Load soundfile
                                            break;
                                        }
                                        case 3: {
                                            is = getClass().getResourceAsStream("/audio/bop3M.wav"); //Load soundfile
                                            break;
                                        }
                                        case 4: {
                                            is = getClass().getResourceAsStream("/audio/siblitzl.wav"); //Load soundfile
                                            break;
                                        }
                                        case 5: {
                                            is = getClass().getResourceAsStream("/audio/Laser1M2.wav"); //Load soundfile
                                            break;
                                        }
                                        case 6: {
                                            is = getClass().getResourceAsStream("/audio/gameoverM.wav"); //Load soundfile
                                            break;
                                        }
                                        case 7: {
                                            is = getClass().getResourceAsStream("/audio/sos1.wav"); //Load soundfile
                                            break;
                                        }
                                        case 8: {
                                            is = getClass().getResourceAsStream("/audio/ufo1M.wav"); //Load soundfile
                                            break;
                                        }
                                        case 9: {
                                            is = getClass().getResourceAsStream("/audio/Ufo1b.wav"); //Load soundfile
                                            break;
                                        }
                                        case 10: {
                                            is = getClass().getResourceAsStream("/audio/Ufo2.wav"); //Load soundfile
                                            break;
                                        }
                                        case 11: {
                                            is = getClass().getResourceAsStream("/audio/sos2.wav"); //Load soundfile
                                            break;
                                        }
                                        case 12:
                                        case 13: {
                                            is = getClass().getResourceAsStream("/audio/SlengTeng.wav"); //Load soundfile
                                            break;
                                        }
                                        default: {
                                            is = getClass().getResourceAsStream("/audio/bop3.wav"); //Load soundfile
                                            break;
                                        }
                                    }
                                    // Each clip gets a new Player created from a new resource
                                    // stream.
                                    player = Manager.createPlayer(is, "audio/x-wav");

                                    // Phase 12 plays 7 times, phase 13 three times and every other
                                    // phase once.
                                    if (NowPlaying == 12) {
                                        player.setLoopCount(7);
                                    } else {
                                        player.setLoopCount(1);
                                    }

                                    if (NowPlaying == 13) {
                                        player.setLoopCount(3);
                                    }
                                    // The request is cleared before playing, so requests made
                                    // during playback wait in NowPlaying and play after this clip.
                                    NowPlaying = -1;
                                    player.prefetch();
                                    player.start();
                                    // Polls every 20 ms until the player leaves STARTED, which
                                    // happens once all its loops are done.
                                    while (player.getState() == Player.STARTED) { //Loop while player is playing..
                                        Thread.sleep(20);
                                    }
                                    player.stop();
                                    player.close();
                                    player = null;
                                    is = null;
                                } else {
                                    Thread.sleep(40);
                                }
                            }

                        } catch (Exception e) {

                            // Any exception ends this thread after the player is closed; the next
                            // PlayOrigSound call starts a new thread once ThreadCtr is back at 0.
                            if (player != null) {
                                player.close(); //close player no matter what occurred
                                player = null;
                                is = null;
                            }

                        }
                        ThreadCtr--;
                    }
                }).start();
            } else if (NowPlaying != 13) {
                // A waiting phase-13 request is never replaced; any other waiting request is
                // replaced by the newest one.
                NowPlaying = phase;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Ends run's loop after the current frame, and run then cancels the animation timer; Live = -1
     * ends the sound thread after its current clip.
     */
    public void stop() {
        interrupted = true;
        Live = -1;
    }

    /**
     * Timer task that steps a sprite's frame on each tick, forward or backward, while moving is
     * true.
     */
    private static class SpriteAnimationTask extends TimerTask {

        private boolean moving;
        private boolean forward = true;
        private Sprite sprite;
        private final DemoGameCanvas canvas;

        /**
         * Starts paused with moving false; the forward argument only sets the direction.
         */
        public SpriteAnimationTask(DemoGameCanvas gc, Sprite sprite, boolean forward) {
            canvas = gc;
            moving = false;
            this.forward = true;
            this.sprite = sprite;
            this.forward = forward;
        }

        public void run() {
            if (!moving) {
                return;
            }
            if (forward) {
                sprite.nextFrame();
            } else {
                sprite.prevFrame();
            }
        }

        public void forward() {
            forward = true;
            moving = true;
        }

        public void backward() {
            forward = false;
            moving = true;
        }

        public void setMoving(boolean flag) {
            moving = flag;
        }
    }

    /**
     * Timer task that cycles one animated tile of a tiled layer through the tile indices in
     * sequence, one step per tick.
     */
    private static class TileAnimationTask extends TimerTask {

        private boolean moving;
        private boolean forward = true;
        private TiledLayer tiledLayer;
        private int animatedTileIndex;
        private int[] sequence;
        private int sequenceIndex;
        private final DemoGameCanvas canvas;

        /**
         * Starts moving, with sequenceIndex at 0.
         */
        public TileAnimationTask(DemoGameCanvas gc, TiledLayer tiledLayer, int animatedTileIndex, int[] sequence, boolean forward) {
            canvas = gc;
            moving = true;
            this.forward = true;
            this.tiledLayer = tiledLayer;
            this.animatedTileIndex = animatedTileIndex;
            this.sequence = sequence;
            this.forward = forward;
        }

        /**
         * Steps sequenceIndex before applying it, so the first tick shows sequence[1]. For
         * example, a sequence of length 3 shows entries 1, 2, 0, 1 forward and 2, 1, 0, 2
         * backward, wrapping at both ends.
         */
        public void run() {
            if (!moving) {
                return;
            }
            if (forward) {
                ++sequenceIndex;
                if (sequenceIndex >= sequence.length) {
                    sequenceIndex = 0;
                }
            } else {
                --sequenceIndex;
                if (sequenceIndex < 0) {
                    sequenceIndex = sequence.length - 1;
                }
            }
            tiledLayer.setAnimatedTile(animatedTileIndex, sequence[sequenceIndex]);
        }

        public void forward() {
            forward = true;
            moving = true;
        }

        public void backward() {
            forward = false;
            moving = true;
        }

        public void setMoving(boolean flag) {
            moving = flag;
        }
    }
}
