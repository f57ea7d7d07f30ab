/*
 * Plays the running game through the Phone helper. Each test starts a new game, presses, taps and
 * releases keys, reads and sets the canvas's fields by name, and polls with await until the
 * expected state appears. Sprites and tiled layers come back as the live objects, so a test can
 * move the player, drop a bomb or change a tile while the game thread runs, then watch the game
 * react. Fixed sleeps check that something does not happen within that time.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

/**
 * The game as it runs on its own thread after the MIDlet's start. Level 0, where a test sets it,
 * drops no bombs, so that none takes a life in the middle of the test.
 */
public class DemoGameCanvasTest {

    /**
     * The right stop is x 224, which is the 240 px screen less the 16 px frame, and holding the
     * key for another 100 ms must not push past it. From y 200 the player must drop to 272, where
     * its bottom meets the ground row at y 288.
     */
    @Test
    public void playerMovesStopsAtTheEdgesClimbsAStepAndFalls() throws Exception {
        Phone phone = new Phone().inGame();
        phone.set("Level", Integer.valueOf(0));
        Sprite player = phone.sprite("spriteSchildkroete");
        phone.press(Canvas.RIGHT);
        Phone.await("the right edge", () -> player.getX() == 224);
        Thread.sleep(100);
        phone.release(Canvas.RIGHT);
        Thread.sleep(100);
        assertEquals(224, player.getX());

        player.setPosition(224, 200);
        Phone.await("the fall onto the ground", () -> player.getY() == 272);

        // A wall one tile high right of the player: it blocks the player on the ground, but from
        // 2 px above its top the player climbs onto it, and falls when it is gone.
        TiledLayer things = phone.layer("getPlatthings");
        // Cell (14, 17) spans x 224 to 240 and y 272 to 288, directly against the right side of a
        // player standing on the ground at x 208.
        player.setPosition(208, 272);
        things.setCell(14, 17, 11);
        phone.tap(Canvas.GAME_B);
        assertEquals(208, player.getX());
        phone.press(Canvas.GAME_B);
        player.setPosition(208, 258);
        // 256 is the wall's top at 272 less the player's 16 px height.
        Phone.await("the top of the wall", () -> player.getY() == 256);
        phone.release(Canvas.GAME_B);
        things.setCell(14, 17, 0);
        Phone.await("the fall from the wall", () -> player.getY() == 272);

        phone.press(Canvas.GAME_A);
        // Any left stop from 14 to 16 is accepted, but the player must then hold still for 100 ms.
        Phone.await("the left edge", () -> player.getX() <= 16);
        int x = player.getX();
        Thread.sleep(100);
        assertEquals(x, player.getX());
        assertTrue(x > 16 - 3);
    }

    /**
     * One press must score exactly one hit of 10 and leave 51 of the 52 starting invaders.
     * ShotModus 2 marks the laser as ready, and its staying at 2 while fire is still held shows
     * that a held key does not fire again.
     */
    @Test
    public void fireShootsOncePerPressAndAHitScoresWithAnExplosion() throws Exception {
        Phone phone = new Phone().inGame();
        phone.set("Level", Integer.valueOf(0));
        Sprite explosion = phone.sprite("Expl");
        phone.press(Canvas.FIRE);
        Phone.await("a hit with its explosion", () -> explosion.isVisible());
        assertEquals("the bottom row is hit first", 10, phone.number("Score"));
        assertEquals(51, Phone.visibleInvaders(phone.canvas));
        Phone.await("the laser ready again", () -> phone.number("ShotModus") == 2);
        Thread.sleep(100);
        assertEquals("fire held shoots once", 2, phone.number("ShotModus"));
        phone.release(Canvas.FIRE);
        Thread.sleep(80);

        // A hit on invaders that show their second frame, the formation held still meanwhile.
        phone.set("maxrythmus", Integer.valueOf(1000));
        Thread.sleep(100);
        Phone.showFrame(phone.canvas, 1);
        phone.tap(Canvas.FIRE);
        Phone.await("a hit in the second frame", () -> phone.number("Score") > 10);
        // The tick count is recorded and must rise again, which shows the game loop carries on
        // after a hit on an invader showing its second frame.
        int tick = phone.number("Runde");
        Phone.await("the game going on", () -> phone.number("Runde") > tick);
        Phone.await("the laser ready again", () -> phone.number("ShotModus") == 2);

        // The second laser flies only while the first one does.
        phone.tap(Canvas.FIRE);
        // GAME_D is tapped while the first laser is still flying. ShotModus2 at 0 marks the second
        // laser as in flight.
        phone.tap(Canvas.GAME_D);
        Phone.await("the second laser", () -> phone.number("ShotModus2") == 0);

        Phone.await("both lasers ready", () -> phone.number("ShotModus") == 2 && phone.number("ShotModus2") == 2);
        // With ShowAllInvaders called with false, the GAME_C shot misses, so its explosion must
        // appear at the top, at y 8 and at the shot's own x.
        Phone.call(phone.canvas, "ShowAllInvaders", Boolean.FALSE);
        phone.tap(Canvas.GAME_C);
        Phone.await("the explosion of the missed shot at the top", () -> explosion.isVisible() && explosion.getY() == 8);
        assertEquals(phone.number("Shotx"), explosion.getX());
    }

