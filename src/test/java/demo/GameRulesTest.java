/*
 * Checks the game's rules for scoring, speed-up, bombs and bunkers, ufos, extra lives, the score
 * row and sound by calling the game's own methods on a canvas and reading its fields by name. One
 * Phone starts the emulator and game once for the class. Before each test, a new canvas is made
 * from the running canvas's class, its design is bound to the canvas's lm, and the player is
 * placed. A test places a laser or bomb, calls CollideWithInvaders or ShowScore once, and reads
 * the points as the change in Score.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game rests on, each stepped by hand on a canvas of the running game's own classes
 * that no thread runs, set to the game scene.
 */
public class GameRulesTest {

    /**
     * Shared by every test, so the emulator and the game it starts are set up once for the class.
     */
    private static Phone phone;
    /**
     * Replaced before each test, so fields one test sets on the canvas, such as Score, Treffer or
     * ThreadCtr, do not reach the next.
     */
    private Object game;
    /**
     * The canvas's gameDesign, whose getters give layers and sprites the tests read, such as
     * getHundred and getPlattfront.
     */
    private Object design;

    @BeforeClass
    public static void startThePhone() throws Exception {
        phone = new Phone();
    }

    @Before
    public void newGame() throws Exception {
        game = phone.newCanvas();
        design = Phone.get(game, "gameDesign");
        // Hands the new canvas's own lm to its design's updateLayerManagerForJayajay before any
        // sprite is read.
        Phone.call(design, "updateLayerManagerForJayajay", Phone.get(game, "lm"));
        // Puts the player at y 272, the same height Phone.inGame waits for in a running game.
        sprite("spriteSchildkroete").setPosition(112, 272);
    }

    @Test
    public void aHitScoresByTheInvadersRowAndOnlyTheFirstInvaderCounts() throws Exception {
        // The Invader1.. sprites give 10, Invader2.. give 20, and Invader3.. and InvaderJ5 give
        // 30.
        assertEquals(10, shoot(sprite("Invader110")));
        assertEquals(20, shoot(sprite("Invader201")));
        assertEquals(20, shoot(sprite("Invader210")));
        assertEquals(30, shoot(sprite("Invader301")));
        Sprite j5 = sprite("InvaderJ5");
        assertEquals(30, shoot(j5));
        // After these five hits the hit counter Treffer reads 8.
        assertEquals(3 + 5, number("Treffer"));
        assertFalse(j5.isVisible());
        assertFalse(sprite("Laser1").isVisible());
        assertEquals(1, number("ShotModus"));
        Sprite explosion = sprite("Expl");
        assertTrue(explosion.isVisible());
        // The explosion takes the hit invader's x.
        assertEquals(j5.getX(), explosion.getX());

        // A laser across two rows: the invader first in the game's order scores, the other stays.
        Sprite lower = sprite("Invader102");
        Sprite upper = sprite("Invader202");
        assertEquals(10, shoot(sprite("Laser1"), lower.getX() + 4, upper.getY() + 10));
        assertFalse(lower.isVisible());
        assertTrue(upper.isVisible());
    }

    @Test
    public void theFormationSpeedsUpAtTheHitCounts() throws Exception {
        // Starting Treffer at 9 makes the next hit cross the first step. That hit drops maxrythmus
        // from 1 to 0, and the hit after it leaves dwx at 2. A hit made with Treffer at 19 then
        // takes dwx to 3.
        Phone.set(game, "Treffer", Integer.valueOf(9));
        Phone.set(game, "maxrythmus", Integer.valueOf(1));
        shoot(sprite("Invader110"));
        assertEquals(0, number("maxrythmus"));
        shoot(sprite("Invader111"));
        assertEquals(2, number("dwx"));
        Phone.set(game, "Treffer", Integer.valueOf(19));
        shoot(sprite("Invader112"));
        assertEquals(3, number("dwx"));
    }

