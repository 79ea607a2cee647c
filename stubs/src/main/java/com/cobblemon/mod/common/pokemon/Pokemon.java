// Stand-in for Cobblemon's Pokemon: species, level, IVs (random unless set), EVs, shiny, held item
// and moves, stats by the game's formula, and an NBT round trip of all of these.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

public class Pokemon {
    public static final int MAX_LEVEL = 100;

    private Species species = PokemonSpecies.getImplemented().iterator().next();
    private int level = 1;
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private boolean shiny;
    private class_1799 heldItem = class_1799.field_8037;
    private MoveSet moveSet;

    public Pokemon() {
        for (Stats stat : Stats.values()) ivs.set(stat, ThreadLocalRandom.current().nextInt(IVs.MAX_VALUE + 1));
        moveSet = new MoveSet(species.getDefaultMoves());
    }

    public Species getSpecies() { return species; }

    /** the Pokémon becomes the species, and knows that species' moves */
    public void setSpecies(Species species) {
        this.species = species;
        this.moveSet = new MoveSet(species.getDefaultMoves());
    }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = Math.max(1, Math.min(MAX_LEVEL, level)); }

    public IVs getIvs() { return ivs; }

    public EVs getEvs() { return evs; }

    public boolean getShiny() { return shiny; }

    public void setShiny(boolean shiny) { this.shiny = shiny; }

    public MoveSet getMoveSet() { return moveSet; }

    public ElementalType getPrimaryType() { return species.getPrimaryType(); }

    public ElementalType getSecondaryType() { return species.getSecondaryType(); }

    public class_1799 heldItem() { return heldItem; }

    /** swapHeldItem(stack, decrement, playSound): the stack is held; the old one is returned */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean playSound) {
        class_1799 old = heldItem;
        // decrement and playSound are ignored and the whole stack is held; Cobblemon holds a
        // one-item copy and, with decrement, takes one from the given stack.
        heldItem = stack.method_7972();
        return old;
    }

    /** HP: (2B+IV+EV/4)*L/100+L+10; the others: (2B+IV+EV/4)*L/100+5 */
    public int getStat(Stats stat) {
        // No nature multiplier here, unlike Cobblemon, which scales every stat but HP by the
        // Pokémon's nature.
        int core = (2 * species.getBaseStat(stat) + ivs.get(stat) + evs.get(stat) / 4) * level / 100;
        return stat == Stats.HP ? core + level + 10 : core + 5;
    }

    public class_2487 saveToNBT(class_5455 registryManager, class_2487 nbt) {
        // Only these fields are saved; Cobblemon's save also keeps nature, ability, friendship and
        // more.
        nbt.method_10582("Species", species.getResourceIdentifier().toString());
        nbt.method_10569("Level", level);
        nbt.method_10556("Shiny", shiny);
        class_2487 ivTag = new class_2487(), evTag = new class_2487();
        for (Stats stat : Stats.values()) {
            ivTag.method_10569(stat.name(), ivs.get(stat));
            evTag.method_10569(stat.name(), evs.get(stat));
        }
        nbt.method_10566("IVs", ivTag);
        nbt.method_10566("EVs", evTag);
        if (!heldItem.method_7960()) {
            nbt.method_10582("HeldItem", class_7923.field_41178.method_10221(heldItem.method_7909()).toString());
            nbt.method_10569("HeldItemCount", heldItem.method_7947());
        }
        List<String> moves = new ArrayList<>();
        for (Move move : moveSet) moves.add(move.getName());
        nbt.method_10582("Moves", String.join(",", moves));
        return nbt;
    }

    public Pokemon loadFromNBT(class_5455 registryManager, class_2487 nbt) {
        Species loaded = PokemonSpecies.getByName(class_2960.method_60654(nbt.method_10558("Species")).method_12832());
        if (loaded == null) throw new IllegalArgumentException("Unknown species " + nbt.method_10558("Species"));
        setSpecies(loaded);
        setLevel(nbt.method_10550("Level"));
        shiny = nbt.method_10577("Shiny");
        for (Stats stat : Stats.values()) {
            ivs.set(stat, nbt.method_10562("IVs").method_10550(stat.name()));
            evs.set(stat, nbt.method_10562("EVs").method_10550(stat.name()));
        }
        heldItem = nbt.method_10545("HeldItem")
                ? new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(nbt.method_10558("HeldItem"))), nbt.method_10550("HeldItemCount"))
                : class_1799.field_8037;
        List<Move> moves = new ArrayList<>();
        for (String name : nbt.method_10558("Moves").split(",")) if (!name.isEmpty()) moves.add(new Move(name));
        moveSet = new MoveSet(moves);
        return this;
    }

    @Override public String toString() { return species.getName() + " Lv " + level; }
}
