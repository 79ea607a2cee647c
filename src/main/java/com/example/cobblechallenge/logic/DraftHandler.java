/*
 * Runs a six-round draft per player, with its state in five static maps keyed by the player's
 * UUID. startDraft backs up the current party as NBT and sends round 1. Each handlePick takes the
 * chosen Pokémon from the server-side option cache and then either sends the next round's options
 * or, after the sixth pick, writes the drafted team into the party and calls
 * BattleHandler.startDraftBattle. restoreParty puts the backup back slot by slot and clears the
 * other draft state. It also runs when the drafting NPC is missing at the end.
 */
package com.example.cobblechallenge.logic;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.cobblechallenge.network.StartDraftPayload;
import com.example.cobblechallenge.util.TeamGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class DraftHandler {
    /**
     * Holds one NBT entry per party slot, with null for an empty slot; only restoreParty removes
     * it, and cleanupDraftState leaves it alone.
     */
    private static final Map<UUID, List<class_2487>> savedParties = new HashMap<>();
    private static final Map<UUID, List<Pokemon>> draftingTeams = new HashMap<>();
    /**
     * An entry here marks an active pick phase, and handlePick ignores players without one.
     */
    private static final Map<UUID, Integer> draftRounds = new HashMap<>();
    private static final Map<UUID, class_1297> draftingNpcs = new HashMap<>();
    /**
     * Holds the real Pokémon behind the current round's offer; the client only sends back an index
     * into this list.
     */
    private static final Map<UUID, List<Pokemon>> draftOptionsCache = new HashMap<>();

    public static void startDraft(class_3222 player, class_1297 npc) {
        UUID uuid = player.method_5667();
        // The check runs before the party is read, so a player in a challenge keeps their state
        // untouched.
        if (BattleHandler.hasActiveChallenge(player)) {
            player.method_7353(class_2561.method_30163("§cYou already have an active challenge! Finish it first."), false);
            return;
        }
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<class_2487> backup = new ArrayList<>();
            for (int i = 0; i < party.size(); i++) {
                Pokemon p = party.get(i);
                // Empty slots are kept as null, so every Pokémon goes back to its own slot.
                backup.add(p != null ? p.saveToNBT(player.method_56673(), new class_2487()) : null);
            }
            savedParties.put(uuid, backup);

            draftingTeams.put(uuid, new ArrayList<>());
            draftRounds.put(uuid, 1);
            draftingNpcs.put(uuid, npc);

            sendDraftOptions(player, 1);
        } catch (Exception e) {
            player.method_7353(class_2561.method_30163("§cFailed to start draft: " + e.getMessage()), false);
        }
    }

    private static void sendDraftOptions(class_3222 player, int round) {
        List<StartDraftPayload.DraftOption> payloadOptions = new ArrayList<>();
        List<Pokemon> actualPokemonOptions = new ArrayList<>();
        Set<String> speciesNames = new HashSet<>();
        
        String showdownProps = ShowdownBridge.getShowdownProperties(100);
        
        // Builds three options with up to 20 attempts each; an exception or a duplicate species
        // uses up an attempt, and if all 20 fail the round offers fewer than three.
        for (int i = 0; i < 3; i++) {
            int retries = 0;
            boolean success = false;
            while (retries < 20 && !success) {
                retries++;
                try {
                    // Only the first option of each round may be legendary
                    String legendaryFilter = (i == 0) ? "" : " legendary=no";
                    PokemonProperties props = PokemonProperties.Companion.parse("random level=100 ivs=31" + legendaryFilter + " " + showdownProps);
                    Pokemon p = props.create();
                    p = TeamGenerator.evolveToAppropriateStage(p);
                    
                    String name = p.getSpecies().getName().toLowerCase();
                    // The continue skips setting success, so a repeated species (compared in lower
                    // case) just retries within the same slot.
                    if (speciesNames.contains(name)) continue;
                    speciesNames.add(name);
                    
                    actualPokemonOptions.add(p);
                    
                    List<String> moves = new ArrayList<>();
                    p.getMoveSet().forEach(moveEntry -> moves.add(moveEntry.getDisplayName().getString()));

                    // Type names get a capital first letter, so "fire" becomes "Fire", and a
                    // Pokémon with no second type shows "None".
                    payloadOptions.add(new StartDraftPayload.DraftOption(
                        p.getSpecies().getResourceIdentifier().method_12832(),
                        p.getSpecies().getTranslatedName().getString(),
                        p.getPrimaryType().getName().substring(0, 1).toUpperCase() + p.getPrimaryType().getName().substring(1),
                        p.getSecondaryType() != null ? p.getSecondaryType().getName().substring(0, 1).toUpperCase() + p.getSecondaryType().getName().substring(1) : "None",
                        p.getStat(Stats.HP), p.getStat(Stats.ATTACK), p.getStat(Stats.DEFENCE),
                        p.getStat(Stats.SPECIAL_ATTACK), p.getStat(Stats.SPECIAL_DEFENCE), p.getStat(Stats.SPEED),
                        moves
                    ));
                    success = true;
                } catch (Exception e) {}
            }
        }
        
        // Replaces the previous round's cache, so only the options just sent can be picked.
        draftOptionsCache.put(player.method_5667(), actualPokemonOptions);
        ServerPlayNetworking.send(player, new StartDraftPayload(round, payloadOptions));
        player.method_7353(class_2561.method_30163("§6[Draft] §eRound " + round + ": Choose your Pokémon!"), false);
    }

    public static void restoreParty(class_3222 player) {
        UUID uuid = player.method_5667();
        // Without a backup there is nothing to put back, so only the draft maps are cleared and
        // the party stays as it is.
        if (!savedParties.containsKey(uuid)) {
            cleanupDraftState(uuid);
            return;
        }

        try {
            // The backup is removed first, so a second call takes the branch above and does not
            // restore again.
            List<class_2487> backup = savedParties.remove(uuid);
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            
            // The backup has one entry per slot, so every slot gets its backed-up Pokémon back or
            // is emptied as it was, and no drafted Pokémon stays.
            for (int i = 0; i < backup.size() && i < party.size(); i++) {
                // A null entry empties the slot and any other entry becomes a new Pokémon loaded
                // from its NBT, which overwrites every drafted member within both sizes.
                Pokemon p = backup.get(i) != null ? new Pokemon() : null;
                if (p != null) p.loadFromNBT(player.method_56673(), backup.get(i));
                party.set(i, p);
            }

            cleanupDraftState(uuid);
            player.method_7353(class_2561.method_30163("§dYour original team has been restored!"), false);
        } catch (Exception e) {
            player.method_7353(class_2561.method_30163("§cCritical error restoring party: " + e.getMessage()), false);
        }
    }

    private static void cleanupDraftState(UUID uuid) {
        draftingTeams.remove(uuid);
        draftRounds.remove(uuid);
        draftingNpcs.remove(uuid);
        draftOptionsCache.remove(uuid);
    }

    public static void handlePick(class_3222 player, int index) {
        UUID uuid = player.method_5667();
        if (!draftRounds.containsKey(uuid)) return;

        int currentRound = draftRounds.get(uuid);
        
        try {
            // The options are removed before the index is checked, so each round's list serves
            // exactly one pick attempt, valid or not.
            List<Pokemon> roundOptions = draftOptionsCache.remove(uuid);
            if (roundOptions == null || index < 0 || index >= roundOptions.size()) {
                player.method_7353(class_2561.method_30163("§cSelection error: expired or invalid options."), false);
                return;
            }

            Pokemon picked = roundOptions.get(index);
            List<Pokemon> currentTeam = draftingTeams.getOrDefault(uuid, new ArrayList<>());
            currentTeam.add(picked);
            draftingTeams.put(uuid, currentTeam);

            // Picks in rounds 1 to 5 move to the next round, and the pick in round 6 ends the
            // draft, so the team has six members; for example, a pick in round 5 sends round 6.
            if (currentRound < 6) {
                draftRounds.put(uuid, currentRound + 1);
                sendDraftOptions(player, currentRound + 1);
            } else {
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                // Overwrites slots 0 to 5 with the drafted team, so the original members now exist
                // only in savedParties until restoreParty runs.
                for (int i = 0; i < 6 && i < currentTeam.size(); i++) {
                    party.set(i, currentTeam.get(i));
                }
                
                // Removing the round makes any further pick a no-op while the drafted team and
                // backup stay for the battle.
                draftRounds.remove(uuid);
                class_1297 npc = draftingNpcs.remove(uuid);
                player.method_7353(class_2561.method_30163("§aDraft complete! Prepare for battle!"), false);
                
                if (npc != null) {
                    BattleHandler.startDraftBattle(player, npc);
                } else {
                    restoreParty(player);
                    player.method_7353(class_2561.method_30163("§cError: Drafting NPC lost. Restoration forced."), false);
                }
            }
        } catch (Exception e) {
            player.method_7353(class_2561.method_30163("§cError processing pick: " + e.getMessage()), false);
        }
    }
}
