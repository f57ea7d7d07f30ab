/*
 * Stand-in for the phone's contacts API (JSR-75), which the emulator does not have: only the
 * members the game calls. The contacts are kept in the plain file that the system property
 * pim.contacts names.
 */
package javax.microedition.pim;

import java.io.File;
import java.io.IOException;

public class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int READ_WRITE = 3;
    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public ContactList openPIMList(int pimListType, int mode) throws IOException {
        if (pimListType != CONTACT_LIST) {
            throw new IllegalArgumentException("only the contact list is kept");
        }
        String home = System.getProperty("user.home");
        return new ContactList(new File(System.getProperty("pim.contacts", home + "/.pim-contacts.properties")));
    }
}
