/*
 * Stand-in for the phone's contacts API (JSR-75), which the emulator does not have: only the
 * members the game calls, with JSR-75's constant values. Each field holds one string array.
 */
package javax.microedition.pim;

import java.io.IOException;
import java.util.Hashtable;

public class Contact {

    public static final int NAME = 106;
    public static final int NAME_FAMILY = 0;
    public static final int NAME_GIVEN = 1;
    public static final int ATTR_NONE = 0;
    final Hashtable fields = new Hashtable();
    private final ContactList list;

    Contact(ContactList list) {
        this.list = list;
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) value(field, index).clone();
    }

    public void setStringArray(int field, int index, int attributes, String[] value) {
        value(field, index);
        fields.put(Integer.valueOf(field), value.clone());
    }

    public void addStringArray(int field, int attributes, String[] value) {
        fields.put(Integer.valueOf(field), value.clone());
    }

    public void commit() throws IOException {
        list.commit(this);
    }

    private String[] value(int field, int index) {
        String[] value = (String[]) fields.get(Integer.valueOf(field));
        if (value == null || index != 0) {
            throw new IndexOutOfBoundsException("no value " + index + " in field " + field);
        }
        return value;
    }
}