    /**
     * The opening descent must end at y 36 with modus 1, and the march then goes left. Reaching
     * the left edge drops the formation 16 px to 52, switches modus to 2 and lowers maxrythmus by
     * one.
     */
    @Test
    public void formationDescendsMarchesAndTurnsLowerAndFasterAtAnEdge() throws Exception {
        Phone phone = new Phone().inGame();
        Phone.await("the end of the descent", () -> phone.number("modus") == 1);
        assertEquals(36, phone.number("y"));
        int x = phone.number("x");
        Phone.await("the march to the left", () -> phone.number("x") < x);
        int pace = phone.number("maxrythmus");
        Phone.await("the turn at the left edge, 16 px lower", () -> phone.number("y") == 52);
        assertEquals(2, phone.number("modus"));
        assertEquals(pace - 1, phone.number("maxrythmus"));
    }

    @Test
    public void bombsFallFromTheFormationWearTheBunkersAndAreShotDown() throws Exception {
        Phone phone = new Phone().inGame();
        Sprite[] bombs = {phone.sprite("Rocket1"), phone.sprite("Rocket2"), phone.sprite("Rocket3"), phone.sprite("Rocket4"), phone.sprite("Rocket5")};
        Phone.await("a bomb", () -> bombs[0].isVisible());
        assertTrue("dropped by an invader", Phone.invaderAbove(phone.canvas, bombs[0]));
        int y = bombs[0].getY();
        Phone.await("the fall", () -> bombs[0].getY() > y);
        // Level is left at its start value until a falling bomb has been seen; setting it to 0
        // then stops new bombs so the placed ones below are the only ones.
        phone.set("Level", Integer.valueOf(0));
        Phone.await("the last bomb gone", () -> Arrays.stream(bombs).noneMatch(Sprite::isVisible));

        TiledLayer things = phone.layer("getPlatthings");
        // At x 24 the 16 px bomb covers x 24 to 40, which overlaps column 2 (x 32 to 48) of the
        // first bunker. From y 200 it falls into row 15 at y 240, whose tile must change from 12
        // to 67.
        bombs[0].setPosition(24, 200);
        bombs[0].setVisible(true);
        Phone.await("a bomb wearing the top of the first bunker", () -> things.getCell(2, 15) == 67 && !bombs[0].isVisible());

        Sprite player = phone.sprite("spriteSchildkroete");
        // x 96 lines the player up with column 6, the right half of the second bunker, so its shot
        // meets the bottom cell (6, 16) first, whose tile must change from 24 to 79.
        player.setPosition(96, 272);
        phone.tap(Canvas.FIRE);
        Phone.await("a laser wearing the bottom of the second bunker", () -> things.getCell(6, 16) == 79);

        player.setPosition(112, 272);
        // A bomb directly above the player at x 112 meets the rising shot. Live still being 3
        // afterwards shows the bomb never reached the player.
        bombs[1].setPosition(112, 150);
        bombs[1].setVisible(true);
        phone.tap(Canvas.FIRE);
        Phone.await("the bomb shot down", () -> !bombs[1].isVisible());
        Thread.sleep(100);
        assertEquals(3, phone.number("Live"));
    }

    @Test
    public void aSaucerCrossesEvery500Ticks() throws Exception {
        Phone phone = new Phone().inGame();
        Sprite ufo1 = phone.sprite("Ufo1");
        Sprite ufo2 = phone.sprite("Ufo2");
        // With Runde at 499, the next tick reaches 500 and Ufo2 must appear moving right. With
        // Ufostufe set to 1, tick 1000 must instead bring Ufo1 moving left and reset Ufostufe to
        // 0.
        phone.set("Runde", Integer.valueOf(499));
        Phone.await("Ufo2", () -> ufo2.isVisible());
        int x = ufo2.getX();
        Phone.await("Ufo2 moving right", () -> ufo2.getX() > x);
        assertFalse(ufo1.isVisible());

        phone.set("Ufostufe", Integer.valueOf(1));
        phone.set("Runde", Integer.valueOf(999));
        Phone.await("Ufo1 from the right", () -> ufo1.isVisible() && ufo1.getX() > 200);
        int x1 = ufo1.getX();
        Phone.await("Ufo1 moving left", () -> ufo1.getX() < x1);
        assertEquals(0, phone.number("Ufostufe"));
    }

    @Test
    public void aBombOnThePlayerCostsALifeAfterAPause() throws Exception {
        Phone phone = new Phone().inGame();
        phone.set("Level", Integer.valueOf(0));
        Sprite player = phone.sprite("spriteSchildkroete");
        phone.bombPlayer();
        TiledLayer things = phone.layer("getPlatthings");
        Phone.await("two lives shown", () -> Arrays.equals(new int[]{20, 21, 11, 11, 11}, Phone.cells(things, 18, 0, 4)));
        assertEquals(2, phone.number("Live"));
        // Frame 1 is shown after the hit, and the tick count must stand still for a full second.
        // The restart puts the player back at x 32 with frame 0, and then the ticks resume.
        assertEquals(1, player.getFrame());
        int tick = phone.number("Runde");
        Thread.sleep(1000);
        assertEquals("paused", tick, phone.number("Runde"));
        Phone.await("the restart", () -> player.getX() == 32);
        assertEquals(0, player.getFrame());
        Phone.await("the game going on", () -> phone.number("Runde") > tick);
    }

