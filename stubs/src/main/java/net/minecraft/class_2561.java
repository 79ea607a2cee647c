// Stand-in for Minecraft's Text (class_2561): chat and screen text. Translatable text reads as its
// key, since there is no language loaded here.
package net.minecraft;

public interface class_2561 extends class_5348 {
    /** literal(String) */
    static class_5250 method_43470(String text) { return new class_5250(text); }

    /** translatable(String key) */
    static class_5250 method_43471(String key) { return new class_5250(key); }

    /** empty() */
    static class_5250 method_43473() { return new class_5250(""); }

    /** of(String) */
    static class_2561 method_30163(String text) { return new class_5250(text == null ? "" : text); }

    /** The string with its § colour codes taken out, as the console prints it. */
    static String plain(String s) { return s.replaceAll("§.", ""); }
}
