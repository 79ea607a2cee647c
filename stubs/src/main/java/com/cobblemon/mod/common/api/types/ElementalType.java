// Stand-in for Cobblemon's ElementalType: a Pokémon type, named in lower case (e.g. "fire").
package com.cobblemon.mod.common.api.types;

public record ElementalType(String getName) {}