    @Test
    public void passing5000PointsGivesAnExtraLife() throws Exception {
        Phone phone = new Phone().inGame();
        phone.set("Level", Integer.valueOf(0));
        phone.set("Score", Integer.valueOf(4990));
        // From 4990, one bottom-row hit of 10 reaches 5000. Up to 20 shots, 300 ms apart, allow
        // for misses, and the loop stops once the score gets there.
        for (int shot = 0; shot < 20 && phone.number("Score") < 5000; shot++) {
            phone.tap(Canvas.FIRE);
            Thread.sleep(300);
        }
        TiledLayer things = phone.layer("getPlatthings");
        Phone.await("four lives shown", () -> Arrays.equals(new int[]{2, 21, 21, 21, 11}, Phone.cells(things, 18, 0, 4)));
        assertEquals(4, phone.number("Live"));
    }

    @Test
    public void clearingTheFormationBringsUfo3ThenTheNextLevel() throws Exception {
        Phone phone = new Phone().inGame();
        TiledLayer things = phone.layer("getPlatthings");
        // A worn tile in the first bunker, so the test can check that the next level restores it
        // to 12.
        things.setCell(2, 15, 71);
        Sprite ufo3 = phone.sprite("Ufo3");
        Sprite sos = phone.designSprite("getSOS");
        Sprite sos2 = phone.designSprite("getSos2");
        // 55 hits, the whole formation, is what sets off Ufo3. It rises from y 208, and each SOS
        // marker must appear once the saucer has climbed to the marker's height, 170 and then 70.
        phone.set("Treffer", Integer.valueOf(55));
        Phone.await("Ufo3", () -> ufo3.isVisible());
        Phone.await("the first SOS marker", () -> sos.isVisible());
        assertTrue(ufo3.getY() <= 170);
        Phone.await("the second SOS marker", () -> sos2.isVisible());
        assertTrue(ufo3.getY() <= 70);
        Phone.await("the next level with the bunkers rebuilt", () -> phone.number("Level") == 2 && things.getCell(2, 15) == 12);
        assertFalse(ufo3.isVisible() || sos.isVisible() || sos2.isVisible());
        assertEquals(55, Phone.visibleInvaders(phone.canvas));
        // Level 1 runs at 10, so the new level is two steps faster.
        assertEquals("faster", 8, phone.number("maxrythmus"));

        // x 34 is just right of column 1 (x 16 to 32), where row 17 holds pickup 31. Walking left
        // onto it must raise Level to 3 and clear the cell.
        phone.sprite("spriteSchildkroete").setPosition(34, 272);
        phone.press(Canvas.LEFT);
        Phone.await("the pickup's level", () -> phone.number("Level") == 3);
        assertEquals(0, things.getCell(1, 17));
    }

    @Test
    public void gameOverShowsTheAttractScreensUntilFireStartsANewGame() throws Exception {
        Phone phone = new Phone().inGame();
        // With one life left and a score of 100, the bomb ends the game. Columns 4 to 8 of row 11
        // must then show the game-over tiles, followed by the score table and the title, with the
        // invaders and the player hidden.
        phone.set("Score", Integer.valueOf(100));
        phone.set("Live", Integer.valueOf(1));
        phone.bombPlayer();
        TiledLayer front = phone.layer("getPlattfront");
        Phone.await("the game-over text", () -> Arrays.equals(new int[]{15, 16, 17, 18, 19}, Phone.cells(front, 11, 4, 8)));
        Sprite title = phone.designSprite("getTitelsrite");
        Sprite scoreTable = phone.designSprite("getScoretable2");
        Phone.await("the score table", () -> scoreTable.isVisible() && !title.isVisible());
        assertEquals(0, Phone.visibleInvaders(phone.canvas));
        Phone.await("the title", () -> title.isVisible() && !scoreTable.isVisible());
        assertFalse(phone.sprite("spriteSchildkroete").isVisible());

        // Fire on the title must reset the score, lives, level, the 52 invaders and the lives row
        // to their starting values.
        phone.press(Canvas.FIRE);
        Phone.await("the new game", () -> phone.number("Score") == 0);
        phone.release(Canvas.FIRE);
        assertFalse(title.isVisible());
        assertEquals(3, phone.number("Live"));
        assertEquals(1, phone.number("Level"));
        assertEquals(52, Phone.visibleInvaders(phone.canvas));
        assertTrue(phone.sprite("spriteSchildkroete").isVisible());
        TiledLayer things = phone.layer("getPlatthings");
        Phone.await("three lives", () -> Arrays.equals(new int[]{1, 21, 21, 11, 11}, Phone.cells(things, 18, 0, 4)));
    }
}
