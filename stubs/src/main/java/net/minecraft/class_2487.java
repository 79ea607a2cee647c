// Stand-in for Minecraft's NbtCompound (class_2487): named values kept in a map. Numbers read back
// as the asked type, so values written out as JSON and read again keep their meaning.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** contains(key) */
    public boolean method_10545(String key) { return values.containsKey(key); }

    /** getKeys() */
    public Set<String> method_10541() { return values.keySet(); }

    /** get(key): the raw value */
    public Object method_10580(String key) { return values.get(key); }

    /** put(key, value) for a number, boolean, string or compound read back from a file */
    public void putRaw(String key, Object value) { values.put(key, value); }

    /** putInt */ public void method_10569(String key, int value) { values.put(key, value); }
    /** putBoolean */ public void method_10556(String key, boolean value) { values.put(key, value); }
    /** putString */ public void method_10582(String key, String value) { values.put(key, value); }
    /** put(key, compound) */ public void method_10566(String key, class_2487 value) { values.put(key, value); }

    /** getInt: 0 when absent */
    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    /** getBoolean: false when absent */
    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }
    /** getString: "" when absent */
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    /** getCompound: an empty compound when absent */
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
}
