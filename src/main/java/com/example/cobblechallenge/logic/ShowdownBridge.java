/*
 * Gives battle gimmicks to a boss NPC's team when the Mega Showdown setting is on and the
 * mega_showdown mod is loaded, with more of them at higher boss levels. createGimmicks sets the
 * tiers, then uses findBestCandidate to pick team slots so no Pokemon gets two gimmicks. Dynamax
 * and Tera are written into the returned GimmicksMap, while Mega Stones and Z-Crystals are put
 * straight into the Pokemon's held item. getShowdownProperties is a separate helper that adds a
 * property string for level 100 bosses.
 */
package com.example.cobblechallenge.logic;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.gitlab.srcmc.rctapi.api.models.Gimmicks;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerBag;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;

import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Bridge to handle Mega Showdown specific mechanics for Boss NPCs.
 * Handles Mega Evolution, Z-Moves, Dynamax, and Terastallization based on Boss level.
 */
public class ShowdownBridge {

    private static final String MOD_ID = "mega_showdown";
    private static final Random RANDOM = new Random();

    /**
     * Both conditions are needed, so turning the setting off disables every gimmick here even with
     * the mod installed.
     */
    public static boolean isShowdownEnabled() {
        return CobbleChallengeConfig.enableMegaShowdown && FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Creates a pre-configured GimmicksMap for a trainer's team based on boss progression.
     */
    public static TrainerNPC.GimmicksMap createGimmicks(Pokemon[] team, int level, TrainerBag bag) {
        // An empty map is returned for a disabled bridge or an empty team, so callers always get a
        // usable map.
        TrainerNPC.GimmicksMap map = new TrainerNPC.GimmicksMap();
        if (!isShowdownEnabled() || team.length == 0) return map;

        int megaZSlots = 0;
        int teraSlots = 0;
        int dynamaxSlots = 0;

        // Tiers: level 100 and up gets Dynamax, Tera and one Mega or Z; 80 to 99 gets Tera plus
        // Mega or Z; 50 to 79 gets only Mega or Z; below 50 nothing.
        if (level >= 100) {
            megaZSlots = 1;
            teraSlots = 1;
            dynamaxSlots = 1;
        } else if (level >= 80) {
            megaZSlots = 1;
            teraSlots = 1;
        } else if (level >= 50) {
            megaZSlots = 1;
        }

        // Tracking assigned gimmicks to avoid double assignment
        boolean[] hasGimmick = new boolean[team.length];

        // 1. Dynamax (Ace)
        if (dynamaxSlots > 0) {
            // The last slot is treated as the ace, so Dynamax always lands there.
            int aceIndex = team.length - 1;
            assignDynamax(map, team[aceIndex]);
            hasGimmick[aceIndex] = true;
        }

        // 2. Terastallization (Ace or Random)
        if (teraSlots > 0) {
            // Tera favours the ace, so at levels 80 to 99 it goes on the last slot, while at 100
            // and up that slot already has Dynamax and Tera goes to another one.
            int index = findBestCandidate(team, hasGimmick, true);
            if (index != -1) {
                assignTera(map, team[index]);
                hasGimmick[index] = true;
            }
        }

        // 3. Mega / Z-Move (Remaining Slot)
        if (megaZSlots > 0) {
            // On a one-Pokemon team at level 100 the only slot is taken by Dynamax, so Tera and
            // Mega or Z both get -1 and are skipped.
            int index = findBestCandidate(team, hasGimmick, false);
            if (index != -1) {
                if (!tryAssignMega(team[index])) {
                    assignZMove(team[index]);
                }
                hasGimmick[index] = true;
            }
        }

        return map;
    }

    /**
     * Returns -1 only when every slot is flagged; 20 random tries keep the choice random, and the
     * scan makes sure a free slot is found anyway.
     */
    private static int findBestCandidate(Pokemon[] team, boolean[] hasGimmick, boolean favorAce) {
        // Try the ace (last slot) first if favored
        if (favorAce && !hasGimmick[team.length - 1]) return team.length - 1;
        
        // Try random slots
        for (int attempts = 0; attempts < 20; attempts++) {
            int r = RANDOM.nextInt(team.length);
            if (!hasGimmick[r]) return r;
        }

        // Fallback: first available
        for (int i = 0; i < team.length; i++) {
            if (!hasGimmick[i]) return i;
        }
        return -1;
    }

    private static void assignDynamax(TrainerNPC.GimmicksMap map, Pokemon p) {
        // Keeps any Tera type already on the entry, so running this before assignTera and then
        // letting assignTera copy the flags keeps both.
        var current = map.of(p);
        map.to(p, new Gimmicks(current.tera(), true, true));
    }

    private static void assignTera(TrainerNPC.GimmicksMap map, Pokemon p) {
        String typeName = "normal";
        // About 70 percent of the time the Tera type matches the primary type; otherwise, or when
        // the primary type is null, it is drawn evenly from the 18 names.
        if (RANDOM.nextInt(100) < 70 && p.getPrimaryType() != null) {
            typeName = p.getPrimaryType().getName().toLowerCase();
        } else {
            String[] types = {"normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};
            typeName = types[RANDOM.nextInt(types.length)];
        }
        var current = map.of(p);
        // Copies the current dynamax and gmax flags so a Tera added after Dynamax does not clear
        // them.
        map.to(p, new Gimmicks(typeName, current.dynamax(), current.gmax()));
    }

    /**
     * Returns true only when a stone was given; createGimmicks then skips the Z-Crystal.
     */
    private static boolean tryAssignMega(Pokemon p) {
        String species = p.getSpecies().getName().toLowerCase();
        
        // Guess the Mega Stone from the species name; it is only given if the item is registered.
        // Characters an item id cannot hold, such as the space in "Mr. Mime", are left out.
        String stonePath = species.replaceAll("[^a-z0-9._-]", "") + "ite"; // General guess: species name + "ite"
        
        // Specific known exceptions
        if (species.equals("charizard")) stonePath = RANDOM.nextBoolean() ? "charizardite_x" : "charizardite_y";
        // The fixed names below replace the general guess for species whose stone name does not
        // follow the pattern, and for Mewtwo and Charizard they pick the X or Y stone at random.
        if (species.equals("mewtwo")) stonePath = RANDOM.nextBoolean() ? "mewtwonite_x" : "mewtwonite_y";
        if (species.equals("lucario")) stonePath = "lucarionite";
        if (species.equals("pidgeot")) stonePath = "pidgeotite";
        if (species.equals("slowbro")) stonePath = "slowbronite";
        if (species.equals("aggron")) stonePath = "aggronite";
        if (species.equals("alakazam")) stonePath = "alakazite";
        if (species.equals("gengar")) stonePath = "gengarite";
        if (species.equals("gyarados")) stonePath = "gyaradosite";
        if (species.equals("steelix")) stonePath = "steelixite";
        if (species.equals("scizor")) stonePath = "scizorite";
        if (species.equals("houndoom")) stonePath = "houndoominite";
        if (species.equals("tyranitar")) stonePath = "tyranitarite";
        if (species.equals("gardevoir")) stonePath = "gardevoirite";
        if (species.equals("mawile")) stonePath = "mawilite";
        if (species.equals("medicham")) stonePath = "medichamite";
        if (species.equals("manectric")) stonePath = "manectite";
        if (species.equals("banette")) stonePath = "banettite";
        if (species.equals("absol")) stonePath = "absolite";
        if (species.equals("garchomp")) stonePath = "garchompite";
        if (species.equals("abomasnow")) stonePath = "abomasite";
        if (species.equals("beedrill")) stonePath = "beedrillite";

        class_2960 stoneId = class_2960.method_60655(MOD_ID, stonePath);
        // With no matching item, for example a species without a Mega Stone, the held item is left
        // as it is and false is returned.
        if (class_7923.field_41178.method_10250(stoneId)) {
            p.swapHeldItem(new class_1799(class_7923.field_41178.method_10223(stoneId), 1), false, false);
            return true;
        }
        return false;
    }

    private static void assignZMove(Pokemon p) {
        String type = "normal";
        if (p.getPrimaryType() != null) {
            type = p.getPrimaryType().getName().toLowerCase();
        }

        // Z-Crystal naming: type-based, e.g. firium_z
        String crystalPath = getZCrystalForType(type);
        class_2960 crystalId = class_2960.method_60655(MOD_ID, crystalPath);

        if (class_7923.field_41178.method_10250(crystalId)) {
            // Replaces the held item; when neither the type crystal nor normalium_z is registered,
            // the Pokemon keeps its current item.
            p.swapHeldItem(new class_1799(class_7923.field_41178.method_10223(crystalId), 1), false, false);
        } else {
            // Fallback to Normalium Z if specific one not found
            class_2960 normalZ = class_2960.method_60655(MOD_ID, "normalium_z");
            if (class_7923.field_41178.method_10250(normalZ)) {
                p.swapHeldItem(new class_1799(class_7923.field_41178.method_10223(normalZ), 1), false, false);
            }
        }
    }

    /**
     * Any type not listed, including "normal" and unknown names, maps to normalium_z.
     */
    private static String getZCrystalForType(String type) {
        return switch (type) {
            case "fire" -> "firium_z";
            case "water" -> "waterium_z";
            case "grass" -> "grassium_z";
            case "electric" -> "electrium_z";
            case "ice" -> "icium_z";
            case "fighting" -> "fightinium_z";
            case "poison" -> "poisonium_z";
            case "ground" -> "groundium_z";
            case "flying" -> "flyinium_z";
            case "psychic" -> "psychium_z";
            case "bug" -> "buginium_z";
            case "rock" -> "rockium_z";
            case "ghost" -> "ghostium_z";
            case "dragon" -> "dragonium_z";
            case "dark" -> "darkinium_z";
            case "steel" -> "steelium_z";
            case "fairy" -> "fairium_z";
            default -> "normalium_z";
        };
    }

    public static String getShowdownProperties(int level) {
        // The leading space lets callers append the result to an existing property string; below
        // level 100 or when disabled they append nothing.
        if (!isShowdownEnabled() || level < 100) return "";
        return " dynamax_level=10 gmax=true";
    }
}