    @Test
    public void bombsComeFromTheFormationWearTheBunkersAndLasersShootThemDown() throws Exception {
        // Called with 4, GetNextInvader gives Invader113 while it is visible and Invader114 once
        // it is hidden.
        assertSame(sprite("Invader113"), Phone.call(game, "GetNextInvader", Integer.valueOf(4)));
        sprite("Invader113").setVisible(false);
        assertSame(sprite("Invader114"), Phone.call(game, "GetNextInvader", Integer.valueOf(4)));

        TiledLayer things = (TiledLayer) Phone.get(game, "tlThings");
        Sprite bomb = sprite("Rocket1");
        // Each drop at (24, 234) wears cell (2, 15) one step, 67 to 69 to 71 to empty, and uses up
        // the bomb.
        for (int tile : new int[]{67, 69, 71, 0}) {
            drop(bomb, 24, 234);
            assertEquals(tile, things.getCell(2, 15));
            assertFalse(bomb.isVisible());
        }
        for (int tile : new int[]{78, 80, 82, 0}) {
            drop(bomb, 24, 250);
            assertEquals(tile, things.getCell(2, 16));
        }
        things.setCell(2, 16, 63);
        drop(bomb, 24, 250);
        assertEquals("a bomb clears 63 at once", 0, things.getCell(2, 16));

        // Lasers wear the same chains; clearing the top tile leaves 64 below, which wears on.
        Sprite laser = sprite("Laser1");
        for (int tile : new int[]{68, 70, 72, 0}) {
            shoot(laser, 48, 240);
            assertEquals(tile, things.getCell(3, 15));
            assertFalse(laser.isVisible());
        }
        assertEquals(64, things.getCell(3, 16));
        for (int tile : new int[]{79, 81, 83, 0}) {
            shoot(laser, 48, 256);
            assertEquals(tile, things.getCell(3, 16));
        }

        // A laser that meets a falling bomb scores nothing but hides the bomb and sets ShotModus
        // to 1, as a hit on an invader does.
        bomb.setPosition(100, 150);
        bomb.setVisible(true);
        assertEquals(0, shoot(laser, 104, 150));
        assertFalse(bomb.isVisible());
        assertEquals(1, number("ShotModus"));
    }

    @Test
    public void ufo2Scores100AndBringsUfo1Worth500() throws Exception {
        // ShowAllInvaders is called with FALSE before Ufo2 is placed, so the shot's points come
        // from the ufo alone.
        Phone.call(game, "ShowAllInvaders", Boolean.FALSE);
        Sprite ufo2 = sprite("Ufo2");
        ufo2.setPosition(100, 24);
        ufo2.setVisible(true);
        assertEquals(100, shoot(ufo2));
        Sprite hundred = (Sprite) Phone.call(design, "getHundred");
        assertTrue(hundred.isVisible());
        // With Ufo2 at x 100, the hundred sprite shows 16 to its right, at 116.
        assertEquals(116, hundred.getX());
        assertEquals(1, number("Ufostufe"));

        // Runde at 499 makes the next ShowScore call swap the ufos: Ufo1 shows, Ufo2 hides and
        // Ufostufe goes back to 0.
        Phone.set(game, "Runde", Integer.valueOf(499));
        // The null is wrapped in an array so the varargs call passes one null argument instead of
        // a null argument list, which would fail in Phone.call on args.length.
        Phone.call(game, "ShowScore", new Object[]{null});
        Sprite ufo1 = sprite("Ufo1");
        assertTrue(ufo1.isVisible());
        assertFalse(ufo2.isVisible());
        assertEquals(0, number("Ufostufe"));
        assertEquals(500, shoot(ufo1));
    }

    @Test
    public void extraLivesComeOnceAt5000AndAt10000() throws Exception {
        TiledLayer things = (TiledLayer) Phone.get(game, "tlThings");
        // 4990 plus the 10 of an Invader1.. hit reaches 5000, which gives the extra life; the
        // second hit, at 5010, gives none.
        Phone.set(game, "Score", Integer.valueOf(4990));
        shoot(sprite("Invader110"));
        assertEquals(4, number("Live"));
        assertArrayEquals(new int[]{2, 21, 21, 21, 11}, Phone.cells(things, 18, 0, 4));
        shoot(sprite("Invader111"));
        assertEquals(4, number("Live"));
        // 9990 plus 10 reaches 10000, the second threshold, taking Live to 5.
        Phone.set(game, "Score", Integer.valueOf(9990));
        shoot(sprite("Invader112"));
        assertEquals(5, number("Live"));
        assertArrayEquals(new int[]{3, 21, 21, 21, 21}, Phone.cells(things, 18, 0, 4));
    }

