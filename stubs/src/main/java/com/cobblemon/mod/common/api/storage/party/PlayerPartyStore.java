// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore {
    public static final int SIZE = 6;
    private final Pokemon[] slots = new Pokemon[SIZE];

    public int size() { return SIZE; }

    /** the Pokémon in the slot, or null */
    public Pokemon get(int slot) { return slots[slot]; }

    public void set(int slot, Pokemon pokemon) { slots[slot] = pokemon; }

    /** puts the Pokémon in the first free slot; false when the party is full */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < SIZE; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }
}
