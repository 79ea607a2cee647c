// Stand-in for the RCT API's Gimmicks: a Pokémon's tera type (or null), dynamax and gigantamax flags.
package com.gitlab.srcmc.rctapi.api.models;

public record Gimmicks(String tera, boolean dynamax, boolean gmax) {
    public static final Gimmicks NONE = new Gimmicks(null, false, false);

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        if (tera != null) sb.append("tera ").append(tera);
        if (dynamax) sb.append(sb.length() > 0 ? ", " : "").append("dynamax");
        if (gmax) sb.append(sb.length() > 0 ? ", " : "").append("gmax");
        return sb.length() == 0 ? "none" : sb.toString();
    }
}