    @Test
    public void theScoreRowShowsScoreAndHighScoreDigits() throws Exception {
        TiledLayer front = (TiledLayer) Phone.call(design, "getPlattfront");
        Phone.set(game, "Score", Integer.valueOf(1270));
        Phone.set(game, "HiScore", Integer.valueOf(98760));
        Phone.call(game, "ShowScore", new Object[]{null});
        // Digits 0-4 are tiles 4-8, digits 5-9 tiles 56-60; the units column is a fixed 0.
        assertArrayEquals(new int[]{4, 5, 6, 58, 4}, Phone.cells(front, 0, 0, 4));
        assertArrayEquals(new int[]{60, 59, 58, 57, 4}, Phone.cells(front, 0, 9, 13));

        // 99000 beats the high score of 98760, so ShowScore copies it to HiScore, and columns 9 to
        // 12 show 9, 9, 0, 0 as tiles 60, 60, 4, 4.
        Phone.set(game, "Score", Integer.valueOf(99000));
        Phone.call(game, "ShowScore", new Object[]{null});
        assertEquals(99000, number("HiScore"));
        assertArrayEquals(new int[]{60, 60, 4, 4}, Phone.cells(front, 0, 9, 12));
    }

    @Test
    public void theSoundThreadKeepsTheLatestRequestAndEndsWithTheGame() throws Exception {
        Phone.set(game, "ThreadCtr", Integer.valueOf(1)); // as while the thread plays a clip
        // While ThreadCtr is 1, a request only sets NowPlaying: 8 replaces 5, but 4 does not
        // replace a pending 13.
        sound(5);
        sound(8);
        assertEquals(8, number("NowPlaying"));
        sound(13);
        sound(4);
        assertEquals("a pending 13 stays", 13, number("NowPlaying"));

        // With ThreadCtr at 0, a request starts the sound thread, which sets it to 1. After stop,
        // it must fall back to 0 within Phone.await's 30 seconds.
        Phone.set(game, "ThreadCtr", Integer.valueOf(0));
        sound(0);
        assertEquals(1, number("ThreadCtr"));
        Phone.call(game, "stop");
        Phone.await("the end of the sound thread", () -> number("ThreadCtr") == 0);

        // Each listed clip must be a resource under /audio next to DemoGameCanvas that AudioSystem
        // reads as WAVE.
        for (String clip : new String[]{"Piuh1M", "bop1M", "bop2M", "bop3M", "siblitzl", "Laser1M2", "gameoverM", "sos1", "ufo1M", "Ufo1b", "Ufo2", "sos2", "SlengTeng"}) {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(DemoGameCanvas.class.getResource("/audio/" + clip + ".wav"));
            assertEquals(AudioFileFormat.Type.WAVE, format.getType());
        }
    }

    private Sprite sprite(String name) throws Exception {
        return (Sprite) Phone.get(game, name);
    }

    /**
     * Unboxes an Integer field of the test's canvas, so the field must hold an Integer and not
     * null.
     */
    private int number(String name) throws Exception {
        return ((Integer) Phone.get(game, name)).intValue();
    }

    /**
     * Requests a sound phase through PlayOrigSound, with TRUE as its first argument.
     */
    private void sound(int phase) throws Exception {
        Phone.call(game, "PlayOrigSound", Boolean.TRUE, Integer.valueOf(phase));
    }

    /**
     * One game tick with the bomb at the given place.
     */
    private void drop(Sprite bomb, int x, int y) throws Exception {
        // The bomb is placed and shown before the step, so ShowScore sees it at this spot on the
        // same call.
        bomb.setPosition(x, y);
        bomb.setVisible(true);
        Phone.call(game, "ShowScore", new Object[]{null});
    }

    /**
     * Shoots the target with the first laser; returns the points.
     */
    private int shoot(Sprite target) throws Exception {
        // Aims 4 pixels right of the target's left edge, at its top: an invader at (40, 60) gets
        // the laser at (44, 60).
        return shoot(sprite("Laser1"), target.getX() + 4, target.getY());
    }

    private int shoot(Sprite laser, int x, int y) throws Exception {
        int score = number("Score");
        laser.setPosition(x, y);
        laser.setVisible(true);
        Phone.call(game, "CollideWithInvaders");
        // Only the points added by this one collision step are returned, so an earlier Score set
        // by the test does not count.
        return number("Score") - score;
    }
}
