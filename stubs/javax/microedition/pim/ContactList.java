/*
 * Stand-in for the phone's contacts API (JSR-75), which the emulator does not have: only the
 * members the game calls. The list is read from its file when opened and written back whole on
 * each commit, one property "contact.field.element" per string.
 */
package javax.microedition.pim;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ContactList {

    private final File file;
    private final Vector contacts = new Vector();

    ContactList(File file) throws IOException {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        Properties stored = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            stored.load(in);
        } finally {
            in.close();
        }
        for (Enumeration names = stored.propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            int dot = name.indexOf('.');
            int lastDot = name.lastIndexOf('.');
            int index = Integer.parseInt(name.substring(0, dot));
            Integer field = Integer.valueOf(name.substring(dot + 1, lastDot));
            while (contacts.size() <= index) {
                contacts.addElement(new Contact(this));
            }
            Hashtable fields = ((Contact) contacts.elementAt(index)).fields;
            String[] value = (String[]) fields.get(field);
            if (value == null) {
                value = new String[stringArraySize(field.intValue())];
                fields.put(field, value);
            }
            value[Integer.parseInt(name.substring(lastDot + 1))] = stored.getProperty(name);
        }
    }

    /**
     * Unlike JSR-75, where items can throw PIMException, this stub never throws here.
     */
    public Enumeration items() {
        return ((Vector) contacts.clone()).elements();
    }

    public Contact createContact() {
        return new Contact(this);
    }

    public int stringArraySize(int stringArrayField) {
        if (stringArrayField != Contact.NAME) {
            throw new IllegalArgumentException("only the name is kept");
        }
        return 5;
    }

    public boolean isSupportedArrayElement(int stringArrayField, int stringArrayElement) {
        return stringArrayField == Contact.NAME && stringArrayElement >= 0 && stringArrayElement < 5;
    }

    /**
     * The body is empty, so this list keeps working after close. In JSR-75, methods of a closed
     * list throw PIMException.
     */
    public void close() {
    }

    void commit(Contact contact) throws IOException {
        if (!contacts.contains(contact)) {
            contacts.addElement(contact);
        }
        Properties stored = new Properties();
        for (int index = 0; index < contacts.size(); index++) {
            Hashtable fields = ((Contact) contacts.elementAt(index)).fields;
            for (Enumeration keys = fields.keys(); keys.hasMoreElements();) {
                Integer field = (Integer) keys.nextElement();
                String[] value = (String[]) fields.get(field);
                for (int element = 0; element < value.length; element++) {
                    if (value[element] != null) {
                        stored.setProperty(index + "." + field + "." + element, value[element]);
                    }
                }
            }
        }
        OutputStream out = new FileOutputStream(file);
        try {
            stored.store(out, "contacts");
        } finally {
            out.close();
        }
    }
}
