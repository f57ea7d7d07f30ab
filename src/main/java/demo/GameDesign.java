/*
 * Builds, caches and lays out the game's layers: pictures loaded from /images by name, sprites
 * keyed by a layer name, and three 15 x 20 tiled layers of 16 px tiles that cover 240 x 320 px.
 * The getters share two caches, so sprites cut from one picture share a single Image. The scene
 * methods place these same objects into a caller's LayerManager and set their position and
 * visibility afresh on each call. Because the tiled layers are shared, tile changes made during
 * play show in every scene.
 */
package demo;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The game's sprites, tiled layers and scenes. Each getter creates its object on the first call
 * and returns the same one afterwards. The images are blank placeholders.
 */
public class GameDesign {

    /**
     * Milliseconds between the player's animation frames.
     */
    public int Schildkroeteseq001Delay = 200;
    /**
     * Image cache keyed by file name without path or extension. For example, I1, I101 to I119, J1
     * and J2 all draw on the one invader1 entry.
     */
    private final Hashtable images = new Hashtable();
    /**
     * Sprite cache keyed by layer name, not image name, so each name gets its own Sprite with its
     * own frame and position even where the picture is shared. Tiled layers are kept in the fields
     * below instead.
     */
    private final Hashtable layers = new Hashtable();
    /**
     * The same sprite is also in the sprites table; this field only records that the one-time
     * hiding in getUfo3 has been done.
     */
    private Sprite Ufo3;
    /**
     * Each tiled layer is built on first use, and every scene method hands out these same
     * instances.
     */
    private TiledLayer Plattbase;
    private TiledLayer Platthings;
    private TiledLayer Plattfront;

    /**
     * Loads /images/<name>.png on the first request and caches it. A failed load throws before the
     * put, so nothing is cached and the next call tries again.
     */
    private Image image(String name) throws IOException {
        Image image = (Image) images.get(name);
        if (image == null) {
            image = Image.createImage("/images/" + name + ".png");
            images.put(name, image);
        }
        return image;
    }

    /**
     * Returns the cached sprite if the name is already present, so the image and frame size only
     * matter on the first call; a later call with other sizes still gets the first sprite. MIDP's
     * Sprite constructor rejects an image whose width or height is not a multiple of the frame
     * size.
     */
    private Sprite sprite(String name, String imageName, int frameWidth, int frameHeight) throws IOException {
        Sprite sprite = (Sprite) layers.get(name);
        if (sprite == null) {
            sprite = new Sprite(image(imageName), frameWidth, frameHeight);
            layers.put(name, sprite);
        }
        return sprite;
    }

