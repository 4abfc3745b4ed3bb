package unnamed;

import com.calnedor.inventor.elements.SoElement;

public class FieldNameTable {

    // Hidden-string hosts: the strings were lost, so each hands its argument back.
    public static String decode(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    /**
     * Enables an element of the mapping nodes for every action. The toolkit state creates an element
     * on its first use, so nothing more is needed.
     */
    public static void register(Class<? extends SoElement> element) {
    }
}
