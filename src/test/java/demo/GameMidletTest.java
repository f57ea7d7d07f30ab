/*
 * Checks the MIDlet from start-up, and the high score it keeps as a contact in the address book
 * through the PIM contacts API, which these tests point at a file through the pim.contacts
 * property. One game at class set-up plays to a beaten high score and leaves the saved file. Each
 * test then gets a fresh empty file and no PIM version property, so the game skips the address
 * book unless a test sets that property again. A saved score is a contact whose given name is
 * HiScore, the score in five digits, then the score modulo 256 as a check value.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.util.MIDletThread;

public class GameMidletTest {

    /**
     * Keeps the first save for the whole class, while the per-test folder below is replaced for
     * each test.
     */
    @ClassRule
    public static TemporaryFolder written = new TemporaryFolder();

    /**
     * The address book as the game wrote it on its first beaten high score: the game's own marker
     * contact, which the other tests start from.
     */
    private static File firstSave;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void theGameSavesItsFirstHighScore() throws Exception {
        firstSave = new File(written.getRoot(), "contacts.properties");
        // GameMidlet reads this property once, in startApp, to turn on the high-score address
        // book, so it must be set before the Phone starts.
        System.setProperty("pim.contacts", firstSave.getPath());
        System.setProperty("microedition.pim.version", "1.0");
        Phone phone = new Phone().passNotice().inGame();
        // 12340 beats the default 5000, so the empty address book gets its first contact. Waiting
        // for the save lets the other tests copy a complete file.
        loseTheLastLifeWith(phone, 12340);
        Phone.await("the save", () -> !savedScores().isEmpty());
    }

    @Before
    public void emptyAddressBook() {
        // Each test's own empty file. With the version property cleared, a game started now leaves
        // the address book alone.
        System.setProperty("pim.contacts", folder.getRoot() + "/contacts.properties");
        System.clearProperty("microedition.pim.version");
    }

    @Test
    public void startShowsTheTitleTheScoreTableThenTheGame() throws Exception {
        Phone phone = new Phone();
        Sprite title = phone.designSprite("getTitelsrite");
        Sprite scoreTable = phone.designSprite("getScoretable2");
        // The placeholder pictures: the title purple, the score table teal, the player yellow.
        Phone.await("the title", () -> phone.pixel(120, 96) == 0x800080);
        Phone.await("the score table", () -> !title.isVisible() && phone.pixel(120, 96) == 0x008080);
        phone.inGame();
        // (120, 280) lies inside the player's 16 px frame once it rests at x 112, y 272.
        Phone.await("the player drawn", () -> phone.pixel(120, 280) == 0xffff00);

        assertEquals(52, Phone.visibleInvaders(phone.canvas));
        assertEquals(1, phone.number("Level"));
        assertEquals("level 1's pace", 10, phone.number("maxrythmus"));
        assertTrue(phone.sprite("spriteSchildkroete").isVisible());
        assertFalse(scoreTable.isVisible());
        TiledLayer things = phone.layer("getPlatthings");
        assertArrayEquals(new int[]{0, 0, 12, 13, 0, 12, 13, 0, 12, 13, 0, 12, 13, 0, 0}, Phone.cells(things, 15, 0, 14));
        assertArrayEquals(new int[]{0, 0, 23, 24, 0, 23, 24, 0, 23, 24, 0, 23, 24, 0, 0}, Phone.cells(things, 16, 0, 14));
        assertEquals(3, phone.number("Live"));
        assertArrayEquals(new int[]{1, 21, 21, 11, 11}, Phone.cells(things, 18, 0, 4));
        // Score 0 and high score 5000: tile 4 is digit 0, tile 56 digit 5.
        TiledLayer front = phone.layer("getPlattfront");
        assertArrayEquals(new int[]{4, 4, 4, 4, 4}, Phone.cells(front, 0, 0, 4));
        assertArrayEquals(new int[]{4, 56, 4, 4, 4}, Phone.cells(front, 0, 9, 13));
    }

    @Test
    public void noticeWaitsForFireThenTheSavedHighScoreIsLoaded() throws Exception {
        useTheFirstSave();
        System.setProperty("microedition.pim.version", "1.0");
        Phone phone = new Phone();
        Sprite title = phone.designSprite("getTitelsrite");
        // After 1.5 s the notice is still up and the title is hidden. Until Fire passes the
        // notice, HiScore keeps the default 5000 and the save is not yet read.
        Thread.sleep(1500);
        assertFalse("the notice hides the title", title.isVisible());
        assertEquals(5000, phone.number("HiScore"));

        phone.passNotice().inGame();
        assertEquals(12340, phone.number("HiScore"));
        assertArrayEquals(new int[]{5, 6, 7, 8, 4}, Phone.cells(phone.layer("getPlattfront"), 0, 9, 13));
    }

    @Test
    public void aRecordWhoseCheckValueFailsGives5000() throws Exception {
        useTheFirstSave();
        changeTheGivenName("HiScore1234053"); // 12340 % 256 = 52
        System.setProperty("microedition.pim.version", "1.0");
        Phone phone = new Phone();
        phone.passNotice().inGame();
        assertEquals(5000, phone.number("HiScore"));
    }

    @Test
    public void aBeatenHighScoreUpdatesTheAddressBookAndTheNextStartLoadsIt() throws Exception {
        useTheFirstSave();
        changeTheGivenName("HiScore05100236"); // 5100 % 256 = 236
        System.setProperty("microedition.pim.version", "1.0");
        Phone phone = new Phone().passNotice().inGame();
        // 6000 beats the 5100 now on record, so game over must bring the high-score picture and
        // rewrite the save.
        loseTheLastLifeWith(phone, 6000);
        Phone.await("the high-score picture", () -> phone.pixel(120, 96) == 0x804000);
        // 6000 % 256 = 112; the marker contact is updated, not added again.
        Phone.await("the save", () -> savedScores().equals(Arrays.asList("HiScore06000112")));

        // A second game started on the same address book must load the 6000 at once.
        Phone next = new Phone().passNotice().inGame();
        assertEquals(6000, next.number("HiScore"));
    }

    @Test
    public void aFirstHighScoreOfFiveDigitsIsSavedAsANewContact() throws Exception {
        // Saved by theGameSavesItsFirstHighScore into an empty address book.
        useTheFirstSave();
        assertEquals(Arrays.asList("HiScore1234052"), savedScores()); // 12340 % 256 = 52
    }

    @Test
    public void destroyAppEndsTheGameLoopAndTheSoundThread() throws Exception {
        Phone phone = new Phone().inGame();
        MIDletBridge.getMIDletAccess(phone.midlet).destroyApp(true);
        // No running threads means both the game loop and the sound thread have ended. Runde then
        // stays fixed and Live reads -1.
        Phone.await("the end of the game's threads", () -> !MIDletThread.hasRunningThreads(MIDletBridge.getMIDletContext(phone.midlet)));
        int tick = phone.number("Runde");
        Thread.sleep(300);
        assertEquals(tick, phone.number("Runde"));
        assertEquals(-1, phone.number("Live"));
    }

    private static void loseTheLastLifeWith(Phone phone, int score) throws Exception {
        phone.set("Score", Integer.valueOf(score));
        // Waiting until HiScore follows the set score makes sure the new high score is taken
        // before the last life goes.
        Phone.await("the new high score", () -> phone.number("HiScore") == score);
        phone.set("Live", Integer.valueOf(1));
        phone.bombPlayer();
    }

    private void useTheFirstSave() throws Exception {
        // Copies the class's saved file to this test's path. Files.copy fails if the target
        // already exists, which the fresh folder rules out.
        Files.copy(firstSave.toPath(), new File(System.getProperty("pim.contacts")).toPath());
    }

    private static void changeTheGivenName(String givenName) throws Exception {
        ContactList contacts = PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
        // Only the first contact is edited, and the copied save holds just the game's marker
        // contact. Its given name is replaced and committed.
        Contact contact = (Contact) contacts.items().nextElement();
        String[] name = contact.getStringArray(Contact.NAME, 0);
        name[Contact.NAME_GIVEN] = givenName;
        contact.setStringArray(Contact.NAME, 0, Contact.ATTR_NONE, name);
        contact.commit();
        contacts.close();
    }

    /**
     * The given names of all contacts, which only the game writes: the saved scores.
     */
    private static List<String> savedScores() throws Exception {
        List<String> scores = new ArrayList<String>();
        ContactList contacts = PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
        for (Enumeration items = contacts.items(); items.hasMoreElements();) {
            scores.add(((Contact) items.nextElement()).getStringArray(Contact.NAME, 0)[Contact.NAME_GIVEN]);
        }
        return scores;
    }
}