    /**
     * Builds a new 15-column, 20-row layer on each call, so callers keep the result. The grid is
     * given row by row while setCell takes the column first, hence the swapped indices. Cells the
     * grid leaves out keep tile 0, the empty cell; getPlatthings passes 19 rows, so row 19 stays
     * empty. A row longer than 15 entries makes setCell throw.
     */
    private TiledLayer tiledLayer(String imageName, int[][] cells) throws IOException {
        TiledLayer layer = new TiledLayer(15, 20, image(imageName), 16, 16);
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                layer.setCell(col, row, cells[row][col]);
            }
        }
        return layer;
    }

    /**
     * Appends the layer below those already in the scene. A layer that is already there is
     * removed first, as MIDP's append does; the emulator's would add it twice.
     */
    private void append(LayerManager lm, Layer layer, int x, int y, boolean visible) {
        // Because of the removal, a layer already in the manager moves to the end rather than
        // keeping its old place, so calling a scene method again restores the order given there.
        // For a layer not yet added, remove has no effect.
        lm.remove(layer);
        // Position and visibility are reset on every call, so a scene method also puts back
        // objects that were moved or shown during play.
        layer.setPosition(x, y);
        layer.setVisible(visible);
        lm.append(layer);
    }

    public Sprite getSchildkroete() throws IOException {
        return sprite("Schildkroete", "schildkroete", 16, 16);
    }

    // The invader images hold their 16 x 16 frames in a square grid: the emulator's pixel-level
    // collision finds a frame by the grid's rows where painting finds it by its columns.
    public Sprite getI1() throws IOException {
        return sprite("I1", "invader1", 16, 16);
    }

    public Sprite getI2() throws IOException {
        return sprite("I2", "invader2", 16, 16);
    }

    public Sprite getI3() throws IOException {
        return sprite("I3", "invader3", 16, 16);
    }

    public Sprite getI101() throws IOException {
        return sprite("I101", "invader1", 16, 16);
    }

    public Sprite getI102() throws IOException {
        return sprite("I102", "invader1", 16, 16);
    }

    public Sprite getI103() throws IOException {
        return sprite("I103", "invader1", 16, 16);
    }

    public Sprite getI104() throws IOException {
        return sprite("I104", "invader1", 16, 16);
    }

    public Sprite getI105() throws IOException {
        return sprite("I105", "invader1", 16, 16);
    }

    public Sprite getI106() throws IOException {
        return sprite("I106", "invader1", 16, 16);
    }

    public Sprite getI107() throws IOException {
        return sprite("I107", "invader1", 16, 16);
    }

    public Sprite getI108() throws IOException {
        return sprite("I108", "invader1", 16, 16);
    }

    public Sprite getI109() throws IOException {
        return sprite("I109", "invader1", 16, 16);
    }

    public Sprite getI110() throws IOException {
        return sprite("I110", "invader1", 16, 16);
    }

    public Sprite getI111() throws IOException {
        return sprite("I111", "invader1", 16, 16);
    }

    public Sprite getI112() throws IOException {
        return sprite("I112", "invader1", 16, 16);
    }

    public Sprite getI113() throws IOException {
        return sprite("I113", "invader1", 16, 16);
    }

    public Sprite getI114() throws IOException {
        return sprite("I114", "invader1", 16, 16);
    }

    public Sprite getI115() throws IOException {
        return sprite("I115", "invader1", 16, 16);
    }

    public Sprite getI116() throws IOException {
        return sprite("I116", "invader1", 16, 16);
    }

    public Sprite getI117() throws IOException {
        return sprite("I117", "invader1", 16, 16);
    }

    public Sprite getI118() throws IOException {
        return sprite("I118", "invader1", 16, 16);
    }

    public Sprite getI119() throws IOException {
        return sprite("I119", "invader1", 16, 16);
    }

    public Sprite getI201() throws IOException {
        return sprite("I201", "invader2", 16, 16);
    }

    public Sprite getI202() throws IOException {
        return sprite("I202", "invader2", 16, 16);
    }

    public Sprite getI203() throws IOException {
        return sprite("I203", "invader2", 16, 16);
    }

    public Sprite getI204() throws IOException {
        return sprite("I204", "invader2", 16, 16);
    }

    public Sprite getI205() throws IOException {
        return sprite("I205", "invader2", 16, 16);
    }

    public Sprite getI206() throws IOException {
        return sprite("I206", "invader2", 16, 16);
    }

    public Sprite getI207() throws IOException {
        return sprite("I207", "invader2", 16, 16);
    }

    public Sprite getI208() throws IOException {
        return sprite("I208", "invader2", 16, 16);
    }

    public Sprite getI209() throws IOException {
        return sprite("I209", "invader2", 16, 16);
    }

    public Sprite getI210() throws IOException {
        return sprite("I210", "invader2", 16, 16);
    }

    public Sprite getI211() throws IOException {
        return sprite("I211", "invader2", 16, 16);
    }

    public Sprite getI212() throws IOException {
        return sprite("I212", "invader2", 16, 16);
    }

    public Sprite getI213() throws IOException {
        return sprite("I213", "invader2", 16, 16);
    }

    public Sprite getI214() throws IOException {
        return sprite("I214", "invader2", 16, 16);
    }

    public Sprite getI215() throws IOException {
        return sprite("I215", "invader2", 16, 16);
    }

    public Sprite getI216() throws IOException {
        return sprite("I216", "invader2", 16, 16);
    }

    public Sprite getI217() throws IOException {
        return sprite("I217", "invader2", 16, 16);
    }

    public Sprite getI218() throws IOException {
        return sprite("I218", "invader2", 16, 16);
    }

    public Sprite getI219() throws IOException {
        return sprite("I219", "invader2", 16, 16);
    }

    public Sprite getI301() throws IOException {
        return sprite("I301", "invader3", 16, 16);
    }

    public Sprite getI302() throws IOException {
        return sprite("I302", "invader3", 16, 16);
    }

    public Sprite getI303() throws IOException {
        return sprite("I303", "invader3", 16, 16);
    }

    public Sprite getI304() throws IOException {
        return sprite("I304", "invader3", 16, 16);
    }

    public Sprite getI305() throws IOException {
        return sprite("I305", "invader3", 16, 16);
    }

    public Sprite getI306() throws IOException {
        return sprite("I306", "invader3", 16, 16);
    }

    public Sprite getI307() throws IOException {
        return sprite("I307", "invader3", 16, 16);
    }

    public Sprite getI308() throws IOException {
        return sprite("I308", "invader3", 16, 16);
    }

    public Sprite getI309() throws IOException {
        return sprite("I309", "invader3", 16, 16);
    }

    public Sprite getJ1() throws IOException {
        return sprite("J1", "invader1", 16, 16);
    }

    public Sprite getJ2() throws IOException {
        return sprite("J2", "invader1", 16, 16);
    }

    public Sprite getJ3() throws IOException {
        return sprite("J3", "invader2", 16, 16);
    }

    public Sprite getJ4() throws IOException {
        return sprite("J4", "invader2", 16, 16);
    }

    public Sprite getJ5() throws IOException {
        return sprite("J5", "invader3", 16, 16);
    }

    /**
     * Lasers, saucers, bombs and markers come in sets that share one picture, but each has its own
     * Sprite, so each one moves and shows frames on its own. The laser frames are only 4 px wide.
     */
    public Sprite getLaser() throws IOException {
        return sprite("Laser", "laser", 4, 16);
    }

    public Sprite getLaser2() throws IOException {
        return sprite("Laser2", "laser", 4, 16);
    }

    public Sprite getUfo1() throws IOException {
        return sprite("Ufo1", "ufo", 20, 16);
    }

    public Sprite getUfo2() throws IOException {
        return sprite("Ufo2", "ufo", 20, 16);
    }

    /**
     * Hidden from its creation, as the game scene has it, so that the title's tick leaves it alone.
     */
    public Sprite getUfo3() throws IOException {
        // The sprite is hidden only when it is created; after that its visibility is left to
        // callers, and updateLayerManagerForJayajay hides it again when it places it.
        if (Ufo3 == null) {
            Ufo3 = sprite("Ufo3", "ufo", 20, 16);
            Ufo3.setVisible(false);
        }
        return Ufo3;
    }

    public Sprite getRocket1() throws IOException {
        return sprite("Rocket1", "rocket", 16, 16);
    }

    public Sprite getRocket2() throws IOException {
        return sprite("Rocket2", "rocket", 16, 16);
    }

    public Sprite getRocket3() throws IOException {
        return sprite("Rocket3", "rocket", 16, 16);
    }

    public Sprite getRocket4() throws IOException {
        return sprite("Rocket4", "rocket", 16, 16);
    }

    public Sprite getRocket5() throws IOException {
        return sprite("Rocket5", "rocket", 16, 16);
    }

    public Sprite getExpl() throws IOException {
        return sprite("Expl", "expl", 16, 16);
    }

    public Sprite getSOS() throws IOException {
        return sprite("SOS", "sos", 32, 16);
    }

    public Sprite getSos2() throws IOException {
        return sprite("Sos2", "sos", 32, 16);
    }

    public Sprite getHundred() throws IOException {
        return sprite("Hundred", "hundred", 24, 16);
    }

    public Sprite getTitelsrite() throws IOException {
        return sprite("Titelsrite", "titel", 240, 160);
    }

    public Sprite getScoretable2() throws IOException {
        return sprite("Scoretable2", "scoretable", 240, 160);
    }

    public Sprite getHighScore() throws IOException {
        return sprite("HighScore", "highscore", 240, 160);
    }

    /**
     * The background: one tile in every cell.
     */
    public TiledLayer getPlattbase() throws IOException {
        // Not built through tiledLayer: a single tile, taken from its own image named base, fills
        // all 15 x 20 cells.
        if (Plattbase == null) {
            Plattbase = new TiledLayer(15, 20, image("base"), 16, 16);
            Plattbase.fillCells(0, 0, 15, 20, 1);
        }
        return Plattbase;
    }

    /**
     * The four bunkers in rows 15 and 16, the pickup 31 in row 17, and the ground in row 18 with
     * the lives indicator for three lives in its columns 0 to 4.
     */
    public TiledLayer getPlatthings() throws IOException {
        // The bunker columns 2-3, 5-6, 8-9 and 11-12 start at x 32, 80, 128 and 176. Row 15 starts
        // at y 240 and the ground row 18 at y 288, so a 16 px sprite resting on the ground has y
        // 272.
        if (Platthings == null) {
            Platthings = tiledLayer("tiles", new int[][]{
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 12, 13, 0, 12, 13, 0, 12, 13, 0, 12, 13, 0, 0},
                {0, 0, 23, 24, 0, 23, 24, 0, 23, 24, 0, 23, 24, 0, 0},
                {0, 31, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {1, 21, 21, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11}
            });
        }
        return Platthings;
    }

    /**
     * The score row (score digits in columns 0 to 3, high score digits in columns 9 to 12, each
     * followed by a fixed 0) and the opening message in row 11.
     */
    public TiledLayer getPlattfront() throws IOException {
        if (Plattfront == null) {
            // Row 0 sits at y 0 and row 11 at y 176. Only twelve rows are given, so rows 12 to 19
            // stay empty.
            Plattfront = tiledLayer("tiles", new int[][]{
                {4, 4, 4, 4, 4, 0, 0, 0, 0, 4, 4, 4, 4, 4, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 73, 74, 75, 84, 85, 86, 87, 0, 0, 0, 0, 0}
            });
        }
        return Plattfront;
    }

    /**
     * The three attract screens share one layout: the picture on top, then the score and message
     * layer, then the background. Layers added by another scene stay in the manager ahead of these
     * and paint over them unless hidden.
     */
    public void updateLayerManagerForTitelscene(LayerManager lm) throws IOException {
        // The picture is one 240 x 160 frame; placed at y 16 it ends at y 176, exactly where row
        // 11 begins, so it covers neither the score row nor the row-11 message.
        append(lm, getTitelsrite(), 0, 16, true);
        append(lm, getPlattfront(), 0, 0, true);
        append(lm, getPlattbase(), 0, 0, true);
    }

    /**
     * The same order and positions as the title scene. A title sprite added earlier stays in the
     * manager above the score table, so it must be hidden for the table to show.
     */
    public void updateLayerManagerForScorescene(LayerManager lm) throws IOException {
        append(lm, getScoretable2(), 0, 16, true);
        append(lm, getPlattfront(), 0, 0, true);
        append(lm, getPlattbase(), 0, 0, true);
    }

    public void updateLayerManagerForGrats(LayerManager lm) throws IOException {
        append(lm, getHighScore(), 0, 16, true);
        append(lm, getPlattfront(), 0, 0, true);
        append(lm, getPlattbase(), 0, 0, true);
    }

    /**
     * The game: the player above the ground, the formation in its rows from the top (columns 16
     * px and rows 20 px apart), and the hidden lasers, explosion, saucers, bombs and markers.
     */
    public void updateLayerManagerForJayajay(LayerManager lm) throws IOException {
        // Appended first, so the player paints above every other layer. y 256 is 16 px above the
        // ground height of 272.
        append(lm, getSchildkroete(), 112, 256, true);
        // Five rows of eleven, 55 sprites, listed from the top: one row of invader3, two rows of
        // invader2, then two of invader1. A getter's number does not give its row: I210 to I219
        // sit in row 1 while I201 to I209 sit in row 2, and the J sprites end each row in column
        // 10.
        Sprite[][] formation = {
            {getI3(), getI301(), getI302(), getI303(), getI304(), getI305(), getI306(), getI307(), getI308(), getI309(), getJ5()},
            {getI210(), getI211(), getI212(), getI213(), getI214(), getI215(), getI216(), getI217(), getI218(), getI219(), getJ4()},
            {getI2(), getI201(), getI202(), getI203(), getI204(), getI205(), getI206(), getI207(), getI208(), getI209(), getJ3()},
            {getI1(), getI101(), getI102(), getI103(), getI104(), getI105(), getI106(), getI107(), getI108(), getI109(), getJ1()},
            {getI110(), getI111(), getI112(), getI113(), getI114(), getI115(), getI116(), getI117(), getI118(), getI119(), getJ2()}
        };
        for (int row = 0; row < formation.length; row++) {
            for (int col = 0; col < formation[row].length; col++) {
                // Columns run from x 32 (col 0) to x 192 (col 10), so the formation spans x 32 to
                // 208; the rows sit at y 0, 20, 40, 60 and 80.
                append(lm, formation[row][col], 32 + 16 * col, 20 * row, true);
            }
        }
        // Everything that moves starts hidden. Only the saucers, the score marker and the SOS
        // markers get a set start height (24, 208, 170, 70); the others start at 0, 0 and must be
        // placed before they are shown.
        append(lm, getLaser(), 0, 0, false);
        append(lm, getLaser2(), 0, 0, false);
        append(lm, getExpl(), 0, 0, false);
        append(lm, getUfo1(), 0, 24, false);
        append(lm, getUfo2(), 0, 24, false);
        append(lm, getUfo3(), 0, 208, false);
        append(lm, getRocket1(), 0, 0, false);
        append(lm, getRocket2(), 0, 0, false);
        append(lm, getRocket3(), 0, 0, false);
        append(lm, getRocket4(), 0, 0, false);
        append(lm, getRocket5(), 0, 0, false);
        append(lm, getHundred(), 0, 24, false);
        append(lm, getSOS(), 16, 170, false);
        append(lm, getSos2(), 16, 70, false);
        // Appended last, the three tiled layers paint beneath everything else: front over things,
        // and things over the base.
        append(lm, getPlattfront(), 0, 0, true);
        append(lm, getPlatthings(), 0, 0, true);
        append(lm, getPlattbase(), 0, 0, true);
    }
}
