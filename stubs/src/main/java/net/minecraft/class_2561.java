// Stand-in for Minecraft's Text (class_2561): chat and screen text. Translatable text reads as its
// key, since there is no language loaded here.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    /** getSiblings */
    List<class_2561> getSiblings();

    /** literal(String) */
    static class_5250 method_43470(String text) { return new class_5250(text, false); }

    /** translatable(String key) */
    static class_5250 method_43471(String key) { return new class_5250(key, true); }

    /** empty() */
    static class_5250 method_43473() { return new class_5250("", false); }

    /** of(String) */
    static class_2561 method_30163(String text) { return new class_5250(text == null ? "" : text, false); }

    /** The string with its § colour codes taken out, as the console prints it. */
    static String plain(String s) { return s.replaceAll("§.", ""); }
}
