// Stand-in for Minecraft's MutableText (class_5250): text content, its formatting and appended
// siblings; getString joins the content and its siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

    /** the text of a literal, or the key of a translatable text */
    class_5250(String content) {
        this.content = content;
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... formats) {
        for (class_124 f : formats) formatting.add(f);
        return this;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(content);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /**
     * Gives the plain string; Minecraft's toString lists the content, siblings and style instead.
     */
    @Override public String toString() { return getString(); }
}
