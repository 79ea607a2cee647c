// Stand-in for the RCT API's Text: a trainer's display text.
package com.gitlab.srcmc.rctapi.api.util;

public final class Text {
    private final String literal;

    private Text(String literal) { this.literal = literal; }

    public static Text literal(String text) { return new Text(text); }

    public String getString() { return literal; }

    @Override public String toString() { return literal; }
}
